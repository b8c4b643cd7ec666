package fr.lorrafen.tagging.tree;

import fr.lorrafen.tagging.lex.LexicalEntry;
import fr.lorrafen.tagging.lex.LookupMatch;

import java.util.LinkedList;
import java.util.List;

public class LexicalTree {
	private final char TOKEN_SEPARATOR = '_';
	private LexicalNode root;

	public LexicalTree() {
		root = new LexicalNode((char) 0);
	}

	/**
	 * Each token is followed by '_', so ["a","b"] is stored as the path a _ b _ and the tag is
	 * attached to the last separator node.
	 */
	public void addLexicalEntry(List<String> wordTokens, final LexicalEntry tag) {
		String unit = normalize(wordTokens);
		LexicalNode node = getRoot();
		for (char c: unit.toCharArray()) {
			node = node.findNode(c, true);
		}
		node.addTag(tag);
	}

	/**
	 * Walks tokens from position and records a match at every tagged separator, covering
	 * position..position+cnt, cnt counting the token just ended. It stops at the first char with no
	 * child, or once cnt reaches maxLength (-1 means no limit).
	 */
	public List<LookupMatch> lookup(final int position, List<String> tokens, final int maxLength) {
		LexicalNode node = getRoot();
		int cnt = 0;
		List<LookupMatch> results = new LinkedList<LookupMatch>();
		for (String tok: tokens.subList(position, tokens.size())) {
			for (char c: (tok + TOKEN_SEPARATOR).toCharArray()) {
				node = node.findNode(c, false);
				if (node == null) {
					return results;
				}
				if (c == TOKEN_SEPARATOR) {
					// cnt counts completed tokens and grows whether or not the token ended an
					// entry.
					cnt++;
					if (node.getTags() != null) {
						results.add(new LookupMatch(position, position + cnt, node.getTags()));
					}
					if (maxLength != -1 && cnt >= maxLength) {
						return results;
					}
				}
			}
		}
		return results;
	}

	private String normalize(List<String> wordTokens) {
		String s = "";
		for (String tok: wordTokens) {
			s += tok + TOKEN_SEPARATOR;
		}
		return s;
	}

	public LexicalNode getRoot() {
		return root;
	}
}
