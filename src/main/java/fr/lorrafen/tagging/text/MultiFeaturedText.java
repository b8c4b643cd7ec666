/*
 * Builds a per-token feature table from a text and its sentence automata, then writes it as
 * tab-separated columns. Each constructor first registers the extractors' names as ids, then walks
 * the text and the automaton sentences in step and runs every extractor on each token position.
 * The tagged variant also copies each token's tag from the input. Every element shares this
 * object's name-to-id map, so the ids given at registration decide which value each name reads.
 */
package fr.lorrafen.tagging.text;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Text representation with a list of features per elements.
 * 
 */
public class MultiFeaturedText extends AnnotatedText<MultiFeaturedElement> {
	/**
	 * <feature name, feature id> mapping
	 */
	private final Map<String, Integer> featureNameIds = new HashMap<String, Integer>();
	
	/**
	 * Names in id order, so save writes the columns in the order the values were extracted.
	 */
	private final List<String> featureNames = new LinkedList<String>();

	/**
	 * Create an instance with a raw text
	 * @param t raw text
	 * @param tfst text automata
	 */
	public MultiFeaturedText(RawText t, TextFst tfst, Collection<PropertyExtractor> propertyExtractors) {
		
		addFeatureNames(propertyExtractors);
		
		// One SentenceFst is taken per text sentence, so the automaton must list sentences in the
		// same order and have at least as many.
		Iterator<SentenceFst> iterator = tfst.iterator();
		for (Sentence<String> sentence : t) {
			SentenceFst sfst = iterator.next();
			this.addSentence(computeRawSentence(sentence, sfst, propertyExtractors));
		}
	}

	/**
	 * Create an instance with a tagged text
	 * @param t tagged text
	 * @param tfst text automata
	 */
	public MultiFeaturedText(TaggedText t, TextFst tfst, Collection<PropertyExtractor> propertyExtractors) {
		
		addFeatureNames(propertyExtractors);

		Iterator<SentenceFst> iterator = tfst.iterator();
		for (Sentence<TaggedElement> sentence : t) {
			SentenceFst sfst = iterator.next();
			this.addSentence(computeTaggedSentence(sentence, sfst, propertyExtractors));
		}
	}
	
	/**
	 * Values are computed from the automaton at each position; the raw sentence only supplies the
	 * number of positions.
	 */
	private Sentence<MultiFeaturedElement> computeRawSentence(Sentence<String> sentence, SentenceFst sfst, Collection<PropertyExtractor> propertyExtractors) {
		List<MultiFeaturedElement> sequence = new ArrayList<MultiFeaturedElement>(sentence.size());
		for (int pos = 0; pos < sentence.size(); pos++) {
			List<String> featureValues = new ArrayList<String>(propertyExtractors.size());
			for (PropertyExtractor extractor : propertyExtractors)
				featureValues.add(extractor.perform(sfst, pos));
			sequence.add(new MultiFeaturedElement(featureNameIds, featureValues));
		}
		return new Sentence<MultiFeaturedElement>(sequence);
	}
	
	private Sentence<MultiFeaturedElement> computeTaggedSentence(Sentence<TaggedElement> sentence, SentenceFst sfst, Collection<PropertyExtractor> propertyExtractors) {
		List<MultiFeaturedElement> sequence = new ArrayList<MultiFeaturedElement>(sentence.size());
		for (int pos = 0; pos < sentence.size(); pos++) {
			List<String> featureValues = new ArrayList<String>(propertyExtractors.size());
			for (PropertyExtractor extractor : propertyExtractors)
				featureValues.add(extractor.perform(sfst, pos));
			
			MultiFeaturedElement mfe = new MultiFeaturedElement(featureNameIds, featureValues);
			// The tag comes from the tagged input at the same position, so the automaton must
			// cover every position of the tagged sentence.
			mfe.setTag(sentence.get(pos).getTag());
			sequence.add(mfe);
		}
		return new Sentence<MultiFeaturedElement>(sequence);
	}
	
	private void addFeatureName(String name) {
		Integer id = featureNameIds.get(name);
		if (id == null) {
			// A new id equals the current map size, so the first name gets 0 and the second 1; a
			// repeated name keeps its first id, so values line up with ids only when extractor
			// names are distinct.
			featureNameIds.put(name, featureNameIds.size());
			featureNames.add(name);
		}
	}
	
	private void addFeatureNames(Collection<PropertyExtractor> propertyExtractors) {
		for (PropertyExtractor extractor : propertyExtractors)
			addFeatureName(extractor.getPropertyName());
	}
	
	/**
	 * Num of features
	 * @return number of features
	 */
	public int featureCount() {
		return featureNames.size();
	}
	
	@Override
	public void save(String filename, String encoding) throws IOException {
		Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), encoding));
		try {
			for (Sentence<MultiFeaturedElement> sentence : this) {
				for (MultiFeaturedElement mfe : sentence) {
					// Each line holds the feature values in id order, each followed by a tab, then
					// the tag or nothing; with features w and lowercase this gives
					// "Paris<TAB>paris<TAB>tag".
					for (String featureName : featureNames)
						out.write(mfe.get(featureName) + "\t");
					if (mfe.getTag() != null)
						out.write(mfe.getTag() + "\n");
					else
						out.write("\n");
				}
				// A blank line separates sentences.
				out.write("\n");
			}
		} finally {
			out.close();
		}
	}
}
