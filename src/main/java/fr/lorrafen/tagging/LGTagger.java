package fr.lorrafen.tagging;

import com.martiansoftware.jsap.JSAPException;

import fr.lorrafen.tagging.lex.InternalTagset;
import fr.lorrafen.tagging.lex.StandardTagParser;
import fr.lorrafen.tagging.lex.Tag;
import fr.lorrafen.tagging.lex.Tagset;
import fr.lorrafen.tagging.nlp.CRFProcess;
import fr.lorrafen.tagging.nlp.UnitexProcess;
import fr.lorrafen.tagging.text.MultiFeaturedText;
import fr.lorrafen.tagging.text.RawText;
import fr.lorrafen.tagging.text.Sentence;
import fr.lorrafen.tagging.text.TaggedElement;
import fr.lorrafen.tagging.text.TaggedText;
import fr.lorrafen.tagging.text.TextFst;

import java.io.IOException;
import java.io.Reader;

/**
 * Tagging of texts with a CRF model trained by {@link LGTaggerTrain}.
 */
public class LGTagger {

    /**
     * Fixed scratch paths under /tmp, overwritten on every run; not those of training, which
     * {@link Test} learns from again.
     */
    private final static String TMP = "/tmp/tagging.txt";
    private final static String MULTITEXT = "/tmp/tagging-multi.txt";
    private final static String OUTPUT = "/tmp/tagging-out.txt";

    /**
     * Joins the tokens of each segment back, the inverse of the training's decomposition: a token
     * tagged $IS$ joins the one before it, and the segment keeps its first token's tag without the
     * segmentation markers.
     */
    private static TaggedText createComposedTaggedText(TaggedText tt, InternalTagset tagset) {

	final TaggedText res = new TaggedText(tagset);

	for (Sentence<TaggedElement> sentence : tt) {
	    Sentence<TaggedElement> newSentence = new Sentence<TaggedElement>();
	    String w = null;
	    Tag tag = null;
	    for (TaggedElement e : sentence.getSequence()) {
		if (w != null && e.getTag().getCategories().contains(InternalTagset.IS)) {
		    w = w + Utils.MERGE_SEPARATOR + e.getLexicalValue();
		    continue;
		}
		if (w != null)
		    newSentence.add(new TaggedElement(w, tag));
		w = e.getLexicalValue();
		tag = new Tag(e.getTag());
		tag.getCategories().removeAll(tag.getCategories(InternalTagset.IOB_SEG));
	    }
	    if (w != null)
		newSentence.add(new TaggedElement(w, tag));
	    res.addSentence(newSentence);
	}
	return res;
    }

    /**
     * Prints each text tagged, "word TAB tag" lines and a blank line after each sentence.
     */
    public static void main(String[] args) throws JSAPException, IOException, InterruptedException {
	final UnitexProcess unitex = Utils.createUnitexProcess();
	System.err.println("Preparing parameters...");
	final TaggingEnvironment env = new TaggingEnvironment(new LGTaggerArguments(false, args));
	final InternalTagset tagset = new InternalTagset(new Tagset(env.getTagsetPath()));
	final CRFProcess crfpp = Utils.createCRFProcess();
	for (String text : env.getTexts()) {
	    System.err.println("Loading " + text + "...");
	    final RawText rtext = new RawText(text, "utf-8", env.getLang(), env.isWithLexicalAnalysis());
	    rtext.saveForUnitex(TMP, "utf-8");
	    System.err.println("Lexicon lookup...");
	    final Reader reader = unitex.lookup(TMP, "utf-8", env.getLang(), env.getResources());
	    System.err.println("Loading tfst...");
	    final TextFst tfst = new TextFst(reader, tagset, rtext, env.isTaggingWithMWSegmentation());
	    reader.close();
	    System.err.println("Extracting properties...");
	    final MultiFeaturedText mtext = new MultiFeaturedText(rtext, tfst, env.getPropertyExtractors());
	    mtext.save(MULTITEXT);
	    System.err.println("Tagging...");
	    crfpp.test(env.getModelPath(), MULTITEXT, OUTPUT);
	    // crf_test writes the features, then the tag it gives
	    TaggedText ttext = new TaggedText(OUTPUT, mtext.featureCount() + 1, "utf-8", tagset, new StandardTagParser());
	    if (env.isTaggingWithMWSegmentation())
		ttext = createComposedTaggedText(ttext, tagset);
	    ttext.dump();
	}
    }
}
