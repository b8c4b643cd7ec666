package fr.lorrafen.tagging.lex;

import java.util.LinkedList;
import java.util.List;

/**
 * Un objet qui accueille des ressources lexicales et implémente une fonction permettant de d'avoir des résultats
 * après une analyse
 *
 */
public abstract class LexicalContainer {

	/**
	 * Méthode qui recherche les mots du dictionnaire considéré comme appartenant à la tokenisation d'une chaîne.
	 * 
	 * @param position position du mot à chercher dans le dictionnaire dans la chaîne à tagger
	 * @param words tableau des mots de la phrase
	 * @param maxLength longueur maximale de la recherche dans le dictionnaire (en nombres de mots considérés par exemple)
	 * 
	 * @return une liste des mots et leur étiquette
	 */
	public abstract List<LookupMatch> lookup(int position, List<String> words, int maxLength);
	
	/**
	 * Recherche dans le dictionnaire des mots du texte (en considérant les limites de la présence des mots) à partir d'une position
	 * dans une liste de mots.
	 * 
	 * @param position position dans la chaîne de caractères du texte
	 * @param words liste de mots d'un texte
	 * @return la liste des couches d'étiquettes possibles partir de la position
	 */
	public List<LookupMatch> lookup(int position, List<String> words) {
		// Passes -1 for maxLength when no limit is given. Implementations must accept that value.
		return lookup(position, words, -1);
	}
	
	/**
	 * Recherche dans le dictionnaire des mots du texte (en considérant les limites de la présence des mots) à tous les offsets.
	 * 
	 * @param words liste de mots à partir de laquelle on recherche toutes les étiquettes à tous les offsets possibles.
	 * @return la liste de la liste des positions suivantes possibles à chaque offset
	 */
	public List<List<LookupMatch>> lookup(List<String> words) {
		// One result per word index, in order, so element i holds the matches starting at word i.
		// An empty word list gives an empty list. Each index runs its own lookup.
		List<List<LookupMatch>> list = new LinkedList<List<LookupMatch>>();
		for(int i=0;i<words.size();i++)
			list.add(lookup(i, words));
		return list;
	}
}
