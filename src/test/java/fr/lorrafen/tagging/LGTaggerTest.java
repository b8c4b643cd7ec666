/*
 * End-to-end tests of LGTagger.main. The class compiles the example resources and trains one model
 * once; each test then tags a small text and compares what is printed on stdout. tag() swaps
 * System.out around main and restores it in a finally block.
 */
package fr.lorrafen.tagging;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LGTaggerTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The expected output is one "word TAB tag" line per token, with a blank line after each of
     * the two sentences.
     */
    private static final String TAGGED = "Le\tDET+m+s\nchat\tN+m+s\ndort\tV\n.\tPONCT\n\nMarie\tN+f+s\nmange\tV\nune\tDET+f+s\npomme\tN+f+s\n.\tPONCT\n\n";

    private static String model;

    @BeforeClass
    public static void trainOnTheExample() throws Exception {
	LGTaggerCompiler.main(new String[] { "example/config.txt" });
	model = LGTaggerTrainTest.train(tmp.newFolder());
    }

    private static String text(String... lines) throws Exception {
	File text = tmp.newFile();
	Files.write(text.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	return text.getPath();
    }

    /**
     * What the tagger prints on stdout.
     */
    private static String tag(String... args) throws Exception {
	PrintStream out = System.out;
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	System.setOut(new PrintStream(bytes, true, "UTF-8"));
	try {
	    LGTagger.main(args);
	} finally {
	    System.setOut(out);
	}
	return bytes.toString("UTF-8");
    }

    @Test
    public void tagsATokenizedText() throws Exception {
	// An empty line in a tokenized text separates sentences.
	assertEquals(TAGGED, tag("-m", model, text("Le", "chat", "dort", ".", "", "Marie", "mange", "une", "pomme", ".")));
    }

    @Test
    public void segmentsARawTextWithL() throws Exception {
	// With -l, the raw text is split into the same sentences and tokens, so the output matches the
	// tokenized case exactly.
	assertEquals(TAGGED, tag("-m", model, "-l", text("Le chat dort. Marie mange une pomme.")));
    }

    @Test
    public void joinsTheSegmentsBackWithS() throws Exception {
	String segModel = LGTaggerTrainTest.train(tmp.newFolder(), "-s");
	// A model trained with -s, used to tag with -s, joins pomme, de and terre back with _ into one
	// token that keeps the first token's tag.
	assertEquals("Marie\tN+f+s\nmange\tV\nune\tDET+f+s\npomme_de_terre\tN+f+s\n.\tPONCT\n\n",
		tag("-m", segModel, "-s", text("Marie", "mange", "une", "pomme", "de", "terre", ".")));
    }
}
