package fr.lorrafen.tagging.config;

import java.util.Collection;

/**
 * Contenu d'une balise <lex-groups> et </lex-groups> du fichier de configuration d'un séquenceur
 * @see Config
 *
 */
public class LexicalResourceGroupInfo {
	
	/**
	 * The collection is kept exactly as passed in. Its iteration order is the order the group's
	 * resources are listed in.
	 */
	private final Collection<String> resourceIds;
	private final String groupId;
	
	/**
	 * Constructeur
	 * @param groupId identifiant du groupe de ressources
	 * @param resourceIds liste des identifiants des ressources devant apparaître dans l'ordre dans ce groupe de ressources
	 * @see #getResourceIds()
	 * @see #getGroupId()
	 */
	public LexicalResourceGroupInfo(String groupId, Collection<String> resourceIds) {
		// Stores the caller's collection by reference, so later changes the caller makes show
		// through getResourceIds().
		this.resourceIds = resourceIds;
		this.groupId = groupId;
	}

	/**
	 * Renvoie la liste (ordonnée) des identifiants des ressources de ce groupe dans un séquenceur Synergie
	 * @return la liste (ordonnée) des identifiants des ressources de ce groupe de ressources
	 * @see LexicalResourceInfo#getResourceId()
	 * @see Config
	 * @see Synergie 
	 */
	public Collection<String> getResourceIds() {
		// Returns the stored collection itself. Modifying it changes this group.
		return resourceIds;
	}

	/**
	 * Renvoie l'identifiant ce groupe de ressources dans un séquenceur Synergie
	 * @return l'identifiant ce groupe de ressources dans un séquenceur Synergie
	 * @see Config
	 * @see Synergie 
	 */
	public String getGroupId() {
		return groupId;
	}

}
