package fr.lorrafen.tagging.lex;

import java.util.Collection;

/**
 * Une règle de transformation d'étiquettes décrite dans un fichier de transformation
 *
 */
public class ConfigurableTransformRule {

	private final Tag source;
	private final Collection<Tag> destination;
	/**
	 * Used as a String.split regex, where "=" has no special meaning.
	 */
	private final static String IS_CONVERTED_IN = "=";

	/**
	 * Construit une transformation à partir de la description textuelle d'une règle du fichier de transformations
	 * 
	 * @param rule decription textuelle d'une règle de transformation UNITEX
	 * @param sourceTagset jeu d'étiquettes source de la ressource lexicale à laquelle est appliqué la transformation
	 * @param destinationTagset jeu d'étiquettes destination de la transformation (indiqué dans le fichier de configuration)
	 * @param sourceParser analyseur des étiquettes sources
	 * @param destParser analyseur des étiquettes destination
	 */
	public ConfigurableTransformRule(String rule, Tagset sourceTagset, Tagset destinationTagset, TagParser sourceParser, TagParser destParser) {
		// A rule reads "source=dest1_dest2". For example "A+B=X_Y" gives source A+B and
		// destination tags X and Y. Zero or several '=', or nothing after '=', is rejected.
		String[] tab = rule.split(IS_CONVERTED_IN);
		if (tab.length!=2)
			throw new RuntimeException(new StringBuilder("Error: line ").
					append(rule).append(" has wrong format in transform configuration file!").toString());
		source = TagFactory.createTag(tab[0], sourceTagset, sourceParser);
		// Built once, and apply() returns this same collection on every match. Callers must copy
		// the tags before modifying them.
		destination = TagFactory.createTags(tab[1], destinationTagset,"_", destParser);
	}
	
	/**
	 * Méthode qui applique cette transformation à une étiquette
	 * 
	 * @param tag étiquette à transformer
	 * @return collection d'étiquettes (dans le jeu destination)
	 */
	public Collection<Tag> apply(Tag tag) {
		// on considère que l'étiquette considérée doit contenir toutes les étiquettes atomiques (d'un même type mais pas forcément du même type)
		// de l'étiquette source de la transformation
		if (tag.contains(source))
			return destination;
		else
			return null;
	}
}
