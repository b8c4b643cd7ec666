/*
 * Gives each gram string a state id, kept in two maps for lookup both ways, and creates or reuses
 * the matching state in the inherited transducer.
 */
package fr.lorrafen.tagging.wfst;

import java.util.HashMap;
import java.util.Map;

public class BigramWFST<T> extends WFST<T> {

	/**
	 * Stores the state indexes in a map.
	 */
	Map<String, Integer> gramIndexes = new HashMap<String, Integer> ();
	Map<Integer,String> grams = new HashMap<Integer, String> ();
	
	public State addGramState(String gram) {
		Integer index = gramIndexes.get(gram);
		if (index == null) {
			// A new gram takes the current state count as its id: with three states it gets id 3.
			index = getStates().size();
			gramIndexes.put(gram, index);
			grams.put(index, gram);
		}
		return addState(index);
	}
	
	public State getState (String gram) {
		return getState(gramIndexes.get(gram));
	}
	
	public String getStateGram(int index) {
		return grams.get(index);
	}
	
}
