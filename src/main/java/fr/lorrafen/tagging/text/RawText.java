/*
 * Holds a text as sentences of token strings. It is loaded either by running the Unitex sentence
 * segmenter and then the tokenizer on a plain file, or from a file already laid out one token per
 * line with blank lines between sentences. tokens2string turns a token list back into readable
 * text; save writes one such line per sentence, and saveForUnitex adds the {S} marker that
 * loadSentences splits on.
 */
package fr.lorrafen.tagging.text;

import fr.lorrafen.tagging.LGTaggerConstants;
import fr.lorrafen.tagging.nlp.Tokenizer;
import fr.lorrafen.tagging.nlp.UnitexProcess;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.LinkedList;
import java.util.List;

public class RawText extends Text<String> {
	public RawText() {
		super();
	}

	public RawText(String textFilename, String encoding, String lang, boolean withSegmentation) throws IOException, InterruptedException {
		if (withSegmentation)
			loadTextWithSegmentation(textFilename, encoding, lang);
		else
			loadTextAlreadySegmented(textFilename, encoding);
	}

	private void loadTextWithSegmentation(String textFilename, String encoding, String lang) throws IOException, InterruptedException {
		Tokenizer tokenizer = new Tokenizer(lang);
		
		// The Unitex tool at LGTAGGER_UNITEX_PATH segments the file, and its output is read back
		// as sentences that are each tokenized.
		UnitexProcess unitex = new UnitexProcess(LGTaggerConstants.LGTAGGER_UNITEX_PATH);
		for (String sentence : loadSentences(unitex.sentenceSegmenter(textFilename, encoding, lang)))
			this.addSentence(new Sentence<String>(tokenizer.perform(sentence)));
	}

	private void loadTextAlreadySegmented(String textFilename, String encoding) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(textFilename), encoding));
		
		List<String> currentSentence = new LinkedList<String>();
		boolean inside = false;
		String line;

		while ((line = reader.readLine()) != null) {
			// Every blank line closes a sentence, even an empty one: "a\nb\n\n\nc" gives [a, b],
			// [], [c].
			if (line.equals("")) {
				this.addSentence(new Sentence<String>(currentSentence));
				currentSentence = new LinkedList<String>();
				inside = false;
			}
			else {
				currentSentence.add(line);
				inside = true;
			}
		}
		// Keeps a last sentence that has no blank line after it.
		if (inside)
			this.addSentence(new Sentence<String>(currentSentence));
		
		reader.close();
	}

	private List<String> loadSentences(Reader reader) throws IOException {

		// read segmented sentences and load them
		List<String> list = new LinkedList<String>();
		BufferedReader breader = new BufferedReader(reader);
		
		String line;
		while ((line = breader.readLine()) != null) {
			// Splits on the literal {S} marker, so one line may yield several sentences. A piece
			// that is blank once trimmed is skipped.
			for (String s : line.split("\\{S\\}"))
				if (!s.trim().equals(""))
					list.add(s.trim());
		}
		
		breader.close();
		return list;
	}

	public static String tokens2string(List<String> tokens) {
		String s = "";
		for (String token : tokens) {
			// Underscores inside a token become spaces before the tokens are joined with single
			// spaces.
			token = token.replaceAll("_", " ");
			s += " " + token;
		}
		s = s.trim();
		// Reattaches punctuation: tokens l', homme, ",", etc, "." give "l'homme, etc.", and "porte
		// - monnaie" gives "porte-monnaie".
		s = s.replaceAll(" - ", "-");
		s = s.replaceAll(" \\.", ".");
		s = s.replaceAll(" ,", ",");
		s = s.replaceAll("' ", "'");
		return s;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Sentence<String> sentence : this) {
			// Uses the same token-per-line layout that loadTextAlreadySegmented reads, with a
			// blank line after each sentence.
			for (String w : sentence.getSequence())
				sb.append(w).append("\n");
			sb.append("\n");
		}
		return sb.toString();
	}
	
	@Override
	public void save(String filename, String encoding) throws IOException {
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), encoding));
		for (Sentence<String> sentence : this) {
			writer.append(tokens2string(sentence.getSequence()));
			writer.newLine();
		}
		writer.close();
	}
	
	public void saveForUnitex(String filename, String encoding) throws IOException {
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), encoding));
		for (Sentence<String> sentence : this) {
			writer.append(tokens2string(sentence.getSequence()));
			// The {S} marker ends each sentence, matching the split done in loadSentences.
			writer.append("{S}");
			writer.newLine();
		}
		writer.close();
	}
}
