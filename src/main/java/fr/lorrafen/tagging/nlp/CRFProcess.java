package fr.lorrafen.tagging.nlp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class CRFProcess {

    private final String crfLearn;
    private final String crfTest;

    /**
     * @param path
     *            the absolute path to its binary folder
     */
    public CRFProcess(String path) {
        crfLearn = path + File.separator + "crf_learn";
        crfTest = path + File.separator + "crf_test";
    }

    /**
     * Output and error output, merged, are read to the end before waitFor, so the child cannot
     * stall on a full pipe. They are echoed to System.err.
     */
    private static void exec(String[] command) throws IOException,
            InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(
                process.getInputStream()));
        String line;
        while ((line = output.readLine()) != null) {
            System.err.println(line);
        }
        output.close();
        int exit = process.waitFor();
        // A nonzero exit becomes a RuntimeException naming the binary path.
        if (exit != 0) {
            throw new RuntimeException("CRF++ process " + command[0]
                    + " finished with unexpected error!");
        }
    }

    public void learn(String templateFilePath, String trainFilePath,
            String modelFilePath, int threshold) throws IOException,
            InterruptedException {
        // -f keeps only features seen at least threshold times. -t also writes a text form of the
        // model.
        String[] command = { crfLearn, "-t", "-f", threshold + "",
                templateFilePath, trainFilePath, modelFilePath };
        exec(command);
    }

    public void test(String modelFilePath, String textFilePath,
            String outfilePath) throws IOException, InterruptedException {
        String[] command = { crfTest, "-o", outfilePath, "-m", modelFilePath,
                textFilePath };
        exec(command);
    }

}
