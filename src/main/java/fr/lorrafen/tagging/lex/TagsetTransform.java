package fr.lorrafen.tagging.lex;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Interface d'une transformation du format d'une étiquette
 *
 */
public interface TagsetTransform {

	/**
	 * Pas de transformation : l'étiquette est la même à la sortie
	 */
	public static final TagsetTransform NONE = new TagsetTransform() {
		@Override
		public Collection<Tag> convert(Tag tag) {
			// Returns the same Tag object, not a copy. Changes made through the result affect the
			// input tag.
			Collection<Tag> list = new LinkedList<Tag>();
			list.add(tag);
			return list;
		}
	};
	
	/**
	 * Conversion d'une étiquette dans un autre format
	 * 
	 * @param tag étiquette à convertir
	 * 
	 * @return collection d'étiquettes
	 */
	public Collection<Tag> convert(Tag tag);
}
