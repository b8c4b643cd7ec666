package fr.lorrafen.tagging.lex;

/**
 * Analyseur d'une étiquette au format UNITEX
 *
 */
public class StandardTagParser implements TagParser {

	private final String SEP = "\\+";
	
	/* (non-Javadoc)
	 * @see fr.lorrafen.tagging.lex.TagParser#parse(java.lang.String, fr.lorrafen.tagging.lex.Tagset)
	 */
	@Override
	public Tag parse(String value, Tagset tagset) {
		// SEP is a regex, so '+' is escaped. "N+m+s" gives N, m and s, and each must exist in the
		// tagset.
		String[] values = value.split(SEP);
		Tag tag = new Tag(tagset);
		for(String v:values)
			tag.addCat(v);
		return tag;
	}
}
