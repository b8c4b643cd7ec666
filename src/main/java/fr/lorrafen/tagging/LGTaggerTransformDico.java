/*
 * Rewrites a Unitex dictionary from a source tagset to a destination tagset. Command-line options
 * name both tagsets, a transformation file, the input dictionary and the output file. Every entry
 * is parsed against the source tagset and its tag converted. Each resulting tag is written as a
 * separate entry with the same word and lemma. Both dictionaries are read and written as UTF-16LE.
 */
package fr.lorrafen.tagging;

import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;

import fr.lorrafen.tagging.lex.ConfigurableTransform;
import fr.lorrafen.tagging.lex.LexicalEntry;
import fr.lorrafen.tagging.lex.LexicalEntryParser;
import fr.lorrafen.tagging.lex.ListDico;
import fr.lorrafen.tagging.lex.StandardTagParser;
import fr.lorrafen.tagging.lex.Tag;
import fr.lorrafen.tagging.lex.Tagset;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LGTaggerTransformDico {

    private static final String SRC = "src";
    private static final String DEST = "dest";
    private static final String DICO = "dic";
    private static final String TRANSFORM = "trans";
    private static final String OUTPUT = "output";

    /**
     * All five options are string-valued and required; the last two get their required flag only
     * in the separate setRequired call.
     */
    private static JSAP createJSAP() throws JSAPException {

	JSAP jsap = new JSAP();
	FlaggedOption opt = new FlaggedOption(SRC).setStringParser(JSAP.STRING_PARSER).setRequired(true).setShortFlag('s').setLongFlag(SRC);
	opt.setRequired(true);
	opt.setHelp("Source tagset");
	jsap.registerParameter(opt);
	opt = new FlaggedOption(DEST).setStringParser(JSAP.STRING_PARSER).setRequired(true).setShortFlag('d').setLongFlag(DEST);
	opt.setRequired(true);
	opt.setHelp("Destination tagset");
	jsap.registerParameter(opt);
	opt = new FlaggedOption(TRANSFORM).setStringParser(JSAP.STRING_PARSER).setRequired(true).setShortFlag('t').setLongFlag(TRANSFORM);
	opt.setRequired(true);
	opt.setHelp("Transformation file");
	jsap.registerParameter(opt);
	opt = new FlaggedOption(DICO).setStringParser(JSAP.STRING_PARSER).setShortFlag('f').setLongFlag(DICO);
	opt.setRequired(true);
	opt.setHelp("Dictionary filename (*.dic)");
	jsap.registerParameter(opt);
	opt = new FlaggedOption(OUTPUT).setStringParser(JSAP.STRING_PARSER).setShortFlag('o').setLongFlag(OUTPUT);
	opt.setRequired(true);
	opt.setHelp("Output filename (*.dic)");
	jsap.registerParameter(opt);
	return jsap;
    }

    private static JSAPResult parseArguments(String[] args) throws JSAPException {
	// Parsing is delegated to the shared helper, which receives this class for its messages.
	return LGTaggerArguments.parse(createJSAP(), args, LGTaggerTransformDico.class);
    }

    public static void main(String[] args) throws IOException, JSAPException, InterruptedException {

	final JSAPResult arguments = parseArguments(args);
	final Tagset srcTagset = new Tagset(arguments.getString(SRC));
	final Tagset destTagset = new Tagset(arguments.getString(DEST));
	// The same standard parser reads tags on both sides; the trailing boolean is passed through to
	// the transform unchanged.
	final ConfigurableTransform transform = new ConfigurableTransform(arguments.getString(TRANSFORM), srcTagset, destTagset, new StandardTagParser(), new StandardTagParser(), true);
	System.out.println("Transforming dictionary...");
	BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(arguments.getString(DICO)), "UTF-16LE"));
	ListDico dico;
	try {
	    // The whole dictionary is loaded into memory before writing starts, with the flexible
	    // Unitex entry parser and the language fixed to "French".
	    dico = new ListDico(reader, srcTagset, LexicalEntryParser.FLEXIBLE_UNITEX_LEXICAL_ENTRY_PARSER, "French", true);
	} finally {
	    reader.close();
	}
	BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(arguments.getString(OUTPUT)), "UTF-16LE"));
	try {
	    // One source entry can expand to several output lines, or to none when the conversion
	    // returns no tags.
	    for (LexicalEntry e : dico)
		for (Tag tag : transform.convert(e.getTag()))
		    writer.write(new LexicalEntry(e.getWord(), e.getLemma(), tag).toString() + "\n");
	} finally {
	    writer.close();
	}
	System.out.println("Done.");

    }
}
