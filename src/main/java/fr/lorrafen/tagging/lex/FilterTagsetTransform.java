package fr.lorrafen.tagging.lex;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Une transformation étiquettes correspondant à une conversion basée par exemple sur la simplification
 * d'un type d'étiquettes.
 *
 */
public class FilterTagsetTransform implements TagsetTransform {

	private final List<String> types;
	
	/**
	 * Construit une transformation qui ne garde que les catégories des types donnés
	 * 
	 * @param type le type que l'on récupère de l'étiquette source afin de la convertir
	 * @param types une liste de types supplémentaires
	 */
	public FilterTagsetTransform(String type, String... types) {
		// The first type is required by the signature, so the list is never empty.
		this.types = new LinkedList<String>();
		this.types.add(type);
		for(String t:types)
			this.types.add(t);
	}
	
	@Override
	public Collection<Tag> convert(Tag tag) {
		// An unknown type throws in getCategories. A tag with none of the listed types is rejected
		// rather than turned into an empty tag.
		HashSet<String> set = new HashSet<String>();
		for(String type:types)
			set.addAll(tag.getCategories(type));
		if (set.isEmpty()) {
			throw new RuntimeException(new StringBuilder("Tag ").
					append(tag).append(" cannot be converted with respect to defined transform!").toString());
		}
		// Always a single tag, still in the source tag's tagset.
		Tag t = new Tag(tag.getTagset());
		for(String c:set)
			t.addCat(c);
		Collection<Tag> coll = new LinkedList<Tag>();
		coll.add(t);
		return coll;
	}

}
