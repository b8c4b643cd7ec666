package fr.lorrafen.tagging.lex;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Instanciation d'une ou des étiquettes d'une forme brute dans un tagset.
 * 
 *
 */
public class TagFactory {

	/**
	 * Création d'une étiquette à partir d'une chaîne de caractères dans un jeu d'étiquettes
	 * 
	 * @param text chaîne de caractères contenant l'étiquette en format texte
	 * @param tagset jeu d'étiquettes associé à l'étiquette
	 * @param parser analyseur de l'étiquette
	 * @return étiquette associé à la chaîne texte
	 */
	public static Tag createTag(String text, Tagset tagset, TagParser parser) {
		// The parser decides the format and any validation. Nothing is added here.
		return parser.parse(text, tagset);
	}

	/**
	 * Création d'une collection d'étiquettes à partir d'une chaîne de caractères dans un jeu d'étiquettes
	 * 
	 * @param text chaîne de caractères contenant l'étiquette en format texte
	 * @param tagset jeu d'étiquettes associé à l'étiquette
	 * @param tagSep séparateur d'étiquettes
	 * @param parser analyseur de l'étiquette
	 * @return collection d'étiquettes associés au texte avec un séparateur de tags et des analyseurs d'étiquettes donnés 
	 */
	public static Collection<Tag> createTags(String text, Tagset tagset, String tagSep, TagParser parser) {
		Collection<Tag> tags = new LinkedList<Tag>();
		// tagSep is a regex. Trailing empty pieces are dropped, but "A__B" with "_" gives "A", ""
		// and "B", and the empty piece reaches the parser.
		for(String tagValue :text.split(tagSep)) {
			tags.add(createTag(tagValue, tagset, parser));	
		}
		return tags;
	}
}
