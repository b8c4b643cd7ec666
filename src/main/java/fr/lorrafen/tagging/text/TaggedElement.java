/*
 * Holds a word and its tag, never reassigned; toString prints them as word/tag using the tag's own
 * toString.
 */
package fr.lorrafen.tagging.text;

import fr.lorrafen.tagging.lex.Tag;

public class TaggedElement implements LinguisticElement {
	private final String word;
	private final Tag tag;
	
	public TaggedElement(String w,Tag t){
		word=w;
		tag=t;
	}
	@Override
	public String getLexicalValue() {
		return word;
	}
	
	@Override
	public Tag getTag() {
		return tag;
	}
	
	@Override
	public String toString(){
		return word+"/"+tag;
	}
}
