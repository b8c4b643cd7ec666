/*
 * Parses the command line of the training and tagging programs with JSAP and answers every getter
 * from the one parsed result. The constructor's isTraining flag picks the option set built in
 * createJSAP, and parsing runs at once, so a bad command line prints usage and exits before any
 * getter is called. Training takes -c, -r, -m, -t and -s. Tagging takes -m, -s, -l and one or more
 * texts.
 */
package fr.lorrafen.tagging;

import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

/**
 * Command line of the training ({@link LGTaggerTrain}) and tagging ({@link LGTagger}) programs.
 */
public class LGTaggerArguments {

    /**
     * Each option id is both the key the getters read back and, for flagged options, the long
     * flag, so -m and --model name the same option.
     */
    private static final String CONFIG = "config";
    private static final String REF = "ref";
    private static final String MODEL = "model";
    private static final String THRESHOLD = "threshold";
    private static final String SEGMENTATION = "segmentation";
    private static final String LEXICAL_ANALYSIS = "lexical-analysis";
    private static final String TEXTS = "texts";

    private final boolean isTraining;
    private final JSAPResult config;

    public LGTaggerArguments(boolean isTraining, String[] args) throws JSAPException {
	// This is set before parsing because parseArguments reads it twice: once to build the options
	// and once to pick the program named in the usage line.
	this.isTraining = isTraining;
	this.config = parseArguments(args);
    }

    private JSAP createJSAP() throws JSAPException {

	JSAP jsap = new JSAP();
	FlaggedOption opt;
	// Training: -c, -r and -m are required, -t defaults to 1. Tagging: -m and the texts are
	// required.
	if (isTraining) {
	    opt = new FlaggedOption(CONFIG).setStringParser(JSAP.STRING_PARSER).setRequired(true).setShortFlag('c').setLongFlag(CONFIG);
	    opt.setHelp("Configuration file");
	    jsap.registerParameter(opt);
	    opt = new FlaggedOption(REF).setStringParser(JSAP.STRING_PARSER).setRequired(true).setShortFlag('r').setLongFlag(REF);
	    opt.setHelp("Reference corpus (word TAB tag, a blank line between sentences)");
	    jsap.registerParameter(opt);
	}
	opt = new FlaggedOption(MODEL).setStringParser(JSAP.STRING_PARSER).setRequired(true).setShortFlag('m').setLongFlag(MODEL);
	opt.setHelp("Model path");
	jsap.registerParameter(opt);
	if (isTraining) {
	    // With the default of 1, getThreshold answers 1 when -t is absent. With the integer
	    // parser, a non-numeric value is a parse failure, which leads to the usage text and the
	    // exit.
	    opt = new FlaggedOption(THRESHOLD).setStringParser(JSAP.INTEGER_PARSER).setDefault("1").setShortFlag('t').setLongFlag(THRESHOLD);
	    opt.setHelp("Minimal count of a feature");
	    jsap.registerParameter(opt);
	}
	// The -s switch is registered in both modes, so isTaggingWithMWSegmentation reads false when
	// the flag is absent.
	Switch sw = new Switch(SEGMENTATION).setShortFlag('s').setLongFlag(SEGMENTATION);
	sw.setHelp("Tagging with multiword segmentation");
	jsap.registerParameter(sw);
	if (!isTraining) {
	    sw = new Switch(LEXICAL_ANALYSIS).setShortFlag('l').setLongFlag(LEXICAL_ANALYSIS);
	    sw.setHelp("Raw texts, segmented into sentences and tokens before tagging");
	    jsap.registerParameter(sw);
	    // The option is greedy and takes every remaining argument, so one run can tag several
	    // texts; getTexts returns them in command-line order.
	    UnflaggedOption texts = new UnflaggedOption(TEXTS).setStringParser(JSAP.STRING_PARSER).setRequired(true).setGreedy(true);
	    texts.setHelp("Texts to tag");
	    jsap.registerParameter(texts);
	}
	return jsap;
    }

    private JSAPResult parseArguments(String[] args) throws JSAPException {
	return parse(createJSAP(), args, isTraining ? LGTaggerTrain.class : LGTagger.class);
    }

    /**
     * Parses the command line of a program; any failure prints its usage and help, then exits with
     * status 1.
     */
    static JSAPResult parse(JSAP jsap, String[] args, Class<?> program) {
	final JSAPResult config = jsap.parse(args);

	if (!config.success()) {
	    System.err.print("Usage: ");
	    System.err.print("java " + program.getCanonicalName() + " ");
	    System.err.println(jsap.getUsage());
	    System.err.print(jsap.getHelp());
	    // The caller never receives a failed result: the JVM ends here, including when a test
	    // drives main with bad arguments.
	    System.exit(1);
	}
	return config;
    }

    public String[] getTexts() {
	return config.getStringArray(TEXTS);
    }

    public boolean isWithLexicalAnalysis() {
	return config.getBoolean(LEXICAL_ANALYSIS);
    }

    public int getThreshold() {
	return config.getInt(THRESHOLD);
    }

    public String getRef() {
	return config.getString(REF);
    }

    /**
     * Training reads the given configuration; tagging reads the copy that training leaves beside
     * the model.
     */
    public String getConfig() {
	// For example, "-m /x/model" gives /x/model.cfg when tagging.
	return isTraining ? config.getString(CONFIG) : getModel() + ".cfg";
    }

    public String getModel() {
	return config.getString(MODEL);
    }

    public boolean isTaggingWithMWSegmentation() {
	return config.getBoolean(SEGMENTATION);
    }
}
