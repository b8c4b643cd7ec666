package fr.lorrafen.tagging.lex;

import java.util.HashSet;
import java.util.Set;

/**
 * Jeu d'étiquettes pour la libraire Synergie après transformations des étiquettes quelconques en format UNITEX
 *
 */
public class InternalTagset extends Tagset {
	// pour le BIO
	/**
	 * constante dans le jeu d'étiquettes decrivant le positionnement dans le groupe nominal
	 * B pour Begin
	 */
	public static final String B = "$B$";
	/**
	 * constante dans le jeu d'étiquettes decrivant le positionnement dans le groupe nominal
	 * I pour Inside
	 */
	public static final String I = "$I$";
	/**
	 * constante dans le jeu d'étiquettes decrivant le positionnement dans le groupe nominal
	 * O pour Outside
	 */
	public static final String O = "$O$";
	/**
	 * constante dans le jeu d'étiquettes, catégorie de positionnement dans le groupe nominal
	 * BIO.
	 */
	public static final String IOB = "$IOB$";
	// pour le BIO dans le segmentation
	/**
	 * constante dans le jeu d'étiquettes, catégorie de positionnement pour la segmentation
	 */
	public static final String BS = "$BS$";
	/**
	 * constante dans le jeu d'étiquettes, catégorie de positionnement pour la segmentation
	 */
	public static final String IS = "$IS$";
	/**
	 * constante dans le jeu d'étiquettes, catégorie de positionnement pour la segmentation
	 */
	public static final String OS = "$OS$";
	/**
	 * constante dans le jeu d'étiquettes, catégorie de positionnement dans le groupe nominal
	 * BIO pour la segmentation.
	 */
	public static final String IOB_SEG = "$IOB_SEG$";
	/**
	 * constante dans le jeu d'étiquettes, catégorie interne
	 */
	public static final String INT = "$INT$";
	/**
	 * constante dans le jeu d'étiquettes, type de la catégorie interne
	 */
	public static final String INTERN = "$INTERN$";
	
	/**
	 * 
	 * @param tagset le jeu d'étiquettes de la ressource lexicale lue
	 */
	public InternalTagset(Tagset tagset) {
		// The tables are copied, so additions below leave the source tagset unchanged. The
		// per-type category sets are still shared by reference.
		this.map.putAll(tagset.map);
		this.cats.putAll(tagset.cats);
		this.mandatories.putAll(tagset.mandatories);
		this.mandatoryTypes.addAll(tagset.mandatoryTypes);
		this.print.putAll(tagset.print);
		
		// Adds three types that are not mandatory. None of them goes into mandatoryTypes, so
		// isConform() never requires them. A source type with the same name would be replaced.
		Set<String> set = new HashSet<String>();
		set.add(I);
		set.add(O);
		set.add(B);
		// cats maps category to type for containsCat and getType. map holds the reverse, for
		// getCats.
		cats.put(I,IOB);
		cats.put(O,IOB);
		cats.put(B,IOB);
		mandatories.put(IOB,false);
		map.put(IOB,set);
		
		// pour la segmentation
		set = new HashSet<String>();
		set.add(IS);
		set.add(OS);
		set.add(BS);
		cats.put(IS,IOB_SEG);
		cats.put(OS,IOB_SEG);
		cats.put(BS,IOB_SEG);
		mandatories.put(IOB_SEG,false);
		map.put(IOB_SEG,set);
		
		set = new HashSet<String>();
		// INTERN has a single category, INT.
		set.add(INT);
		cats.put(INT,INTERN);
		mandatories.put(INTERN,false);
		map.put(INTERN,set);
	}
}
