package fr.lorrafen.tagging.config;

/**
 * Contenu d'une balise <transform> et </transform> du fichier de configuration d'un séquenceur
 * @see Config
 *
 */
public class TagsetTransformInfo {

	private final String filename;
	private final String transformId;

	/**
	 * le fichier décrivant les transformations sur  un jeu d'étiquettes et son identifiant
	 * @param filename nom du fichier texte décrivant les transformations
	 * @param transformId identifiant de ces transformations
	 */
	public TagsetTransformInfo(String filename, String transformId) {
		// Both values are stored without checks. filename comes before transformId, and both are
		// Strings, so swapped arguments still compile.
		this.filename = filename;
		this.transformId = transformId;
	}
	
	/**
	 * Renvoie le nom du fichier texte décrivant les transformations
	 * @return le nom du fichier texte décrivant les transformations
	 */
	public String getFilename() {
		return filename;
	}
	
	/**
	 * Renvoie l'identifiantde ces transformations
	 * 
	 * @return l'identifiant de ces transformations
	 */
	public String getTransformId() {
		// Returned as given, and null if the constructor got null.
		return transformId;
	}
	
}
