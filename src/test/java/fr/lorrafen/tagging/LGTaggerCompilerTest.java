/*
 * Tests the resource compiler, and checks that output from the external tools is drained. The
 * compile test writes a trivial graph into the French lex folder under LGTAGGER_PATH and expects
 * the compiler to produce the .bin, .inf and .fst2 files the config names; the @After method
 * removes the graph files left there. caughtErr, which the training tests also use, installs a
 * shell script as the tool and captures System.err while a call runs.
 */
package fr.lorrafen.tagging;

import static org.junit.Assert.assertTrue;

import fr.lorrafen.tagging.nlp.UnitexProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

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
	// The old sample.bin is deleted first so that the assertion proves this run compiled it,
	// rather than finding a file left by an earlier run.
	new File(lex, "sample.bin").delete();
	File config = tmp.newFile("config.txt");
	Files.write(config.toPath(), Arrays.asList("LANG:", "French", "RESOURCES:", "sample.bin", "CompilerTest.fst2"), StandardCharsets.UTF_8);
	LGTaggerCompiler.main(new String[] { config.getPath() });
	assertTrue(new File(lex, "sample.bin").isFile());
	assertTrue(new File(lex, "sample.inf").isFile());
	assertTrue(new File(lex, "CompilerTest.fst2").isFile());
    }

    /**
     * Runs the tool with System.err caught, and returns what it received.
     */
    static String caughtErr(File tool, String script, Callable<Object> run) throws Exception {
	Files.write(tool.toPath(), Arrays.asList("#!/bin/sh", script), StandardCharsets.UTF_8);
	tool.setExecutable(true);
	PrintStream err = System.err;
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	// Autoflush is on, and the finally block restores the stream, so System.err stays usable by
	// later tests even when run throws.
	System.setErr(new PrintStream(bytes, true, "UTF-8"));
	try {
	    run.call();
	} finally {
	    System.setErr(err);
	}
	return bytes.toString("UTF-8");
    }

    @Test(timeout = 20000)
    public void readsAllThatUnitexWritesOnItsOutput() throws Exception {
	UnitexProcess unitex = new UnitexProcess(tmp.getRoot().getPath());
	// The fake UnitexTool prints 20000 lines. An ending of "20000" shows every line reached
	// System.err, and the timeout fails the test if the call never returns.
	assertTrue(caughtErr(new File(tmp.newFolder("App"), "UnitexTool"), "seq 20000", () -> {
	    unitex.compress("x.dic");
	    return null;
	}).endsWith("20000\n"));
    }
}
