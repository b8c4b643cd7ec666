/*
 * Turns property names from a configuration into PropertyExtractor objects, each computing one
 * string for the token at a given position of a sentence automaton. createInstances dispatches on
 * the name: argument-free properties first, then prefix, suffix and MWE, which use their first
 * argument. Most extractors read the token string from the automaton's sentence; AC inspects
 * lexical transitions leaving the token's state, and the MWE properties read the tag on the
 * automaton's path. Boolean results are "+" or "-", and "-" also marks missing or inapplicable
 * values.
 */
package fr.lorrafen.tagging.text;

import fr.lorrafen.tagging.Environment;
import fr.lorrafen.tagging.Utils;
import fr.lorrafen.tagging.lex.InternalTagset;
import fr.lorrafen.tagging.lex.LexicalEntry;
import fr.lorrafen.tagging.lex.Tag;
import fr.lorrafen.tagging.lex.Tagset;
import fr.lorrafen.tagging.nlp.Tokenizer;
import fr.lorrafen.tagging.wfst.Path;
import fr.lorrafen.tagging.wfst.State;
import fr.lorrafen.tagging.wfst.Transition;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Factory that creates PropertyExtractors objects as specified in the configuration file.
 */
public class PropertyExtractorFactory {
	/**
	 * Matches a non-empty parenthesized group at the very end, such as "(3)" in "prefix(3)".
	 */
	private static final Pattern pattern = Pattern.compile("\\([^)]+\\)$");

	/**
	 * Extract the property name from the declaration of this property named in the configuration file
	 * @param prop property name in the configuration file
	 * @return property name
	 */
	public static String getPropertyName(String prop) {
		Matcher m = pattern.matcher(prop);
		if (!m.find())
			throw new RuntimeException("Error: property reference in template declaration of the configuration file is not in the good format!");
		// Drops the matched group, so "prefix(3)" gives "prefix"; a name with no such group, like
		// "w" or "w()", throws.
		return prop.substring(0, prop.length()-m.group().length());
	}
	
	private static String getBooleanValue(boolean condition) {
		return condition ? PropertyConstants.TRUE_VALUE : PropertyConstants.FALSE_VALUE;
	}
	
	private static PropertyExtractor createTokenPropertyExtractor() {
		return new PropertyExtractor() {
			@Override
			public String perform(SentenceFst sentence, int pos) {
				return sentence.getSentence().get(pos);
			}

			@Override
			public String getPropertyName() {
				return PropertyConstants.TOKEN;
			}
		};
	}
	
	private static PropertyExtractor createLowercasePropertyExtractor() {
		return new PropertyExtractor() {
			@Override
			public String perform(SentenceFst sentence, int pos) {
				return sentence.getSentence().get(pos).toLowerCase();
			}

			@Override
			public String getPropertyName() {
				return PropertyConstants.LOWERCASE;
			}
		};
	}
	
	private static PropertyExtractor createHasHyphenPropertyExtractor() {
		return new PropertyExtractor() {
			@Override
			public String perform(SentenceFst sentence, int pos) {
				// A hyphen anywhere counts, so the token "-" itself gives "+".
				return getBooleanValue(sentence.getSentence().get(pos).contains("-"));
			}

			@Override
			public String getPropertyName() {
				return PropertyConstants.HAS_HYPHEN;
			}
		};
	}
	
	private static PropertyExtractor createIsMultiwordPropertyExtractor(final String lang) {
		return new PropertyExtractor() {
			// Built once per extractor and reused for every token.
			Tokenizer tokenizer = new Tokenizer(lang);
			
			@Override
			public String perform(SentenceFst sentence, int pos) {
				// Tokenizes the single token again; more than one resulting piece marks it as
				// multiword.
				return tokenizer.perform(sentence.getSentence().get(pos)).size() > 1 ? "+" : "-";
			}

			@Override
			public String getPropertyName() {
				return PropertyConstants.IS_MULTIWORD;
			}
		};
	}
	
	private static PropertyExtractor createHasDigitPropertyExtractor() {
		return new PropertyExtractor() {
			// Only ASCII digits 0-9, and find searches anywhere, so "A4" gives "+".
			Pattern digitPattern = Pattern.compile("[0-9]");
			
			@Override
			public String perform(SentenceFst sentence, int pos) {
				Matcher m = digitPattern.matcher(sentence.getSentence().get(pos));
				return getBooleanValue(m.find());
			}

			@Override
			public String getPropertyName() {
				return PropertyConstants.HAS_DIGIT;
			}
		};
	}
	
