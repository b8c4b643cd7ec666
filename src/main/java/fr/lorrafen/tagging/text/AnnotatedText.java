package fr.lorrafen.tagging.text;

public abstract class AnnotatedText <T extends LinguisticElement> extends Text<T> {
	protected AnnotatedText() {
		super();
	}
	
	/**
	 * Extract every token of the tagged sentence and make a raw sentence.
	 * @param sentence tagged sentence 
	 * @return raw sentence
	 */
	public static <T extends LinguisticElement> Sentence<String> taggedToRawSentence(Sentence<T> sentence) {
		// Keeps element order, so position i of the result holds the lexical value of element i.
		Sentence<String> res = new Sentence<String>();
		for (T e : sentence)
			res.add(e.getLexicalValue());
		return res;
	}
}
