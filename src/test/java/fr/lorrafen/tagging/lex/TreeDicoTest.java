/*
 * Checks TreeDico lookups on a token list. Matches carry a start position and an exclusive end
 * position in tokens, a multiword entry spans several tokens, and "Le" finds the entry le.
 */
package fr.lorrafen.tagging.lex;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TreeDicoTest {

	/**
	 * Each match as "start-end:words".
	 */
	private static List<String> matches(List<LookupMatch> list) {
		List<String> res = new ArrayList<String>();
		for (LookupMatch m : list)
			for (LexicalEntry e : m.getTags())
				res.add(m.getStartPosition() + "-" + m.getEndPosition() + ":" + e.getWord());
		return res;
	}

	@Test
	public void findsWordsAtTheirPositionsWithExclusiveEnds() throws Exception {
		TreeDico dico = new TreeDico(new StringReader("le,.DET:ms\npomme,.N:fs\nde,.PREP\npomme de terre,.N:fs\n"),
				new Tagset("example/tagset.txt"), LexicalEntryParser.UNITEX_LEXICAL_ENTRY_PARSER, "French", "test");
		List<String> tokens = Arrays.asList("Le", "pomme", "de", "terre");
		assertEquals(Arrays.asList("0-1:le"), matches(dico.lookup(0, tokens)));
		// From position 1, both pomme (1-2) and pomme de terre (1-4) match.
		assertEquals(Arrays.asList("1-2:pomme", "1-4:pomme de terre"), matches(dico.lookup(1, tokens)));
		// With a third argument of 1 or 2, the three-token entry is not returned; only pomme is.
		assertEquals(Arrays.asList("1-2:pomme"), matches(dico.lookup(1, tokens, 1)));
		assertEquals(Arrays.asList("1-2:pomme"), matches(dico.lookup(1, tokens, 2)));
	}
}