	private static PropertyExtractor createAllUppercasePropertyExtractor() {
		return new PropertyExtractor() {
			@Override
			public String perform(SentenceFst sentence, int pos) {
				String token = sentence.getSentence().get(pos);
				// Tokens that Utils.containsOnlyLetters rejects give "-" before any case check.
				if (!Utils.containsOnlyLetters(token))
					return "-";
				// The token must equal its own upper case: "NATO" gives "+", "Nato" gives "-".
				return getBooleanValue(token.toUpperCase().equals(token));
			}

			@Override
			public String getPropertyName() {
				return PropertyConstants.ALL_UPPERCASE;
			}
		};
	}
	
	private static PropertyExtractor createBOSPropertyExtractor() {
		return new PropertyExtractor() {
			@Override
			public String perform(SentenceFst sentence, int pos) {
				// Depends only on position: the first token of every sentence gets "+".
				return getBooleanValue(pos == 0);
			}

			@Override
			public String getPropertyName() {
				return PropertyConstants.BOS;
			}
		};
	}
	
	private static PropertyExtractor createIsCapitalizedPropertyExtractor() {
		return new PropertyExtractor() {
			@Override
			public String perform(SentenceFst sentence, int pos) {
				// Reads the first character, so the token must be non-empty; a leading digit or
				// punctuation mark gives "-".
				char c = sentence.getSentence().get(pos).charAt(0);
				return getBooleanValue(Character.isLetter(c) && Character.isUpperCase(c));
			}

			@Override
			public String getPropertyName() {
				return PropertyConstants.IS_CAPITALIZED;
			}
		};
	}
	
	private static PropertyExtractor createPrefixPropertyExtractor(final int length) {
		return new PropertyExtractor() {
			@Override
			public String perform(SentenceFst sentence, int pos) {
				String token = sentence.getSentence().get(pos);
				// Shorter tokens give "-"; with length 3, "maison" gives "mai" and "le" gives "-".
				if (token.length() < length)
					return "-";
				return token.substring(0, length);
			}

			@Override
			public String getPropertyName() {
				// Produces "prefix(3)", which getPropertyName turns back into "prefix", and gives
				// each length its own column name.
				return new StringBuilder(PropertyConstants.PREFIX).append("(").append(length).append(")").toString();
			}
		};
	}
	
	private static PropertyExtractor createSuffixPropertyExtractor(final int length) {
		return new PropertyExtractor() {
			@Override
			public String perform(SentenceFst sentence, int pos) {
				String token = sentence.getSentence().get(pos);
				if (token.length() < length)
					return "-";
				// Takes the last length characters: with 3, "maison" gives "son".
				return token.substring(token.length()-length);
			}

			@Override
			public String getPropertyName() {
				return new StringBuilder(PropertyConstants.SUFFIX).append("(").append(length).append(")").toString();
			}
		};
	}
	
	private static PropertyExtractor createACPropertyExtractor() {
		return new PropertyExtractor() {
			@Override
			public String perform(SentenceFst sentence, int pos) {
				// Collects POS values from all lexical transitions leaving the state of token pos.
				State state = sentence.getTokenState(pos);
				String word = sentence.getSentence().get(pos);
				Set<String> concat = new HashSet<String>();
				for (Transition<LexicalEntry> t : sentence.getTransitions(state)) {
					Tag tag = t.getInput().getTag();
					// A single untagged transition makes the whole result "-", even if POS values
					// were already collected.
					if (tag == null)
						return "-";
					else {
						// Only entries whose INTERN tag value is empty are considered.
						if (tag.getValue(InternalTagset.INTERN).isEmpty()) {
							// Both words go through tokens2string, which turns underscores into
							// spaces and closes gaps before punctuation, so "pomme_de_terre"
							// matches "pomme de terre".
							String w = RawText.tokens2string(Arrays.asList(new String[]{t.getInput().getWord()}));
							word = RawText.tokens2string(Arrays.asList(new String[]{word}));
							if (word.equals(w))
								concat.add(tag.getValue(Tagset.POS));
						}
					}
				}
				if (concat.isEmpty())
					return "-";
				else
					return Utils.listOfTags2String(new LinkedList<String>(concat));
			}

			@Override
			public String getPropertyName() {
				return PropertyConstants.AC;
			}
		};
	}
	
