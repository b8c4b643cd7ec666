package fr.lorrafen.tagging.config;

import fr.lorrafen.tagging.lex.Tagset;

/**
 * Contenu d'une balise <lex> et </lex> du fichier de configuration d'un séquenceur
 * 
 * @see Config
 *
 */
public class LexicalResourceInfo {

	private final String resourceId;
	private final String filename;
	private final Tagset tagset;

	/**
	 * 
	 * @param filename nom du fichier texte décrivant la ressource
	 * @param resourceId identifiant de la ressource
	 * @param tagset  jeu d'étiquettes lié à la ressouces
	 * @see Tagset
	 */
	public LexicalResourceInfo(String filename, String resourceId, Tagset tagset) {
		// Values are stored without null checks, and the file is not opened here. Argument order
		// is filename, then resourceId. Both are Strings, so swapping them still compiles.
		this.resourceId = resourceId;
		this.filename = filename;
		this.tagset = tagset;
	}

	/**
	 * Renvoie le nom du fichier texte décrivant la ressource
	 * @return le nom du fichier texte décrivant la ressource
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * Renvoie le jeu d'étiquettes lié à la ressouces
	 * @return le le jeu d'étiquettes lié à la ressouces
	 * @see Tagset
	 */
	public Tagset getTagset() {
		// Returns the same Tagset instance given to the constructor.
		return tagset;
	}

	/**
	 * Renvoie l'identifiant de cette ressource dans un séquenceur Synergie
	 * @return l'identifiant de cette ressource dans un séquenceur Synergie
	 * @see Config
	 * @see Synergie 
	 */
	public String getResourceId() {
		return resourceId;
	}

}
