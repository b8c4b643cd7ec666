package fr.lorrafen.tagging.lex;

import fr.lorrafen.tagging.nlp.Tokenizer;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Une structure de données pour un dictionnaire
 *
 */
public class ListDico extends Dico implements Iterable<LexicalEntry> {

	/**
	 * Entries stay in insertion order, and duplicates are kept.
	 */
	final private LinkedList<LexicalEntry> list = new LinkedList<LexicalEntry>();
	
	/**
	 * Lecture d'un dictionnaire écrit dans un fichier (et mis dans une structure de données pour la libraire)
	 * @param reader manipulateur de lecture dans un fichier
	 * @param tagset le jeu d'étiquettes associé au dictionnaire
	 * @param parser le lecteur d'une entrée d'un dictionnaire
	 * @param lang le code de la langue du dictionnaire
	 * @param hasFlexibleAddition pour tolérer des entrées imparfaites au dictionnaire
	 * @throws IOException si une erreur de lecture/écriture est survenue
	 */
	public ListDico(Reader reader, Tagset tagset, LexicalEntryParser parser, String lang, boolean hasFlexibleAddition) throws IOException {
		// loadDico closes the reader once the whole file has been read.
		loadDico(reader, tagset, parser, lang, hasFlexibleAddition);
	}
	
	/**
	 * Empty dictionary. Entries can only be added through subclasses or loadDico, since
	 * addLexicalEntry is protected.
	 */
	public ListDico() {
	}
	
	/* (non-Javadoc)
	 * @see fr.lorrafen.tagging.lex.Dico#addLexicalEntry(fr.lorrafen.tagging.lex.LexicalEntry, fr.lorrafen.tagging.nlp.Tokenizer)
	 */
	@Override
	protected void addLexicalEntry(LexicalEntry entry, Tokenizer tokenizer) {
		// The tokenizer is not used here. Entries are stored as given.
		list.add(entry);
	}

	/* (non-Javadoc)
	 * @see fr.lorrafen.tagging.lex.LexicalContainer#lookup(int, java.util.List, int)
	 */
	@Override
	public List<LookupMatch> lookup(int position, List<String> words, int maxLength) {
		// Every lookup overload ends here, including those inherited from LexicalContainer.
		// Entries are read only by iterating.
		throw new IllegalArgumentException("Lookup not implemented in ListDico!");
	}

	/* (non-Javadoc)
	 * @see java.lang.Iterable#iterator()
	 */
	@Override
	public Iterator<LexicalEntry> iterator() {
		// Iterator over the live list. Its remove() deletes from the dictionary.
		return list.iterator();
	}

}
