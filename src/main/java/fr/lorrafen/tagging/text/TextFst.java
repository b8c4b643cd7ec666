/*
 * Reads one stream holding sentence automata one after another and builds one SentenceFst for each
 * sentence of the raw text, in order.
 */
package fr.lorrafen.tagging.text;

import fr.lorrafen.tagging.lex.InternalTagset;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TextFst implements Iterable<SentenceFst> {
	private final List<SentenceFst> sentences = new LinkedList<SentenceFst>();
	
	public TextFst(Reader reader, InternalTagset tagset, RawText text, boolean taggingWithSeg) throws IOException {
		BufferedReader r = new BufferedReader(reader);
		// Skips the first character, then parses the rest of that line as an integer and discards
		// it; a non-numeric line throws NumberFormatException.
		r.read();
		Integer.parseInt(r.readLine());
		for (Sentence<String> sentence : text) {
			// Every SentenceFst reads from the same reader, so each must consume exactly its own
			// block for the next one to line up.
			addSentence(new SentenceFst(r, tagset, sentence, taggingWithSeg));
		}
	}

	@Override
	public Iterator<SentenceFst> iterator() {
		return sentences.iterator();
	}
	
	public void addSentence(SentenceFst sentence) {
		sentences.add(sentence);
	}
}
