package fr.lorrafen.tagging.text;

import fr.lorrafen.tagging.lex.Tagset;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Creates new instances of some of the Text classes 
 */
public class TextFactory {

	/**
	 * @param filename
	 * @param tagset
	 * @param lastColumnIndex
	 * @return an empty tagged text
	 * @throws IOException
	 */
	public static TaggedText createDefaultTaggedTextInstance(String filename, Tagset tagset, int lastColumnIndex) throws IOException {
		// The file is opened and closed without being read, so the returned text is always empty.
		// A missing file still throws.
		TaggedText text = new TaggedText(tagset);
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "utf-8"));
		reader.close();
		return text;
	}
}
