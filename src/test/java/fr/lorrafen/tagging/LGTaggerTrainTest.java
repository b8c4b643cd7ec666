/*
 * Tests LGTaggerTrain on the example corpus, once its resources are compiled. train() builds the
 * -c/-r/-m command line, appends any extra options and returns the model path; LGTaggerTest reuses
 * it. labels() reads the label list of the .crf file, which is the lines between the first line
 * and the first blank one.
 */
package fr.lorrafen.tagging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.lorrafen.tagging.nlp.CRFProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LGTaggerTrainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void compileResources() throws Exception {
	LGTaggerCompiler.main(new String[] { "example/config.txt" });
    }

    /**
     * Trains on the example corpus and returns the model path.
     */
    static String train(File folder, String... options) throws Exception {
	String model = new File(folder, "model").getPath();
	String[] args = { "-c", "example/config.txt", "-r", "example/train.txt", "-m", model };
	List<String> all = new ArrayList<String>(Arrays.asList(args));
	all.addAll(Arrays.asList(options));
	LGTaggerTrain.main(all.toArray(new String[0]));
	return model;
    }

    private static List<String> labels(String model) throws Exception {
	List<String> lines = Files.readAllLines(new File(model + ".crf").toPath(), StandardCharsets.UTF_8);
	// For example, the lines "header, A, B, blank, ..." give [A, B]. A file with no blank line
	// makes indexOf return -1, and subList then throws.
	return lines.subList(1, lines.indexOf(""));
    }

    @Test
    public void trainsAModelOnTheExampleCorpus() throws Exception {
	String model = train(tmp.getRoot());
	// Expects the model itself plus its .bin, .inf and .crf companions; the suffix serves as the
	// failure message.
	for (String suffix : new String[] { "", ".bin", ".inf", ".crf" })
	    assertTrue(suffix, new File(model + suffix).isFile());
	// The .cfg file must be a byte-for-byte copy of the config, because tagging reads it in place
	// of -c.
	assertArrayEquals(Files.readAllBytes(new File("example/config.txt").toPath()), Files.readAllBytes(new File(model + ".cfg").toPath()));
	List<String> labels = labels(model);
	assertTrue(labels.containsAll(Arrays.asList("DET+m+s", "N+f+s", "N+f+p", "V", "PONCT", "NUM", "ADV")));
	// The example corpus yields 16 distinct labels; this count changes whenever train.txt does.
	assertEquals(16, labels.size());
    }

    @Test
    public void learnsTheSegmentationTagsWithS() throws Exception {
	List<String> labels = labels(train(tmp.getRoot(), "-s"));
	// With -s, every label carries a segmentation marker: $BS$ begins a segment and $IS$ continues
	// one. So a plain N+f+s label no longer appears.
	assertTrue(labels.containsAll(Arrays.asList("$BS$+DET+m+s", "$BS$+N+f+s", "$IS$+N+f+s", "$IS$+N+f+p")));
	assertFalse(labels.contains("N+f+s"));
    }

    @Test
    public void relearnsOnWhatTrainingLeaves() throws Exception {
	train(tmp.getRoot());
	// Test.main learns again from what training leaves behind and writes /tmp/model. The file is
	// deleted first so the assertion sees a new one.
	File model = new File("/tmp/model");
	model.delete();
	fr.lorrafen.tagging.Test.main(new String[0]);
	assertTrue(model.isFile());
    }

    @Test
    public void refusesACorpusLineWithoutItsTag() throws Exception {
	File ref = tmp.newFile("ref.txt");
	// The second line lacks its TAB and tag, so training must stop with a message that names the
	// line.
	Files.write(ref.toPath(), Arrays.asList("Le\tDET+m+s", "chat", "."), StandardCharsets.UTF_8);
	try {
	    LGTaggerTrain.main(new String[] { "-c", "example/config.txt", "-r", ref.getPath(), "-m", new File(tmp.getRoot(), "model").getPath() });
	    fail();
	} catch (RuntimeException e) {
	    assertTrue(e.getMessage(), e.getMessage().contains("line chat should have two fields"));
	}
    }

    @Test(timeout = 20000)
    public void readsAllThatTheCRFToolWritesOnItsErrorStream() throws Exception {
	CRFProcess crfpp = new CRFProcess(tmp.getRoot().getPath());
	// The fake crf_learn writes 20000 lines to stderr. The timeout fails the test if learn never
	// returns, and the ending shows every line reached System.err.
	assertTrue(LGTaggerCompilerTest.caughtErr(tmp.newFile("crf_learn"), "seq 20000 >&2", () -> {
	    crfpp.learn("templates.txt", "train.txt", "model", 1);
	    return null;
	}).endsWith("20000\n"));
    }
}
