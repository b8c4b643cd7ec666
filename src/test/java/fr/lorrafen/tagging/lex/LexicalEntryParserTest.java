/*
 * Checks both LexicalEntryParser formats against the example tagset. entries() turns each result
 * into its toString form, word,lemma.TAG.
 */
package fr.lorrafen.tagging.lex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

public class LexicalEntryParserTest {

	private static List<String> entries(Collection<LexicalEntry> entries) {
		List<String> res = new ArrayList<String>();
		for (LexicalEntry e : entries)
			res.add(e.toString());
		return res;
	}

	@Test
	public void readsUnitexEntries() throws Exception {
		Tagset tagset = new Tagset("example/tagset.txt");
		LexicalEntryParser parser = LexicalEntryParser.UNITEX_LEXICAL_ENTRY_PARSER;
		// The codes after the colon become separate categories, so "N:mp" becomes the tag N+m+p.
		assertEquals(Arrays.asList("chats,chat.N+m+p"), entries(parser.parse("chats,chat.N:mp", tagset)));
		// lemma defaulting to the word, one entry per morphological group
		assertEquals(Arrays.asList("souris,souris.N+f+s", "souris,souris.N+f+p"), entries(parser.parse("souris,.N:fs:fp", tagset)));
		// no POS, a mandatory type
		assertTrue(parser.parse("bleu,.m:s", tagset).isEmpty());
		try {
			// An unknown POS is an error, and its message names the unknown POS.
			parser.parse("vite,.ADVB", tagset);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("ADVB"));
		}
	}

	@Test
	public void readsTabbedEntriesWithTheirVariants() throws Exception {
		Tagset tagset = new Tagset("example/tagset.txt");
		LexicalEntryParser parser = LexicalEntryParser.TABBED_LEXICAL_ENTRY_PARSER;
		// In the tabbed format, _ separates tokens. Each entry comes out twice: once with the
		// tokens spaced apart and once joined without spaces.
		assertEquals(Arrays.asList("peut - être,.ADV", "peut-être,.ADV"), entries(parser.parse("peut_-_être\tADV", tagset)));
		assertEquals(Arrays.asList("l' eau,.N", "l'eau,.N"), entries(parser.parse("l'_eau\tN", tagset)));
	}
}
