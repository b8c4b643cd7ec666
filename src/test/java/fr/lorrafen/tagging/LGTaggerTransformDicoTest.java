/*
 * Runs LGTaggerTransformDico on the example dictionary and compares its UTF-16LE output with the
 * expected entries in the destination tagset, one line per converted tag.
 */
package fr.lorrafen.tagging;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LGTaggerTransformDicoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rewritesTheExampleDictionaryInTheDestinationTagset() throws Exception {
	File out = new File(tmp.getRoot(), "out.dic");
	String dir = "example/transform/";
	// The flags are: -s and -d for the source and destination tagsets, -t for the rules, -f for
	// the input dictionary and -o for the output file.
	LGTaggerTransformDico.main(new String[] { "-s", dir + "src-tagset.txt", "-d", dir + "dest-tagset.txt", "-t", dir + "transform.txt", "-f",
		dir + "dico.dic", "-o", out.getPath() });
	// "du" gives two lines, "vite" (ADV) matches no rule and is left out
	assertEquals(Arrays.asList("chat,chat.NC+m+s", "chats,chat.NC+m+p", "petite,petit.ADJ+f+s", "mange,manger.VERB+s", "du,du.P+m+s",
		"du,du.DET+m+s"), Files.readAllLines(out.toPath(), StandardCharsets.UTF_16LE));
    }
}
