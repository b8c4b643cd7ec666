/*
 * Keeps lexical entries in a LexicalTree indexed by the token sequence of each entry's word, and
 * answers lookups by passing the position, tokens and length limit to that tree. Words are
 * tokenized before insertion, so lookups match token lists, not raw strings.
 */
package fr.lorrafen.tagging.lex;

import fr.lorrafen.tagging.nlp.Tokenizer;
import fr.lorrafen.tagging.tree.LexicalTree;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

public class TreeDico extends Dico {

    private final LexicalTree tree;

    public TreeDico(Reader reader, Tagset tagset, LexicalEntryParser parser,
	    String lang, String id) throws IOException {
	// Assigned before loadDico so the tree already exists for any addLexicalEntry call made while
	// loading.
	tree = new LexicalTree();
	super.loadDico(reader, tagset, parser, lang, false);
    }

    @Override
    public List<LookupMatch> lookup(int position, List<String> tokens,
	    int max_length) {

	return tree.lookup(position, tokens, max_length);
    }

    /**
     * 1. Tokenize the entry 2. Add those tokens to the tree
     * 
     * @param entry
     * @param tokenizer
     */
    @Override
    protected void addLexicalEntry(LexicalEntry entry, Tokenizer tokenizer) {
	List<String> wordTokens = tokenizer.perform(entry.getWord());
	tree.addLexicalEntry(wordTokens, entry);
    }
}
