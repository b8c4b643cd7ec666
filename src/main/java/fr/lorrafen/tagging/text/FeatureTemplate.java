/*
 * Holds an ordered list of TemplateFeature objects that callers add one at a time; getFeatures
 * hands back the live list itself, so any change made through it also shows in toString.
 */
package fr.lorrafen.tagging.text;

import java.util.LinkedList;
import java.util.List;

public class FeatureTemplate {
	private final List<TemplateFeature> features = new LinkedList<TemplateFeature>();

	public boolean addFeature(TemplateFeature f) {
		return features.add(f);
	}

	public List<TemplateFeature> getFeatures() {
		return features;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("FeatureTemplate [").append("features=").append(features).append("]").toString();
	}
}
