package fr.lorrafen.tagging;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LGTaggerCompilerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final File lex = new File(LGTaggerConstants.LGTAGGER_PATH, "French/lex");
    private final File grf = new File(lex, "CompilerTest.grf");

    @After
    public void clean() {
	grf.delete();
	new File(lex, "CompilerTest.fst2").delete();
    }

    @Test
    public void compilesTheDictionaryAndTheGraphOfTheConfig() throws Exception {
	Files.write(grf.toPath(), Arrays.asList("#Unigraph", "#", "2", "\"<E>\" 60 100 1 1 ", "\"\" 500 100 0 "), StandardCharsets.UTF_8);
	new File(lex, "sample.bin").delete();
	File config = tmp.newFile("config.txt");
	Files.write(config.toPath(), Arrays.asList("LANG:", "French", "RESOURCES:", "sample.bin", "CompilerTest.fst2"), StandardCharsets.UTF_8);
	LGTaggerCompiler.main(new String[] { config.getPath() });
	assertTrue(new File(lex, "sample.bin").isFile());
	assertTrue(new File(lex, "sample.inf").isFile());
	assertTrue(new File(lex, "CompilerTest.fst2").isFile());
    }
}
