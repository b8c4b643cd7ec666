package fr.lorrafen.tagging.text;

/**
 * Interface that define the abstract methods to implement in order to create property extractors
 */
public interface PropertyExtractor {
	
	/**
	 * Extract a property of the token at the position
	 * @return property value
	 */
	public String perform(SentenceFst sentence, int pos);
	
	/**
	 * Name of the created property
	 */
	public String getPropertyName();

}
