/*
 * Runs a real Unitex lookup on a small compressed dictionary and checks the TextFst built from its
 * output. There must be one SentenceFst per sentence, and each path must have exactly one
 * transition per token, in order, with its tag.
 */
package fr.lorrafen.tagging.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.lorrafen.tagging.Utils;
import fr.lorrafen.tagging.lex.InternalTagset;
import fr.lorrafen.tagging.lex.Tag;
import fr.lorrafen.tagging.lex.Tagset;
import fr.lorrafen.tagging.nlp.UnitexProcess;
import fr.lorrafen.tagging.wfst.Transition;
import fr.lorrafen.tagging.lex.LexicalEntry;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextFstTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void lookupGivesOneAutomatonPerSentenceAndSplitsTheMultiwordEntry() throws Exception {
	File dic = tmp.newFile("mini.dic");
	// The dictionary is written in UTF-16LE with a leading BOM; compress then builds mini.bin
	// beside it, which the lookup below reads.
	Files.write(dic.toPath(), "\uFEFFle,.DET:ms\nchat,.N:ms\nmange,manger.V:P3s\nune,un.DET:fs\npomme,.N:fs\nde,.PREP\nterre,.N:fs\npomme de terre,.N:fs\nil,.PRO:3ms\ndort,dormir.V:P3s\n"
		.getBytes(StandardCharsets.UTF_16LE));
	UnitexProcess unitex = Utils.createUnitexProcess();
	unitex.compress(dic.getPath());

	RawText text = new RawText();
	text.addSentence(new Sentence<String>(new ArrayList<String>(Arrays.asList("Le", "chat", "mange", "une", "pomme", "de", "terre", "."))));
	// The tokens "}" and "." are in no dictionary entry.
	text.addSentence(new Sentence<String>(new ArrayList<String>(Arrays.asList("Il", "dort", "}", "."))));
	File txt = tmp.newFile("text.txt");
	text.saveForUnitex(txt.getPath(), "utf-8");
	Reader reader = unitex.lookup(txt.getPath(), "utf-8", "French", Collections.singletonList(new File(tmp.getRoot(), "mini.bin").getPath()));
	TextFst tfst = new TextFst(reader, new InternalTagset(new Tagset("example/tagset.txt")), text, false);
	reader.close();

	List<SentenceFst> sentences = new ArrayList<SentenceFst>();
	for (SentenceFst s : tfst)
	    sentences.add(s);
	assertEquals(2, sentences.size());
	List<String> tags = new ArrayList<String>();
	for (SentenceFst s : sentences) {
	    List<Transition<LexicalEntry>> path = s.getPath().getTransitions();
	    // There is one transition per token, including across the multiword entry.
	    assertEquals(s.getSentence().size(), path.size());
	    for (int i = 0; i < path.size(); i++) {
		assertEquals(s.getSentence().get(i), path.get(i).getInput().getWord());
		Tag tag = path.get(i).getInput().getTag();
		// Each tag is recorded as its POS followed by its $IOB$ value; a token without a lexicon
		// entry records null.
		tags.add(tag == null ? null : tag.getValue("POS") + tag.getValue("$IOB$"));
	    }
	}
	// The entry pomme de terre comes out as N$B$ followed by two N$I$, one transition per token.
	// Tokens with no entry, the final periods and "}", give null.
	assertEquals(Arrays.asList("DET", "N", "V", "DET", "N$B$", "N$I$", "N$I$", null, "PRO", "V", null, null), tags);
    }
}
