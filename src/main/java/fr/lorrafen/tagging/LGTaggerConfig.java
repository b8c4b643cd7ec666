/*
 * Reads a line-oriented configuration file into the language, tagset, resource list and feature
 * templates. Header lines such as "LANG:" or "TEMPLATES:" switch the current section. Every
 * following non-blank, non-comment line is handed to that section's handler until the next header.
 * Templates are parsed as they are read, so a malformed one fails the constructor.
 */
package fr.lorrafen.tagging;

import fr.lorrafen.tagging.text.FeatureTemplate;
import fr.lorrafen.tagging.text.TemplateFeature;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LGTaggerConfig {

    /**
     * One constant per section header; each decides how a data line of its section is stored in
     * the config being built.
     */
    private static enum Field {
	LANG {
	    public void addInformation(String line, LGTaggerConfig config) {
		// Replaces any earlier value, so with several lines in a LANG section the last one wins.
		config.lang.delete(0, config.lang.length());
		config.lang.append(line);
	    }
	},
	TAGSET {
	    public void addInformation(String line, LGTaggerConfig config) {
		config.tagset.delete(0, config.tagset.length());
		config.tagset.append(line);
	    }
	},
	RESOURCES {
	    @Override
	    public void addInformation(String line, LGTaggerConfig config) {
		// Resource lines accumulate in file order, duplicates included.
		config.resources.add(line);
	    }
	},
	TEMPLATES {
	    public void addInformation(String line, LGTaggerConfig config) {
		config.templates.add(createTemplate(line));
	    }
	};
	public abstract void addInformation(String line, LGTaggerConfig config);
    }

    private final static String INSIDE_TEMPLATE_SEP = "/";
    private final static String PROPERTY_ARGUMENT_SEP = ",";
    private final static String LPAR_REGEX = "\\(";
    private final static String RPAR_REGEX = "\\)";
    private final StringBuilder lang = new StringBuilder();
    private final StringBuilder tagset = new StringBuilder();
    private final List<String> resources = new LinkedList<String>();
    private final List<FeatureTemplate> templates = new LinkedList<FeatureTemplate>();
    /**
     * Section currently being read; it stays null until the first header line, so data lines are
     * expected only after a header.
     */
    private Field field = null;

    /**
     * Create a template from a line describing this one.
     */
    private static FeatureTemplate createTemplate(String line) {

	// Group 1 is the text before the first "(" and group 2 is everything up to the last ")",
	// because ".+" is greedy.
	final Pattern pattern = Pattern.compile("([^\\(]+)\\((.+)\\)");
	// A template line holds one or more features separated by "/", for example
	// "w(0)/pos(a,b)(-1)".
	final String[] parts = line.split(INSIDE_TEMPLATE_SEP);
	final FeatureTemplate template = new FeatureTemplate();

	for (String item : parts) {
	    Matcher m = pattern.matcher(item);
	    if (!m.matches())
		throw new RuntimeException("Template " + line + " is not well defined!");

	    final String propertyType = m.group(1);
	    // For "pos(a,b)(-1)", group 2 is "a,b)(-1", which splits on ")(" into ["a,b", "-1"]; for
	    // "w(0)" it is just ["0"].
	    final String[] argsAndPosition = m.group(2).split(RPAR_REGEX + LPAR_REGEX);

	    if (argsAndPosition.length > 2)
		throw new RuntimeException("Template " + line + " is not well defined!");

	    final List<String> args = new LinkedList<String>();
	    // Arguments exist only in the two-part form, so "w(0)" yields an empty argument list.
	    if (argsAndPosition.length == 2)
		for (String arg : argsAndPosition[0].split(PROPERTY_ARGUMENT_SEP))
		    args.add(arg);

	    // The last part is always the relative position; a non-numeric value throws
	    // NumberFormatException.
	    int relativePosition = Integer.parseInt(argsAndPosition[argsAndPosition.length - 1]);
	    template.addFeature(new TemplateFeature(propertyType, args, relativePosition));
	}
	return template;
    }

    public LGTaggerConfig(String filename) throws IOException {

	final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), Utils.UTF8));
	String line;

	try {
	    while ((line = reader.readLine()) != null) {
		line = line.trim();
		// Lines are trimmed first, so indented comments and headers are recognised too.
		if (!line.equals("") && !line.startsWith("#")) {
		    // A header line only switches the section and is not stored as data.
		    if (!checkField(line))
			field.addInformation(line, this);
		}
	    }
	} finally {
	    reader.close();
	}
    }

    private boolean checkField(String line) {
	// Only a line ending in ":" whose remaining text is exactly one of the four enum names counts
	// as a header; any other line is returned as data.
	if (line.endsWith(":")) {
	    line = line.substring(0, line.length() - 1);
	    if (line.equals(Field.LANG.name())) {
		field = Field.LANG;
		return true;
	    } else if (line.equals(Field.RESOURCES.name())) {
		field = Field.RESOURCES;
		return true;
	    } else if (line.equals(Field.TEMPLATES.name())) {
		field = Field.TEMPLATES;
		return true;
	    } else if (line.equals(Field.TAGSET.name())) {
		field = Field.TAGSET;
		return true;
	    }
	}
	return false;
    }

    public String getLang() {
	// An empty value, whether the section was absent or never filled, is reported as null.
	return "".equals(lang.toString()) ? null : lang.toString();
    }

    public String getTagset() {
	return "".equals(tagset.toString()) ? null : tagset.toString();
    }

    public List<String> getResources() {
	return resources;
    }

    public List<FeatureTemplate> getTemplates() {
	return templates;
    }
}
