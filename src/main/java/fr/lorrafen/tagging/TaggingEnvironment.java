/*
 * Tagging-specific view of the shared environment, exposing the input texts and the
 * lexical-analysis switch from the arguments.
 */
package fr.lorrafen.tagging;

import java.io.IOException;

public class TaggingEnvironment extends Environment {

    public TaggingEnvironment(LGTaggerArguments arguments) throws IOException, InterruptedException {
        super(arguments);
    }

    public String[] getTexts() {
        return args.getTexts();
    }

    public boolean isWithLexicalAnalysis() {
        return args.isWithLexicalAnalysis();
    }
}
