package fr.lorrafen.tagging.lex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
* Lexical Tag directly inspired from Unitex format
*
*/
public class Tag {

	/**
	 * A set, so order and duplicates are lost. getValue() sorts to produce a stable text.
	 */
	private final Set<String> categories = new HashSet<String>();
	private final Tagset tagset;
	
	/**
	 * @param tagset Jeu des étiquettes
	 */
	public Tag(Tagset tagset) {
		this.tagset = tagset;
	}
	
	
	/**
	 * Construit une étiquette à partir d'un seul descripteur
	 * 
	 * @param cat descripteur parmi les étiquettes
	 * @param tagset jeu des étiquettes sources
	 */
	public Tag(String cat, Tagset tagset) {
		this.tagset = tagset;
		// Throws if cat is not a category of tagset.
		addCat(cat);
	}
	
	/**
	 * Copie d'une étiquette dans une autre
	 * 
	 * @param t étiquette à copier
	 */
	public Tag(Tag t) {
		// Shares the tagset and copies the categories without checking them again. copy()
		// re-checks them.
		tagset = t.tagset;
		categories.addAll(t.categories);
	}

	/**
	 * Ajout d'un descripteur dans une étiquette
	 * 
	 * @param isFlexible un descripteur inconnu du jeu d'étiquettes est ignoré au lieu de lever une exception
	 * @param cat descripteur à ajouter
	 */
	public void addCat(String cat, boolean isFlexible) {
		// Only membership in the tagset is checked, not the type, so a tag can hold several
		// categories of one type.
		if (!tagset.containsCat(cat)) {
			if(!isFlexible) {
				throw new RuntimeException(new StringBuilder("Error: category ").
					append(cat).append(" is not defined in tagset!").toString());
			}
			else
				return;
		}
		categories.add(cat);
	}
	
	/**
	 * Ajout d'un descripteur dans une étiquette
	 * 
	 * @param cat descripteur à ajouter
	 */
	public void addCat(String cat) {
		addCat(cat, false);
	}

	/**
	 * ajout des catégories d'une collection dans une étiquette
	 * 
	 * @param cats collection de catégories
	 */
	public void addCats(Collection<String> cats) {
		for(String c:cats)
			addCat(c);
	}
	
	/**
	 * s'il contient tous les descripteurs d'une autre étiquette
	 * 
	 * @param t étiquette
	 * @return s'il contient tous les descripteurs de t
	 */
	public boolean contains(Tag t) {
		// Subset test that ignores tagsets. A tag with no categories is contained in every tag.
		return categories.containsAll(t.categories);
	}
	
	/**
	 * renvoie la valeur liée à un type donné.
	 * 
	 * @param type type cherché
	 * @return la valeur liée à un type donné.
	 */
	public String getValue(String type) {
		// Categories of the type joined by '+' in HashSet order, not sorted. Gives "" when there
		// are none. An unknown type throws in getCats.
		String value = "";
		boolean start = true;
		for(String cat:getCategories(type)) {
			if (start)
				start=false;
			else
				value += "+";
			value += cat;
		}
		return value;
	}
	
	/**
	 * Renvoie la valeur d'une étiquette après l'avoir ordonnée et filtrer les catégories qu'elle contient.
	 * 
	 * @return la valeur d'une étiquette après l'avoir ordonnée et filtrer les catégories qu'elle contient.
	 */
	public String getValue() {
		LinkedList<String> list = new LinkedList<String>(categories);
		Collections.sort(list);
		// Sorting is by char code. {m, N, s} becomes "N+m+s", which the tagset may map back to the
		// spelling written in its file.
		String res="";
		for(String c:list)
			res += "+" + c;
		// une étiquette sans catégorie a une valeur vide
		return tagset.getPrintable(res.isEmpty() ? res : res.substring("+".length()));
	}
	
	/**
	 * Renvoie le jeu d'étiquettes d'une étiquette
	 * 
	 * @return le jeu d'étiquettes d'une étiquette
	 */
	public Tagset getTagset() {
		return tagset;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		// Compares categories only. Two tags from different tagsets with the same categories are
		// equal.
		if (o instanceof Tag) {
			Tag t = (Tag) o;
			if (t.categories.containsAll(categories) && categories.containsAll(t.categories))
				return true;
			return false;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Categories only, as in equals.
		return categories.hashCode();
	}
	
	
	/**
	 * renvoie la liste des catégories de l'étiquette qui correspondent au type de cette catégorie dans le Tagset.
	 * 
	 * @param type type cherché
	 * @return liste des catégories de l'étiquette qui correspondent au type de cette catégorie dans le Tagset.
	 */
	public Collection<String> getCategories(String type) {
		// An unknown type throws. The result is a fresh set, so callers may modify it.
		Set<String> set = tagset.getCats(type);
		//should be done more efficiently
		HashSet<String> res = new HashSet<String>(categories);
		res.retainAll(set);
		return res;
	}
	
	/**
	 * Renvoie la liste des catégories de l'étiquette.
	 * 
	 * @return la liste des catégories de l'étiquette.
	 */
	public Collection<String> getCategories() {
		// Returns the live set. Adding through it skips the tagset check in addCat.
		return categories;
	}
	
	/**
	 * Renvoie si l'étiquette est valide (elle contient une catégorie de chaque type obligatoire)
	 * 
	 * @return si l'étiquette est valide
	 */
	public boolean isConform() {
		for(String type:tagset.getMandatoryTypes()) {
			// Never returns false. A missing mandatory type throws instead.
			if ("".equals(getValue(type)))
				throw new RuntimeException(new StringBuilder("Tag ").
						append(this).append(" should contain a ").append(type).append(" category!!").toString());
		}
		return true;
	}
	
	/**
	 * Création d'une copie de l'étiquette
	 * 
	 * @return une copie de l'étiquette
	 */
	public Tag copy() {
		// Unlike Tag(Tag), every category goes through addCat again.
		Tag tag = new Tag(getTagset());
		tag.addCats(getCategories());
		return tag;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getValue();
	}
}
