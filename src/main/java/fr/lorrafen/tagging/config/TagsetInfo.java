package fr.lorrafen.tagging.config;

/**
 * Contenu d'une balise <tagset> et </tagset> du fichier de configuration d'un séquenceur
 * @see Config
 *
 */
public class TagsetInfo {
	
	private final String filename;
	private final String tagsetId;
	private final String transformId;
	
	/**
	 * Créé un tagsetInfo
	 * 
	 * @param filename nom du fichier texte décrivant ce jeu d'étiquettes
	 * @param tagsetId identifiant de ce jeu d'étiquettes dans le séquenceur Synergie
	 * @param transformId identifiant de la transformation qui doit être appliquée à ce ensemble d'étiquettes
	 */
	public TagsetInfo(String filename, String tagsetId, String transformId) {
		// All three values are stored without checks. They are all Strings, so call sites must
		// keep the order filename, tagsetId, transformId.
		this.filename = filename;
		this.tagsetId = tagsetId;
		this.transformId = transformId;
	}
	
	/**
	 * Renvoie le nom du fichier texte décrivant ce jeu d'étiquettes
	 * 
	 * @return le nom du fichier texte décrivant ce jeu d'étiquettes
	 */
	public String getFilename() {
		return filename;
	}
	
	/**
	 * Renvoie l'identifiant de ce jeu d'étiquettes dans le séquenceur Synergie
	 * 
	 * @return l'identifiant de ce jeu d'étiquettes dans le séquenceur Synergie
	 */
	public String getTagsetId() {
		return tagsetId;
	}
	
	/**
	 * Renvoie l'identifiant des transformations qui doit être appliquée à ce jeu d'étiquettes
	 * 
	 * @return l'identifiant des transformations qui doit être appliquée à ce jeu d'étiquettes
	 */
	public String getTransformId() {
		// Returned as given, and null if the constructor got null. Nothing here resolves the id to
		// a transformation.
		return transformId;
	}

}
