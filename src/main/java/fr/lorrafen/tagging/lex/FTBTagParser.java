package fr.lorrafen.tagging.lex;

/**
 * Parser d'une étiquette au format France TreeBank.
 *
 */
public class FTBTagParser implements TagParser {

	private final boolean withIOB;
	
	/**
	 * 
	 * @param withIOB indique que l'étiquette se termine par un marqueur IOB précédé d'un séparateur
	 */
	public FTBTagParser(boolean withIOB) {
		this.withIOB = withIOB;
	}
	
	/* (non-Javadoc)
	 * @see fr.lorrafen.tagging.lex.TagParser#parse(java.lang.String, fr.lorrafen.tagging.lex.Tagset)
	 */
	@Override
	public Tag parse(String value, Tagset tagset) {
		// With IOB, the last character is the marker and the character before it is a separator.
		// "NP-B" gives B and NP, and "NP-I" gives M and NP. Values shorter than two characters
		// throw.
		Tag tag = new Tag(tagset);
		if (withIOB) {
			// recherche de l'information IOB
			String iob = value.substring(value.length()-1);
			// les marqueurs d'intérieur de NP sont envoyés au niveau I
			if ("I".equals(iob))
				iob = "M";
			tag.addCat(iob);
			// recherche de l'étiquette
			value = value.substring(0,value.length()-2);
		}
		tag.addCat(value);
		return tag;
	}

}
