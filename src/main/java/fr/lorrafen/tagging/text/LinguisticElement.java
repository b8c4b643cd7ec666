/*
 * Contract for one sentence element: its tag and its lexical string.
 */
package fr.lorrafen.tagging.text;

import fr.lorrafen.tagging.lex.Tag;

public interface LinguisticElement {
	public Tag getTag();
	
	public String getLexicalValue();
}
