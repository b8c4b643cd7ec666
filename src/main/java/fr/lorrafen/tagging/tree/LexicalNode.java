/*
 * Builds a trie of chars: each node keeps one char, its children in insertion order, and a tag set
 * filled when an entry ends here; findNode walks one step and can grow the trie.
 */
package fr.lorrafen.tagging.tree;

import fr.lorrafen.tagging.lex.LexicalEntry;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class LexicalNode {
	private final char value;
	private final List<LexicalNode> children = new LinkedList<LexicalNode>();
	/**
	 * Null until the first addTag; null means no entry ends here.
	 */
	private Set<LexicalEntry> tags;

	public LexicalNode(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}

	public List<LexicalNode> getChildren() {
		return children;
	}
	
	public Set<LexicalEntry> getTags() {
		return tags;
	}

	private void addChild(LexicalNode n) {
		children.add(n);
	}

	public LexicalNode findNode(char c, boolean construct) {
		for (LexicalNode n: getChildren()) {
			// Matches the exact char or its lower-case form: 'A' finds a stored 'a', but 'a' never
			// finds a stored 'A'.
			if (n.getValue() == c || n.getValue() == Character.toLowerCase(c)) {
				return n;
			}
		}
		if (construct) {
			LexicalNode n = new LexicalNode(c);
			addChild(n);
			return n;
		}		
		return null;
	}

	public void addTag(LexicalEntry tag) {
		if (tags == null) {
			tags = new HashSet<LexicalEntry>();
		}
		tags.add(tag);
	}
}
