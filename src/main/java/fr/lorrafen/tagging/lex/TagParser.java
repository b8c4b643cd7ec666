package fr.lorrafen.tagging.lex;

/**
 * Cette méthode permet d'ajouter plusieurs méthodes pour interpréter une chaîne de caractères vers une étiquette.
 *
 */
public interface TagParser {

	/**
	 * Parser utilisé par défaut.
	 */
	public final static TagParser DEFAULT_TAG_PARSER = new TagParser() {
				
				@Override
				public Tag parse(String value, Tagset tagset) {
					// The whole text is one category, so "N+m" is accepted only if the tagset
					// lists "N+m" itself.
					return new Tag(value, tagset);
				}
			};
	
	/**
	 * @param value texte de l'étiquette à analyser
	 * @param tagset jeu d'étiquettes associé à l'étiquette
	 * @return l'étiquette analysée
	 */
	public Tag parse(String value, Tagset tagset);
}
