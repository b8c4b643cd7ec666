/*
 * Turns one tab-separated dictionary line into one to three entries with an empty lemma, adding
 * joined spellings for hyphenated and elided words.
 */
package fr.lorrafen.tagging.lex;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Analyseur d'une ligne d'un dictionnaire écrit au format mot, tabulation, étiquette
 * 
 *
 */
public class TabbedLexicalEntryParser implements LexicalEntryParser {

	@Override
	public Collection<LexicalEntry> parse(String line, Tagset tagset) {
		String[] tab = line.split("\t");
		// A line without a tab throws; columns after the second are ignored.
		if (tab.length<2)
			throw new RuntimeException(new StringBuilder("Bad format of tabbed dictionary for line ").append(line).toString());
		Collection<LexicalEntry> list = new LinkedList<LexicalEntry>();
		// Underscores become spaces, so "porte_-_monnaie" yields "porte - monnaie" here and
		// "porte-monnaie" below.
		String ss = tab[0].replaceAll("_", " ");
		// The tag column is read as a single category, which must exist in the tagset.
		LexicalEntry entry = new LexicalEntry(ss, "", new Tag(tab[1], tagset));
		list.add(entry);
		if (ss.contains("-")) {
			// mots composés
			entry = new LexicalEntry(ss.replaceAll(" - ", "-"), "", new Tag(tab[1], tagset));
			list.add(entry);
		}
		if (ss.contains("'")) {
			// élisions
			entry = new LexicalEntry(ss.replaceAll("' ", "'"), "", new Tag(tab[1], tagset));
			list.add(entry);
		}
		return list;
	}

}
