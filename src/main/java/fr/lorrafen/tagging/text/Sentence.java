package fr.lorrafen.tagging.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Sentence <T> implements Iterable<T>{
	private final List<T> sequence;
	
	/**
	 * Create an empty sentence
	 */
	public Sentence() {
		this.sequence = new ArrayList<T>();
	}
	
	/**
	 * Create a sentence
	 * @param sequence sequence of elements
	 */
	public Sentence(List<T> sequence) {
		// Stores the given list without copying it, so changes made through either reference are
		// shared.
		this.sequence = sequence;
	}

	@Override
	public Iterator<T> iterator() {
		// Also delegates remove, so removing through the iterator edits the sentence itself.
		return new Iterator<T>() {
			private final Iterator<T> iterator = sequence.iterator();
			
			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public T next() {
				return iterator.next();
			}

			@Override
			public void remove() {
				iterator.remove();
			}
		};
	}
	
	/**
	 * Add an element at the end of the sequence
	 * @param e element
	 */
	public void add(T e) {
		sequence.add(e);
	}
	
	/**
	 * Add an element at the top of the sequence
	 * @param e element
	 */
	public void addFirst(T e) {
		// Inserts at index 0, which shifts every existing element by one.
		sequence.add(0, e);
	}
	
	/**
	 * Get the sequence
	 * @return sequence of elements
	 */
	public List<T> getSequence() {
		return sequence;
	}
	
	/**
	 * Get an element at the specified position
	 * @param pos position
	 * @return element
	 */
	public T get(int pos) {
		return sequence.get(pos);
	}
	
	/**
	 * Num of elements in the sentence
	 * @return sentence length
	 */
	public int size() {
		return sequence.size();
	}
}