	private static PropertyExtractor createMWEIOBPropertyExtractor() {
		return new PropertyExtractor() {
			@Override
			public String perform(SentenceFst sentence, int pos) {
				// The value type requested is the IOB field itself, so this returns the IOB value
				// whenever it is non-empty.
				return getMWEProperty(sentence, pos, InternalTagset.IOB);
			}

			@Override
			public String getPropertyName() {
				return PropertyConstants.MWE_IOB;
			}
		};
	}
	
	private static String getMWEProperty(SentenceFst sentence, int pos, String arg) {
		// A null argument falls back to the POS field.
		String type = arg == null ? Tagset.POS : arg;
		Path<LexicalEntry> path = sentence.getPath();
		// Uses the pos-th transition of the automaton's path, so path transitions must align
		// one-to-one with token positions.
		LexicalEntry e = path.getTransitions().get(pos).getInput();
		Tag t = e.getTag();
		if (t == null)
			return "-";
		else {
			// Returns the requested field only for an empty INTERN value and a non-empty IOB
			// value; otherwise, or when the field is empty, "-".
			if (t.getValue(InternalTagset.INTERN).isEmpty()) {
				String iob = t.getValue(InternalTagset.IOB);
				String propValue = t.getValue(type).isEmpty() ? "-" : t.getValue(type);
				return "".equals(iob) ? "-" : propValue; 
			}
			return "-";
		}
	}
	
	private static PropertyExtractor createMWEPropertyExtractor(final String arg) {
		return new PropertyExtractor() {
			@Override
			public String perform(SentenceFst sentence, int pos) {
				return getMWEProperty(sentence, pos, arg);
			}

			@Override
			public String getPropertyName() {
				// Named with its argument, e.g. "MWE(x)" for argument x.
				return new StringBuilder(PropertyConstants.MWE).append("(").append(arg).append(")").toString();
			}
		};
	}

	/**
	 * Create a property extractor
	 * @param prop property name
	 * @param arguments list of arguments
	 * @param env environment
	 * @return property extractor instance
	 */
	public static PropertyExtractor createInstances(String prop, List<String> arguments, Environment env) {
		// Argument-free properties are matched first, so any arguments given for these names are
		// ignored.
		if (prop.equals(PropertyConstants.TOKEN))
			return createTokenPropertyExtractor();
		if (prop.equals(PropertyConstants.LOWERCASE))
			return createLowercasePropertyExtractor();
		if (prop.equals(PropertyConstants.HAS_HYPHEN))
			return createHasHyphenPropertyExtractor();
		if (prop.equals(PropertyConstants.HAS_DIGIT))
			return createHasDigitPropertyExtractor();
		if (prop.equals(PropertyConstants.IS_MULTIWORD))
			return createIsMultiwordPropertyExtractor(env.getLang());
		if (prop.equals(PropertyConstants.ALL_UPPERCASE))
			return createAllUppercasePropertyExtractor();
		if (prop.equals(PropertyConstants.BOS))
			return createBOSPropertyExtractor();
		if (prop.equals(PropertyConstants.IS_CAPITALIZED))
			return createIsCapitalizedPropertyExtractor();
		if (prop.equals(PropertyConstants.AC))
			return createACPropertyExtractor();
		if (prop.equals(PropertyConstants.MWE_IOB))
			return createMWEIOBPropertyExtractor();
		// Every other name needs an argument; an unknown name with no arguments also ends here
		// with this message.
		if (arguments.size() < 1)
			throw new RuntimeException(new StringBuilder("Property ").append(prop).append(" is not defined or should have at least one argument !").toString());
		// Only the first argument is used; any further arguments are ignored.
		final String arg = arguments.get(0);
		if (prop.equals(PropertyConstants.MWE))
			return createMWEPropertyExtractor(arg);
		if (prop.equals(PropertyConstants.PREFIX))
			return createPrefixPropertyExtractor(Integer.parseInt(arg));
		if (prop.equals(PropertyConstants.SUFFIX))
			return createSuffixPropertyExtractor(Integer.parseInt(arg));
		// Only an unknown name that did have an argument reaches this error.
		throw new RuntimeException(new StringBuilder("Property ").append(prop).append(" is not defined in the system !").toString());
	}
}
