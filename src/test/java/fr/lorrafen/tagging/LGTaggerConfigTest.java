/*
 * Checks how LGTaggerConfig reads a sectioned file: a heading such as LANG: or TEMPLATES: is
 * followed by its values, one per line, and comment and blank lines sit between them. config()
 * writes the given lines to a fresh temporary file and returns its path.
 */
package fr.lorrafen.tagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.lorrafen.tagging.text.TemplateFeature;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LGTaggerConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String config(String... lines) throws Exception {
	File file = tmp.newFile();
	Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	return file.getPath();
    }

    @Test
    public void readsTheSections() throws Exception {
	LGTaggerConfig config = new LGTaggerConfig(config("# a comment", "LANG:", "French", "", "TAGSET:", "tagset.txt", "RESOURCES:", "a.bin",
		"b.fst2", "TEMPLATES:", "prefix(3)(-1)/w(0)"));
	assertEquals("French", config.getLang());
	assertEquals("tagset.txt", config.getTagset());
	assertEquals(Arrays.asList("a.bin", "b.fst2"), config.getResources());
	// In "prefix(3)(-1)", the argument group stays part of the property name and the last
	// parenthesised number is the position. The feature "w(0)" has no arguments.
	List<TemplateFeature> features = config.getTemplates().get(0).getFeatures();
	assertEquals(2, features.size());
	assertEquals("prefix(3)", features.get(0).getPropertyName());
	assertEquals(-1, features.get(0).getRelativePosition());
	assertEquals(Collections.emptyList(), features.get(1).getArguments());
	assertEquals(0, features.get(1).getRelativePosition());
    }

    @Test
    public void refusesAMalformedTemplate() throws Exception {
	try {
	    // Three parenthesised groups after prefix are one too many, so the constructor throws a
	    // RuntimeException whose message says the template is not well defined.
	    new LGTaggerConfig(config("TEMPLATES:", "w(0)/prefix(3)(0)(1)"));
	    fail();
	} catch (RuntimeException e) {
	    assertTrue(e.getMessage().contains("is not well defined"));
	}
    }
}
