package fr.lorrafen.tagging.lex;

import java.util.Set;

/**
 * Résultat d'une recherche de mots consécutifs dans le dictionnaire à une position donnée.
 * Permet d'apporter différentes variations de la moutre pour une même position dans une phrase,
 * ainsi que la position suivante correspondant à chaque variation.
 *
 */
public class LookupMatch {

	private final int startPosition;
	private final int endPosition;
	private final Set<LexicalEntry> tags;
	
	/**
	 * 
	 * @param startPosition position de départ dans la phrase dont sont extraites les couches d'étiquettes.
	 * @param endPosition position suivant la dernière answer possible d'un mot à partir de la position de départ
	 * @param tags l'ensemble des étiquettes possibles
	 */
	public LookupMatch(int startPosition, int endPosition, Set<LexicalEntry> tags) {
		// No check relates endPosition to startPosition. The tags set is kept by reference, so a
		// caller must not reuse it for another match.
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.tags = tags;
	}

	/**
	 * Renvoie la position de départ dans la phrase dont sont extraites les couches d'étiquettes.
	 * @return la position de départ dans la phrase dont sont extraites les étiquettes des couches
	 */
	public int getStartPosition() {
		return startPosition;
	}

	/**
	 * Renvoie la position suivant la dernière answer possible d'un mot à partir de la position de départ
	 * @return la position suivant la dernière answer possible d'un mot à partir de la position de départ
	 */
	public int getEndPosition() {
		return endPosition;
	}

	/**
	 * Renvoie l'ensemble des étiquettes possibles
	 * @return l'ensemble des étiquettes possibles
	 */
	public Set<LexicalEntry> getTags() {
		// Returns the live set. Changes made through it are seen by every holder of this match.
		return tags;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The output starts with the fixed label TreeLookupResult and lists endPosition before
		// startPosition.
		return "TreeLookupResult [endPosition="
				+ endPosition + ", startPosition=" + startPosition + ", tags="
				+ tags + "]";
	}
	
	
}
