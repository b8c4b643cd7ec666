/*
 * Tests tags and tagset transforms: printing a tag, hashing, rule-based conversion between
 * tagsets, filtering by category type, and reading FTB-style IOB markers. tagset() writes its
 * lines to a temporary file; a heading such as POS:yes is followed by its values.
 */
package fr.lorrafen.tagging.lex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TagsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Tagset tagset(String... lines) throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		return new Tagset(file.getPath());
	}

	private static List<String> values(Collection<Tag> tags) {
		List<String> res = new ArrayList<String>();
		for (Tag t : tags)
			res.add(t.getValue());
		return res;
	}

	@Test
	public void printsAComplexTagAsTheTagsetWritesIt() throws Exception {
		// The tagset line "Pers+Hum" fixes how that pair is written, whatever order the categories
		// were added in.
		Tag tag = new Tag(tagset("POS:yes", "N", "sem:no", "Pers", "Hum", "Pers+Hum"));
		tag.addCat("Hum");
		tag.addCat("Pers");
		assertEquals("Pers+Hum", tag.getValue());
	}

	@Test
	public void equalTagsHashAlike() throws Exception {
		Tagset tagset = new Tagset("example/tagset.txt");
		StandardTagParser parser = new StandardTagParser();
		// The same categories in another order give an equal tag with the same hash, so the set
		// holds one element.
		assertEquals(1, new HashSet<Tag>(Arrays.asList(parser.parse("N+m+s", tagset), parser.parse("s+N+m", tagset))).size());
	}

	@Test
	public void configurableTransformInStrictModeRefusesATagNoRuleMatches() throws Exception {
		String dir = "example/transform/";
		Tagset src = new Tagset(dir + "src-tagset.txt");
		ConfigurableTransform transform = new ConfigurableTransform(dir + "transform.txt", src, new Tagset(dir + "dest-tagset.txt"),
				new StandardTagParser(), new StandardTagParser(), false);
		// the first rule that matches wins, and __KEEP__ carries gender and number over
		assertEquals(Arrays.asList("P+m+s", "DET+m+s"), values(transform.convert(new StandardTagParser().parse("PREP+DET+m+s", src))));
		try {
			// ADV matches no rule, and in this setup convert throws rather than returning nothing.
			transform.convert(new Tag("ADV", src));
			fail();
		} catch (RuntimeException e) {
			assertEquals("Tag ADV cannot be converted by transformation!", e.getMessage());
		}
	}

	@Test
	public void filterTransformKeepsTheGivenTypes() throws Exception {
		Tagset tagset = new Tagset("example/tagset.txt");
		FilterTagsetTransform filter = new FilterTagsetTransform("POS", "number");
		// Only the POS and number types are kept, so N+m+s loses m.
		assertEquals(Arrays.asList("N+s"), values(filter.convert(new StandardTagParser().parse("N+m+s", tagset))));
		try {
			// A tag holding only m cannot pass the filter, and convert throws.
			filter.convert(new Tag("m", tagset));
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void ftbParserReadsTheIOBMarker() throws Exception {
		Tagset tagset = tagset("POS:yes", "NC", "IOB:no", "B", "M");
		assertEquals("B+NC", new FTBTagParser(true).parse("NC-B", tagset).getValue());
		assertEquals("M+NC", new FTBTagParser(true).parse("NC-I", tagset).getValue());
		// With false, the tag is read as it stands.
		assertEquals("NC", new FTBTagParser(false).parse("NC", tagset).getValue());
	}
}
