/*
 * Checks that TrainEnvironment numbers its extractor columns with the token first and then each
 * property in order of first use in the templates, and that it writes CRF++ templates with those
 * column numbers.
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

public class EnvironmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void templatesUseTheColumnsOfTheExtractors() throws Exception {
	File config = tmp.newFile("config.txt");
	Files.write(config.toPath(), Arrays.asList("LANG:", "French", "TEMPLATES:", "prefix(3)(0)", "w(-1)/lowercase(1)", "w(0)",
		"prefix(3)(1)/hasDigit(0)"), StandardCharsets.UTF_8);
	String model = new File(tmp.getRoot(), "model").getPath();
	TrainEnvironment env = new TrainEnvironment(new LGTaggerArguments(true, new String[] { "-c", config.getPath(), "-r", "ref", "-m", model }));
	File templates = tmp.newFile("templates.txt");
	env.generateCRFTemplates(templates.getPath(), true);
	// Columns traced through the config: w is 0, prefix(3) (first seen in U0) is 1, lowercase is 2
	// and hasDigit is 3. So w(0) reuses column 0, and the second prefix(3) reuses column 1.
	assertEquals(Arrays.asList("U0:%x[0,1]", "U1:%x[-1,0]/%x[1,2]", "U2:%x[0,0]", "U3:%x[1,1]/%x[0,3]", "B"),
		Files.readAllLines(templates.toPath(), StandardCharsets.UTF_8));
	assertEquals("w", env.getPropertyExtractors().get(0).getPropertyName());
	// The corpus lexicon, model.bin, closes the resource list.
	assertEquals(model + ".bin", env.getResources().get(env.getResources().size() - 1));
    }
}
