/*
 * Training-specific view of the shared environment, exposing the CRF threshold and the reference
 * corpus path from the arguments.
 */
package fr.lorrafen.tagging;

import java.io.IOException;

public class TrainEnvironment extends Environment {

    public TrainEnvironment(LGTaggerArguments arguments) throws IOException, InterruptedException {
        super(arguments);
    }

    public int getThreshold() {
        return args.getThreshold();
    }

    public String getRefCorpus() {
        return args.getRef();
    }
}
