/*
 * Keeps sentences in insertion order and lets callers walk them through an iterator that passes
 * each call to the list's own iterator. Subclasses supply the encoding-aware save, and the
 * one-argument save always uses UTF-8.
 */
package fr.lorrafen.tagging.text;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class Text<T> implements Iterable<Sentence<T>> {
	private final List<Sentence<T>> sentences = new LinkedList<Sentence<T>>();

	@Override
	public Iterator<Sentence<T>> iterator() {
		// The wrapper hands out no list reference, yet remove() still deletes the current sentence
		// from this text.
		return new Iterator<Sentence<T>>() {
			private final Iterator<Sentence<T>> iterator = sentences.iterator();

			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public Sentence<T> next() {
				return iterator.next();
			}

			@Override
			public void remove() {
				iterator.remove();
			}
		};
	}

	public void addSentence(Sentence<T> sentence) {
		sentences.add(sentence);
	}

	public int sentenceCount() {
		return sentences.size();
	}

	/**
	 * Returns the number of tokens in the text (not characters)
	 * 
	 * @return the total size of all sentences
	 */
	public int size() {
		// Counts tokens by walking every sentence on each call, so the cost grows with the number
		// of sentences.
		int cnt = 0;
		for (Sentence<T> s : sentences) {
			cnt += s.size();
		}
		return cnt;
	}

	public void save(String filename) throws IOException {
		save(filename, "UTF-8");
	}

	public abstract void save(String filename, String encoding) throws IOException;

}
