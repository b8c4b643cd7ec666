package fr.lorrafen.tagging.lex;

import java.util.Collection;

/**
 * Méthode utilisée pour lire une entrée d'un dictionnaire et la transformer en une structure de données pour la libraire
 * 
 *
 */
public interface LexicalEntryParser {

	/**
	 * A parser for unitex format of lexical entries
	 */
	public final static LexicalEntryParser UNITEX_LEXICAL_ENTRY_PARSER = new UnitexLexicalEntryParser(false);
	
	/**
	 * A flexible parser for unitex format of lexical entries.
	 */
	public final static LexicalEntryParser FLEXIBLE_UNITEX_LEXICAL_ENTRY_PARSER = new UnitexLexicalEntryParser(true);
	
	/**
	 * A Parser for lexical description in the format a tab b
	 * a is the word
	 * b is the valid tag 
	 */
	public final static LexicalEntryParser TABBED_LEXICAL_ENTRY_PARSER = new TabbedLexicalEntryParser();
	
	/**
	 * @param line la ligne du dictionnaire à lire et analyser
	 * @param tagset le jeu d'étiquettes associé au dictionnaire
	 * @return la structure de donnée lue
	 */
	public Collection<LexicalEntry> parse(String line, Tagset tagset);
}
