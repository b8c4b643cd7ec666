package fr.lorrafen.tagging.text;

import fr.lorrafen.tagging.lex.TagParser;
import fr.lorrafen.tagging.lex.Tagset;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;

/**
 * By default, taggedtext format here is Words\tCATS where CATS contains
 * <tag>value</> explicit format ( cat.toString() of TagParser ) Tagging shall
 * preserve the extra linguistic information from this kind of text, so any kind
 * of extra information is added at the end of the tagged string.
 */
public class TaggedText extends AnnotatedText<TaggedElement> {
	public static final String TAGGED_TEXT_SEP = "\t";

	public static final int ONE_WORD_PER_LINE = 0;
	public static final int ONE_SENTENCE_PER_LINE = 1;
	private final Tagset tagset;

	public TaggedText(Tagset tagset) {
		this.tagset = tagset;
	}

	/**
	 * Loads a tagged text in the given format: one word per line (word and
	 * CATS separated by a tab) or one sentence per line ("word/CATS" items).
	 * 
	 * @param filename
	 * @param encoding
	 * @param tagset
	 * @param format
	 * @throws IOException
	 */
	public TaggedText(String filename, String encoding, Tagset tagset, TagParser parser, int format) throws IOException {
		// Any format other than the two constants loads nothing and leaves the text empty.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), encoding));
		this.tagset = tagset;
		try {
			if (format == ONE_WORD_PER_LINE) {
				// This format always uses two columns.
				loadOneWordPerLineText(filename, reader, tagset, parser, 2);
			}
			if (format == ONE_SENTENCE_PER_LINE) {
				loadOneSentencePerLineText(filename, reader, tagset, parser);
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * Loads a one word per line text with the given number of tab-separated
	 * columns: the first column is the word, the last one is parsed by the
	 * tag parser.
	 * 
	 * @param filename
	 * @param encoding
	 * @param tagset
	 * @param parser
	 * @throws IOException
	 */
	public TaggedText(String filename, int columnCount, String encoding, Tagset tagset, TagParser parser) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), encoding));
		this.tagset = tagset;
		try {
			loadOneWordPerLineText(filename, reader, tagset, parser, columnCount);
		} finally {
			reader.close();
		}
	}

	/**
	 * A blank line closes a sentence, so consecutive blank lines add empty sentences. A last
	 * sentence without a trailing blank line is still added.
	 */
	private void loadOneWordPerLineText(String filename, BufferedReader reader, Tagset tagset, TagParser parser, int columnCount)
			throws IOException {
		Sentence<TaggedElement> sentence = new Sentence<TaggedElement>();
		String line;
		boolean inSentence = false;
		while ((line = reader.readLine()) != null) {
			if (line.equals("")) {
				addSentence(sentence);
				inSentence = false;
				sentence = new Sentence<TaggedElement>();
				continue;
			}
			String[] tab = line.split(TAGGED_TEXT_SEP);
			if (tab.length != columnCount) {
				throw new RuntimeException("Error in Tagged Text (" + filename + "): line " + line
						+ " should have two fields: word and tag!");
			}
			// The word comes from the first column and the tag from the last; middle columns are
			// ignored.
			sentence.add(new TaggedElement(tab[0], parser.parse(tab[columnCount-1], tagset)));
			inSentence = true;
		}
		if (inSentence) {
			addSentence(sentence);
		}
	}

	private void loadOneSentencePerLineText(String filename, BufferedReader reader, Tagset tagset, TagParser parser) throws IOException {
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.equals("")) {
				continue;
			}
			Sentence<TaggedElement> sentence = new Sentence<TaggedElement>();
			// A double space yields an empty item, which fails the format check below.
			for (String item : line.split(" ")) {
				// replace all but one '/' by '#'
				int count = item.length() - item.replaceAll("/", "").length();
				// Only the last '/' is kept, so "1/2/NUM" becomes "1#2/NUM", giving the word "1#2"
				// and the tag "NUM".
				for (int k = 1; k < count; k++) {
					item = item.replaceFirst("/", "#");
				}
				// retrieve cats and word
				// extra '/' have already been replaced by '#'
				String[] parts = item.split("/");
				// if not exactly two parts: problem of text format
				if (parts.length != 2) {
					// sentenceCount() counts the sentences loaded so far, not file lines, because
					// blank lines are skipped.
					throw new RuntimeException(filename + " not in good format" + " (line " + sentenceCount() + "):" + Arrays.asList(parts)
							+ "\n" + line);
				}
				sentence.add(new TaggedElement(parts[0].trim(), parser.parse(parts[1], tagset)));
			}
			addSentence(sentence);
		}
	}

	@Override
	public void save(String filename, String encoding) throws IOException {
		OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(filename), encoding);
		try {
			write(out);
		} finally {
			out.close();
		}
	}

	private void write(OutputStreamWriter out) throws IOException {
		String word;
		for (Sentence<TaggedElement> sentence : this) {
			for (TaggedElement e : sentence) {
				word = e.getLexicalValue();
				// Every element needs a tag. Output has one word per line and a blank line after
				// each sentence.
				out.append(word).append(TAGGED_TEXT_SEP).append(tagset.getPrintable(e.getTag().getValue())).append("\n");
			}
			out.append("\n");
			out.flush();
		}
	}

	/**
	 * Dump on stdout
	 * 
	 * @throws IOException
	 */
	public void dump() throws IOException {
		dump("utf-8");
	}

	public void dump(String encoding) throws IOException {
		// The writer is not closed, so System.out stays open; write flushes after each sentence.
		write(new OutputStreamWriter(System.out, encoding));
	}

	/**
	 * Tags are dropped, and sentence boundaries are kept.
	 */
	public RawText toRawText() {
		RawText t = new RawText();
		for (Sentence<TaggedElement> sentence : this) {
			Sentence<String> s = new Sentence<String>();
			for (TaggedElement e : sentence) {
				s.add(e.getLexicalValue());
			}
			t.addSentence(s);
		}
		return t;
	}

	public Tagset getTagset() {
		return tagset;
	}
}
