/*
 * Splits text into the ordered, non-overlapping matches of a regex, fixed at construction: given
 * directly, chosen by language from a static map, or the letters-only default.
 */
package fr.lorrafen.tagging.nlp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Here we provide some simple tokenizer function. Any more advanced
 * segmentation process should be done in a preprocessing step.
 */
public class Tokenizer {

    public static final Pattern SIMPLE_PATTERN = Pattern.compile("\\p{L}+");

    /**
     * Alternatives are tried left to right at each position: "M."/"Mr.", a word with its
     * apostrophe, a comma decimal, punctuation runs, then letter or digit runs; "l'eau 3,5" gives
     * "l'", "eau", "3,5".
     */
    public static final Pattern FRENCH_PATTERN = Pattern
	    .compile("((\\bMr*\\.)|(\\p{L}+['])|(\\d+,\\d+)|(\\p{P}+)|((\\p{L}|\\d)+))");

    private final Pattern pattern;

    private final static Map<String, Pattern> patterns = new HashMap<String, Pattern>();

    static {
	patterns.put("french", FRENCH_PATTERN);
    }

    public Tokenizer() {
	this.pattern = SIMPLE_PATTERN;
    }

    public Tokenizer(Pattern pattern) {
	this.pattern = pattern;
    }

    public Tokenizer(String lang) {
	// The name is lowercased, so "French" works; unknown names fall back to SIMPLE_PATTERN.
	Pattern pat = patterns.get(lang.toLowerCase());
	if (pat == null)
	    this.pattern = SIMPLE_PATTERN;
	else
	    this.pattern = pat;
    }

    public List<String> perform(String text) {
	List<String> list = new ArrayList<String>();
	Matcher m = pattern.matcher(text);
	while (m.find()) {
	    list.add(m.group());
	}
	return list;
    }

}
