package fr.lorrafen.tagging.lex;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Un jeu d'étiquettes
 * 
 */
public class Tagset {

	public final static String POS = "POS";
	
	/**
	 * map is type to categories, and cats is category to type. mandatories is type to yes/no,
	 * mandatoryTypes holds the "yes" types, and print maps a sorted complex tag to its written
	 * form.
	 */
	protected final Map<String,Set<String>> map = new HashMap<String,Set<String>>();
	protected final Map<String,String> cats = new HashMap<String,String>();
	protected final Map<String,Boolean> mandatories = new HashMap<String,Boolean>();
	protected final Set<String> mandatoryTypes = new HashSet<String>();
	protected final Map<String,String> print = new HashMap<String,String>();
	
	/**
	 * Empty tables, for subclasses that fill them directly, such as InternalTagset.
	 */
	protected Tagset() {
	}
	
	/**
	 * construction d'un Jeu d'étiquettes lu dans un fichier texte décrivant le jeu d'étiquettes
	 * 
	 * @param tagsetFilename nom du fichier texte décrivant le jeu d'étiquettes
	 * @throws IOException en cas d'erreur de lecture/écriture
	 */
	public Tagset(String tagsetFilename) throws IOException {
		BufferedReader reader=new BufferedReader(
				new InputStreamReader(new FileInputStream(tagsetFilename),"UTF-8"));
		String line;
		String current=null;
		try {
			while((line=reader.readLine())!=null) {
				line=line.trim();
				if (line.equals(""))
					continue;
				// "POS:yes" opens a type, and the following lines are its categories until the next
				// ":yes" or ":no" line.
				if (line.endsWith(":yes") || line.endsWith(":no")) {
					// The type name is the text before the first ':'.
					String tab[]=line.split(":");
					current = tab[0];
					mandatories.put(current,line.endsWith(":yes"));
					if (line.endsWith(":yes"))
						mandatoryTypes.add(current);
				} else {
					// Categories that appear before any type line are skipped silently.
					if (current==null) {
						// on a une catégorie valide sans type...
						continue;
					} else {
						// on a une catégorie du type current
						processComplexTag(line, current);
						Set<String> set=map.get(current);
						if (set==null) {
							set=new HashSet<String>();
							map.put(current,set);
						}
						// The complex form is itself a category. A category listed under two types
						// keeps only the last one in cats, but appears in both sets of map.
						set.add(line);
						cats.put(line,current);
					}
				}
			}
		} finally {
			reader.close();
		}
	}
	
	/**
	 * Traitement des étiquettes composées d'appartenant aun même type (par exemple, Pers+Hum)
	 * 
	 * @param line texte du fichier de configuration
	 * @param currentType type de l'étiquette
	 */
	private void processComplexTag(String line, String currentType) {
		if (line.contains("+")) {
			String[] tab = line.split("\\+");
			Set<String> set = map.get(currentType);
			for(String c:tab) {
				if (set==null || !set.contains(c))
					throw new RuntimeException(new StringBuilder("Complex tag ").
							append(line).append(" is invalid: members should belong to the same type and should be in the tagset").toString());
			}
			// we sort the array
			Arrays.sort(tab);
			String t = "";
			for(String s:tab)
				t += "+" + s;
			t = t.substring(1);
			print.put(t,line);
		}
	}
	
	/**
	 * Renvoie les catégories du type type.
	 * 
	 * @param type type à rechercher dans le jeu d'étiquettes
	 * @return les catégories associées à un type dans le jeu d'étiquettes
	 */
	public Set<String> getCats(String type) {
		// An unknown type throws instead of returning null.
		Set<String> res = map.get(type);
		if(res==null)
			throw new RuntimeException(new StringBuilder("Error: category type ").
					append(type).append(" is not defined in the tagset configuration file !").toString());
		return res;
	}
	
	/**
	 * Vérifie si une catégorie est définie dans un jeu d'étiquettes
	 * 
	 * @param cat catégorie à rechercher dans le jeu d'étiquettes
	 * @return une catégorie est définie dans un jeu d'étiquettes
	 */
	public boolean containsCat(String cat) {
		if (getType(cat)!=null)
			return true;
		else
			return false;
	}
	
	/**
	 * Renvoie le type d'une étiquette
	 * 
	 * @param cat étiquette à rechercher dans le jeu d'étiquettes
	 * @return  le type d'une étiquette
	 */
	public String getType(String cat) {
		return cats.get(cat);
	}
	
	/**
	 * Renvoie la liste des types contenus dans un jeu d'étiquettes
	 * 
	 * @return la liste des types contenus dans un jeu d'étiquettes
	 */
	public Set<String> getTypes() {
		// Live key set. Removing from it removes the type from map only.
		return map.keySet();
	}
	
	/**
	 * Ajout d'une fonction pour savoir l'obligation de saisir une étiquette.
	 * 
	 * @param type type pour lequel on doit tester l'obligation
	 * @return Vrai si le type existe dans le model et qu'il doit être obligatoire, faux sinon
	 */
	public boolean isMandatory(String type) {
		// An unknown type throws instead of defaulting to false.
		Boolean res = mandatories.get(type);
		if(res==null) {
			throw new RuntimeException(new StringBuilder("Error: category type ").
					append(type).append(" is not defined in the tagset configuration file !").toString());
		}
		return res;
	}
	
	/**
	 * Renvoie l'ensemble des types obligatoires d'une étiquette
	 * 
	 * @return l'ensemble des types obligatoires d'une étiquette
	 */
	public Set<String> getMandatoryTypes() {
		// Returns the live set used by Tag.isConform().
		return mandatoryTypes;
	}
	
	/**
	 * Si une étiquette est une forme complexe, elle est imprimée sous la forme écrite dans le fichier du jeu d'étiquettes
	 * 
	 * @param t étiquette à imprimer
	 * @return la forme imprimable de l'étiquette
	 */
	public String getPrintable(String t) {
		// Strings without a complex form come back unchanged.
		return print.get(t)==null?t:print.get(t);
	}
	
	/**
	 * Renvoie les catégories associées à leur type
	 */
	@Override
	public String toString() {
		return new StringBuilder("Tagset [map=").append(cats).append("]").toString();
	}
}
