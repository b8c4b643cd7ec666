package fr.lorrafen.tagging.lex;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Représente une transformation des étiquettes décrite dans un fichier texte.
 *
 */
public class ConfigurableTransform implements TagsetTransform {

	/**
	 * Rules keep file order. convert() uses the first rule whose source the tag contains, so
	 * earlier lines take precedence.
	 */
	private final List<ConfigurableTransformRule> rules = new LinkedList<ConfigurableTransformRule>();
	private final String KEEP = "__KEEP__";
	private List<String> keep;
	private final boolean isFlexible;

	/**
	 * Construit une transformation partir du fichier texte qui la décrit
	 * 
	 * @param filename nom du fichier texte décrivant les transformations des étiquettes
	 * @param sourceTagset  jeu d'étiquettes source
	 * @param destinationTagset jeu d'étiquettes destination
	 * @param sourceParser méthode d'analyse d'une étiquette source
	 * @param destParser méthode d'analyse de l'étiquette destination
	 * @param isFlexible booléan qui indique qu'un échec d'une transformation ne doit pas émettre d'exception
	 * 
	 * @throws IOException si une erreur de lecture/écriture survient
	 */
	public ConfigurableTransform(String filename, Tagset sourceTagset, Tagset destinationTagset, TagParser sourceParser, TagParser destParser, boolean isFlexible) throws IOException {
		BufferedReader reader=new BufferedReader(
				new InputStreamReader(new FileInputStream(filename),"UTF-8"));
		String line;
		// By default no extra types are kept. A later __KEEP__ line replaces the list, so only the
		// last such line counts.
		keep=new LinkedList<String>();
		this.isFlexible = isFlexible;
		try {
			while((line=reader.readLine())!=null) {
				// Trimming first lets lines holding only spaces, and indented '#' lines, be skipped.
				line = line.trim();
				if (line.equals("") || line.startsWith("#"))
					continue;
				//cas particulier du tag : __KEEP__=CAT,MOT
				// pour indiquer que l'on peut avoir des informations sur les catégories MOT et CAT et les   mettre dans le tag généré par la transformation
				if (line.startsWith(KEEP)) {
					// Exactly one '=' is accepted. "__KEEP__=CAT,MOT" gives keep=[CAT, MOT].
					// "__KEEP__=" splits to a single element and is rejected.
					String[] tab = line.split("=");
					if (tab.length!=2)
						throw new RuntimeException("__KEEP__ not in good format in configurable transform file");
					keep = Arrays.asList(tab[1].split(","));
					continue;
				}
				rules.add(new ConfigurableTransformRule(line,sourceTagset,destinationTagset,sourceParser, destParser));
			}
		} finally {
			reader.close();
		}
	}

	/* (non-Javadoc)
	 * @see fr.lorrafen.tagging.lex.TagsetTransform#convert(fr.lorrafen.tagging.lex.Tag)
	 */
	@Override
	public Collection<Tag> convert(Tag tag) {
		for(ConfigurableTransformRule rule:rules) {
			// res is rebuilt for each rule, and only the first matching rule's output is returned.
			Collection<Tag> res=new LinkedList<Tag>();
			Collection<Tag> list;
			if ((list=rule.apply(tag))!=null) {
				for(Tag t:list) {
					// Each destination tag is copied, so the kept categories never alter the
					// rule's shared destination tags.
					Tag t1 = new Tag(t);
					res.add(t1);
					for(String type:keep) {
						// getCategories throws if the type is unknown in the source tag's tagset.
						// addCats throws if a kept category is missing from the destination
						// tagset.
						t1.addCats(tag.getCategories(type));	
					}
				}
				return res;
			}
		}
		String msg = new StringBuilder("Tag ").
			append(tag).append(" cannot be converted by transformation!").toString();
		// When no rule matches, strict mode throws. Flexible mode logs to stderr and returns an
		// empty collection.
		if (! isFlexible)
			throw new RuntimeException(msg);
		else
			System.err.println(msg);
		return new LinkedList<Tag>();
	}
}
