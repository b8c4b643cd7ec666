/*
 * Trains a CRF tagging model from a one-word-per-line reference corpus. It optionally splits
 * multiword segments into marked tokens, builds a Unitex dictionary from the corpus words and
 * looks the raw text up in the configured lexicons. It then extracts features from the resulting
 * text automaton and runs CRF++ learning. The model, its text dump, the lexicon and the
 * configuration are copied next to the model path.
 */
package fr.lorrafen.tagging;

import com.martiansoftware.jsap.JSAPException;

import fr.lorrafen.tagging.lex.InternalTagset;
import fr.lorrafen.tagging.lex.StandardTagParser;
import fr.lorrafen.tagging.lex.Tag;
import fr.lorrafen.tagging.lex.TagParser;
import fr.lorrafen.tagging.lex.Tagset;
import fr.lorrafen.tagging.nlp.CRFProcess;
import fr.lorrafen.tagging.nlp.UnitexProcess;
import fr.lorrafen.tagging.text.MultiFeaturedText;
import fr.lorrafen.tagging.text.RawText;
import fr.lorrafen.tagging.text.Sentence;
import fr.lorrafen.tagging.text.TaggedElement;
import fr.lorrafen.tagging.text.TaggedText;
import fr.lorrafen.tagging.text.TextFst;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Training of the CRF model.
 */

public class LGTaggerTrain {

    /**
     * Working files sit at fixed paths under /tmp, so two trainings run at the same time would
     * overwrite each other's files.
     */
    private final static String TMP = "/tmp/tmp.txt";
    private final static String TEMPLATE = "/tmp/templates.txt";
    private final static String MULTICORPUS = "/tmp/multi.txt";
    private final static String CRF = "/tmp/crfmodel";
    private final static String DICO = "/tmp/dico";

    /**
     * Writes each distinct corpus word with its gold tag as a Unitex dictionary, compresses it and
     * installs it as <model>.bin and <model>.inf.
     */
    private static void constructTrainingCorpusLexicon(TaggedText t, UnitexProcess unitex, TrainEnvironment env) throws IOException, InterruptedException {
	final HashSet<String> dico = new HashSet<String>();
	for (Sentence<TaggedElement> s : t)
	    for (TaggedElement e : s) {
		String w = RawText.tokens2string(Arrays.asList(new String[] { e.getLexicalValue() }));
		// The four punctuation tokens are left out of this lexicon.
		if (!",".equals(w) && !".".equals(w) && !"-".equals(w) && !"'".equals(w))
		    dico.add(w + "," + "." + e.getTag().getValue() + "+" + InternalTagset.INT);
	    }

	BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(DICO + ".dic"), Utils.UTF8));
	for (String s : dico)
	    writer.write(s + "\n");
	writer.close();
	// The entries are converted to little-endian encoding before compression, and compression
	// produces the .bin and .inf pair that is copied below.
	unitex.convert(DICO + ".dic", Utils.UTF8, "LITTLE-ENDIAN");
	unitex.compress(DICO + ".dic");
	Utils.copy(DICO + ".bin", env.getModelPath() + ".bin");
	Utils.copy(DICO + ".inf", env.getModelPath() + ".inf");
    }

    /**
     * Splits every token on "_" into separate elements that keep the original tag;
     * "pomme_de_terre" tagged N gives pomme N+BS, de N+IS, terre N+IS.
     */
    private static TaggedText createDecomposedTaggedText(String filename, String encoding, InternalTagset tagset, TagParser parser, int format) throws IOException {

	final TaggedText tt = new TaggedText(filename, encoding, tagset, parser, format);
	final TaggedText res = new TaggedText(tagset);

	for (Sentence<TaggedElement> sentence : tt) {
	    Sentence<TaggedElement> newSentence = new Sentence<TaggedElement>();
	    for (TaggedElement e : sentence.getSequence()) {
		String w = e.getLexicalValue();
		Tag tag = e.getTag();
		int i = 0;
		for (String tok : w.split(LGTaggerConstants.TOKEN_SEPARATOR)) {
		    Tag t = new Tag(tag);
		    // first token of a segment gets the begin marker, the others the inside marker
		    if (i == 0)
			t.addCat(InternalTagset.BS);
		    else
			t.addCat(InternalTagset.IS);
		    newSentence.add(new TaggedElement(tok, t));
		    i++;
		}
	    }
	    res.addSentence(newSentence);
	}
	return res;
    }

    private static TaggedText prepareCorpus(String filename, String encoding, InternalTagset tagset, TagParser parser, int format, boolean isTaggingWithSeg) throws IOException {
	if (isTaggingWithSeg)
	    return createDecomposedTaggedText(filename, encoding, tagset, parser, format);
	else
	    return new TaggedText(filename, encoding, tagset, parser, format);
    }

    public static void main(String[] args) throws JSAPException, IOException, InterruptedException {
	final UnitexProcess unitex = Utils.createUnitexProcess();
	System.err.println("Preparing parameters...");
	final TrainEnvironment env = new TrainEnvironment(new LGTaggerArguments(true, args));
	env.generateCRFTemplates(TEMPLATE, true);
	final InternalTagset tagset = new InternalTagset(new Tagset(env.getTagsetPath()));
	System.err.println("Preparing corpus...");
	// The same tagged corpus feeds the lexicon, the raw text and the feature extraction, so all
	// three see the same tokenisation.
	final TaggedText tcorpus = prepareCorpus(env.getRefCorpus(), "utf-8", tagset, new StandardTagParser(), TaggedText.ONE_WORD_PER_LINE, env.isTaggingWithMWSegmentation());
	final RawText rcorpus = tcorpus.toRawText();
	rcorpus.saveForUnitex(TMP, "utf-8");
	System.err.println("Creating training corpus lexicon...");
	// Runs before the lookup, although the lookup below only passes the configured resources.
	constructTrainingCorpusLexicon(tcorpus, unitex, env);
	System.err.println("Lexicon lookup...");
	List<String> resources = new LinkedList<String>(env.getResources());
	// The lookup works on the raw text saved at TMP; the resource list is copied so the
	// environment's own list is not handed to the lookup call.
	final Reader reader = unitex.lookup(TMP, "utf-8", env.getLang(), resources);
	System.err.println("Loading tfst...");
	final TextFst tfst = new TextFst(reader, tagset, rcorpus, env.isTaggingWithMWSegmentation());
	reader.close();
	System.err.println("Extracting properties...");
	// Combines the gold tags with properties taken from the automaton to give the multi-column
	// training file.
	final MultiFeaturedText mcorpus = new MultiFeaturedText(tcorpus, tfst, env.getPropertyExtractors());
	System.err.println("Saving...");
	mcorpus.save(MULTICORPUS);
	final CRFProcess crfpp = Utils.createCRFProcess();
	// The threshold from the arguments is passed to the CRF++ learner together with the templates
	// written at the start of main.
	crfpp.learn(TEMPLATE, MULTICORPUS, CRF, env.getThreshold());
	Utils.copy(CRF, env.getModelPath());
	Utils.copy(CRF + ".txt", env.getModelPath() + ".crf");
	Utils.copy(env.getConfig(), env.getModelPath() + ".cfg");
    }
}
