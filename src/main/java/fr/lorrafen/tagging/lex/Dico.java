package fr.lorrafen.tagging.lex;

import fr.lorrafen.tagging.nlp.Tokenizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Collection;

/**
 * Dictionnaire du Dico reconnu par la lobrairie.
 *
 */
public abstract class Dico extends LexicalContainer {

	/**
	 * Chargement du dictionnaire (appel de la méthode d'ajout d'un mot morphologiquement décrit
	 * 
	 * @param reader gestionnaire de lecture d'un fichier texte
	 * @param tagset jeu d'étiquettes associé au Dico morphologique
	 * @param parser analyseur d'une entrée
	 * @param lang langue utilisée par le Dico
	 * @param hasFlexibleAddition booléan indiquant que le dictionnaire tolère des entrées imparfaites dans Dico
	 * @throws IOException en cas d'erreur de lecture/écriture sur le fichier
	 */
	protected void loadDico(Reader reader, Tagset tagset, LexicalEntryParser parser, String lang, boolean hasFlexibleAddition) throws IOException {
		// Wraps the caller's reader. Closing breader at the end also closes that reader.
		BufferedReader breader = new BufferedReader(reader);
		String line;
		// One tokenizer for the whole load, shared by every entry.
		Tokenizer tokenizer = new Tokenizer(lang);
		while((line=breader.readLine())!=null) {
			// A parser may return several entries for one line. Each one is added, in order. Blank
			// lines go to the parser unchanged.
			Collection<LexicalEntry> entries = parser.parse(line,tagset);
			for(LexicalEntry entry:entries)
				addLexicalEntry(entry, tokenizer);
		}
		breader.close();
	}
	
	/**
	 * Ajouter un mot avec son étiquette dans le Dico morphologique
	 * 
	 * @param entry entrée décrivant le mot à ajouter dans le dictionnaire
	 * @param tokenizer segmenteur de l'entrée
	 */
	protected abstract void addLexicalEntry(LexicalEntry entry, Tokenizer tokenizer);
	
}
