/*
 * Compiles the lexical resources named in a configuration file, given as the only argument. Each
 * resource name is resolved under LGTAGGER_PATH/<lang>/lex. Names ending in .fst2 are rebuilt from
 * the matching .grf graph, and names ending in .bin from the matching .dic dictionary; other names
 * are reported as errors.
 */
package fr.lorrafen.tagging;

import fr.lorrafen.tagging.nlp.UnitexProcess;

import java.io.File;
import java.io.IOException;

public class LGTaggerCompiler {

    public static void main(String[] args) throws IOException, InterruptedException {

	final UnitexProcess unitex = Utils.createUnitexProcess();
	final String SEP = File.separator;

	if (args.length != 1) {
	    System.err.println("Usage: " + LGTaggerCompiler.class.getCanonicalName() + " <config path>");
	    System.exit(1);
	}

	LGTaggerConfig config = new LGTaggerConfig(args[0]);

	for (String name : config.getResources()) {
	    name = LGTaggerConstants.LGTAGGER_PATH + SEP + config.getLang() + SEP + "lex" + SEP + name;
	    if (name.endsWith(".fst2")) {
		// Drops the four letters "fst2" and appends "grf", so "dates.fst2" becomes "dates.grf"; a
		// source graph that does not exist is skipped silently.
		name = name.substring(0, name.length() - 4) + "grf";
		if (new File(name).exists()) {
		    System.err.println("Compiling " + name + "...");
		    unitex.compileGrf(name, config.getLang());
		    System.err.println("Done.");
		}
	    } else if (name.endsWith(".bin")) {
		// Drops "bin" and appends "dic", so "words.bin" becomes "words.dic".
		name = name.substring(0, name.length() - 3) + "dic";
		if (new File(name).exists()) {
		    System.err.println("Compiling " + name + "...");
		    unitex.compress(name);
		    System.err.println("Done.");
		}
	    } else
		System.err.println(name + " cannot be compiled (bad extension)!");
	}
    }
}
