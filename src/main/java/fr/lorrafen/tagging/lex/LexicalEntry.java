package fr.lorrafen.tagging.lex;

/**
 * Lexical entry in resources, for one word.
 *
 *         Une entrée lexicale pour un mot du dico
 *         
 */
public class LexicalEntry implements Comparable<LexicalEntry> {

	/**
	 * compareTo uses the word only. Entries with the same word but different lemma or tag compare
	 * equal, so a TreeSet would keep just one of them.
	 */
	private final String word;
	private final String lemma;
	/**
	 * The reference is final, but the Tag is mutable. addTagFeature changes it in place for
	 * everyone sharing it.
	 */
	private final Tag tag;
	
	/**
	 * @param word mot
	 * @param lemma lemme
	 * @param tag étiquette
	 */
	public LexicalEntry(String word, String lemma, Tag tag) {
		this.word = word;
		this.lemma = lemma;
		this.tag = tag;
	}

	/**
	 * Renvoie l'étiquette liée au mot de cette entrée
	 * 
	 * @return l'étiquette liée au mot de cette entrée
	 */
	public Tag getTag() {
		return tag;
	}

	/**
	 * Renvoie le lemme (racine sous forme canonique) de ce mot
	 * 
	 * @return le lemme (racine sous forme canonique) de ce mot
	 */
	public String getLemma() {
		return lemma;
	}

	/**
	 * Renvoie le mot de cette entrée
	 * 
	 * @return le mot de cette entrée
	 */
	public String getWord() {
		return word;
	}
	
	/**
	 * Renvoie une copie de  cette entrée
	 * 
	 * @return une copie de la cette entrée
	 */
	public LexicalEntry copy() {
		// The tag is copied so that addTagFeature on the copy leaves the original untouched. Word
		// and lemma strings are shared.
		Tag tag = getTag().copy();
		return new LexicalEntry(getWord(), getLemma(), tag);
	}
	
	/**
	 * Ajout d'un descripteur supplémentaire dans l'étiquette
	 * 
	 * @param cat descripteur à ajouter
	 */
	public void addTagFeature(String cat) {
		tag.addCat(cat);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder res = new StringBuilder();
		// The format is word,lemma.tag, for example "chats,chat.N+mp", with the tag printed
		// through getValue().
		res.append(word).append(",");
		res.append(lemma).append(".");
		res.append(tag);
		return res.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(LexicalEntry o) {
		// Throws NullPointerException if either word is null.
		return this.getWord().compareTo(o.getWord());
	}
	

}
