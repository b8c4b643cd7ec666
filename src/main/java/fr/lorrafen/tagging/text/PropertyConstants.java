/*
 * Feature names and value strings shared by the extractors and the feature table; "+" and "-" are
 * the boolean outputs, and "-" also marks a missing or inapplicable value.
 */
package fr.lorrafen.tagging.text;

public class PropertyConstants {
	public static final String TRUE_VALUE = "+";
	public static final String FALSE_VALUE = "-";
	public static final String DEFAULT_VALUE = "-";
	
	/**
	 * Name of the raw token feature, which MultiFeaturedElement reads as its lexical value.
	 */
	public static final String TOKEN = "w";
	public static final String LOWERCASE = "lowercase";
	public static final String HAS_HYPHEN = "hasHyphen";
	public static final String HAS_DIGIT = "hasDigit";
	public static final String IS_MULTIWORD = "isMultiword";
	public static final String ALL_UPPERCASE = "allUppercase";
	public static final String BOS = "BOS"; //beginning of sentence
	public static final String IS_CAPITALIZED = "isCapitalized";
	public static final String PREFIX = "prefix";
	public static final String SUFFIX = "suffix";
	public static final String AC = "AC";
	public static final String MWE = "MWE";
	public static final String MWE_IOB = "MWE_IOB";
	
}
