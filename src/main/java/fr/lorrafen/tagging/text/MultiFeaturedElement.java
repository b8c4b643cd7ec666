/*
 * Holds one token's feature values, read by name through a name-to-index map that other elements
 * may share, plus a tag that is set after construction and may stay null.
 */
package fr.lorrafen.tagging.text;

import fr.lorrafen.tagging.lex.Tag;

import java.util.List;
import java.util.Map;

public class MultiFeaturedElement implements LinguisticElement {
	private Tag tag;

	private final Map<String, Integer> featureNameIds;

	private final List<String> features;

	public MultiFeaturedElement(Map<String, Integer> featureNameIds, List<String> features) {
		this.featureNameIds = featureNameIds;
		this.features = features;
	}

	public String get(String featureName) {
		Integer id = featureNameIds.get(featureName);
		if (id == null)
			throw new RuntimeException(new StringBuilder("Error: feature ").append(featureName).append(" does not exist!").toString());
		// The id indexes into features, so the map and the value list must follow the same order;
		// a name absent from the map throws rather than returning null.
		return features.get(id);
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	@Override
	public String getLexicalValue() {
		// Works only if the token feature "w" was among the extracted features.
		return this.get(PropertyConstants.TOKEN);
	}

	@Override
	public Tag getTag() {
		return this.tag;
	}
}
