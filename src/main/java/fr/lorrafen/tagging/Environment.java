package fr.lorrafen.tagging;

import fr.lorrafen.tagging.text.FeatureTemplate;
import fr.lorrafen.tagging.text.PropertyConstants;
import fr.lorrafen.tagging.text.PropertyExtractor;
import fr.lorrafen.tagging.text.PropertyExtractorFactory;
import fr.lorrafen.tagging.text.TemplateFeature;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * What a training or tagging run works with: its arguments, its configuration and the property
 * extractors the configuration's templates name.
 */
public class Environment {

    protected final LGTaggerArguments args;
    private final LGTaggerConfig config;
    /**
     * Property name to extractor, in column order: the token first, then the others as the
     * templates first name them.
     */
    private final Map<String, PropertyExtractor> extractors = new LinkedHashMap<String, PropertyExtractor>();

    public Environment(LGTaggerArguments arguments) throws IOException, InterruptedException {
	this.args = arguments;
	this.config = new LGTaggerConfig(args.getConfig());
	extractors.put(PropertyConstants.TOKEN, PropertyExtractorFactory.createInstances(PropertyConstants.TOKEN, new LinkedList<String>(), this));
	for (FeatureTemplate template : config.getTemplates())
	    for (TemplateFeature f : template.getFeatures())
		if (!extractors.containsKey(f.getPropertyName()))
		    extractors.put(f.getPropertyName(), PropertyExtractorFactory.createInstances(f.getPropertyType(), f.getArguments(), this));
    }

    public String getConfig() {
	return args.getConfig();
    }

    public String getLang() {
	return config.getLang();
    }

    public String getTagsetPath() {
	return config.getTagset();
    }

    public String getModelPath() {
	return args.getModel();
    }

    public boolean isTaggingWithMWSegmentation() {
	return args.isTaggingWithMWSegmentation();
    }

    /**
     * The compiled resources of the configuration, under LGTAGGER_PATH/<lang>/lex, then the corpus
     * lexicon that training leaves beside the model.
     */
    public List<String> getResources() {
	final String SEP = File.separator;
	List<String> resources = new LinkedList<String>();
	for (String name : config.getResources())
	    resources.add(LGTaggerConstants.LGTAGGER_PATH + SEP + getLang() + SEP + "lex" + SEP + name);
	resources.add(getModelPath() + ".bin");
	return resources;
    }

    public List<PropertyExtractor> getPropertyExtractors() {
	return new LinkedList<PropertyExtractor>(extractors.values());
    }

    /**
     * Writes the CRF++ templates: "U<n>:" and the template's features as %x[position,column]
     * joined by "/", the column being the one of the feature's extractor; then "B" for the bigram
     * of output tags if asked.
     */
    public void generateCRFTemplates(String filename, boolean withBigram) throws IOException {
	final List<String> columns = new LinkedList<String>(extractors.keySet());
	BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), Utils.UTF8));
	int n = 0;
	for (FeatureTemplate template : config.getTemplates()) {
	    StringBuilder line = new StringBuilder("U").append(n++).append(":");
	    String sep = "";
	    for (TemplateFeature f : template.getFeatures()) {
		line.append(sep).append("%x[").append(f.getRelativePosition()).append(",").append(columns.indexOf(f.getPropertyName())).append("]");
		sep = "/";
	    }
	    writer.write(line.append("\n").toString());
	}
	if (withBigram)
	    writer.write("B\n");
	writer.close();
    }
}
