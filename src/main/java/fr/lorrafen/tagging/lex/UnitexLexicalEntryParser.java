/*
 * Turns one dictionary line of the form "word,lemma.CATS:feats:feats" into LexicalEntry objects.
 * loadEntry trims the line and builds a base entry from the word, the lemma and the '+'-separated
 * categories. It then makes one copy per ':' feature group and finally drops copies missing a
 * mandatory type, so one line can yield several entries or none.
 */
package fr.lorrafen.tagging.lex;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnitexLexicalEntryParser implements LexicalEntryParser {

    private final boolean hasFlexibleAddition;

    public UnitexLexicalEntryParser(boolean hasFlexibleAddition) {
	this.hasFlexibleAddition = hasFlexibleAddition;
    }

    @Override
    public Collection<LexicalEntry> parse(String entry, Tagset tagset) {
	return loadEntry(entry, tagset);
    }

    private List<LexicalEntry> loadEntry(String entry, Tagset tagset) {
	entry = entry.trim();
	LexicalEntry t = getInitialLexicalEntry(entry, tagset);
	List<LexicalEntry> tags = appendMorphoFeatures(t, entry, tagset);
	tags = checkMandatoryTypes(tags, tagset, entry);
	return tags;
    }

    private LexicalEntry getInitialLexicalEntry(String entry, Tagset tagset) {
	// Group 1 is the text before the first comma and group 2 the text up to the next dot;
	// "chats,chat.N:mp" gives word "chats" and lemma "chat".
	Pattern pat = Pattern.compile("^([^,]+),([^.]*)\\.");
	Matcher m = pat.matcher(entry);
	// The result of find is not checked, so a line without this shape makes group() throw
	// IllegalStateException.
	m.find();
	String w = m.group(1).replaceAll("\\\\", "");
	String lemma = m.group(2).replaceAll("\\\\", "");
	// An empty lemma takes the word, so "chat,.N" has lemma "chat".
	if (lemma.equals(""))
	    lemma = w;
	Tag t = new Tag(tagset);
	// Only the text after the last dot and before the first ':' holds categories; "N+z1:ms" gives
	// categories N and z1.
	int end = entry.lastIndexOf('.');
	String tag = entry.substring(end + 1);
	String[] tags = tag.split(":");
	String[] tab = tags[0].split("\\+");
	for (String cat : tab) {
	    t.addCat(cat, hasFlexibleAddition);
	}
	return new LexicalEntry(w, lemma, t);
    }

    private List<LexicalEntry> checkMandatoryTypes(List<LexicalEntry> entries,
	    Tagset tagset, String entry) {
	List<LexicalEntry> keptEntries = new LinkedList<LexicalEntry>();
	for (LexicalEntry e : entries) {
	    boolean toKeep = true;
	    for (String type : tagset.getMandatoryTypes()) {
		// A missing type prints one warning each, and the entry is dropped.
		if (e.getTag().getCategories(type).isEmpty()) {
		    toKeep = false;
		    System.err.println("Warning: entry " + entry
			    + " misses feature " + type);
		}
	    }
	    if (toKeep) {
		keptEntries.add(e);
	    }
	}
	return keptEntries;
    }

    private List<LexicalEntry> appendMorphoFeatures(LexicalEntry e,
	    String entry, Tagset tagset) {
	// Each ':' group after the first gives one variant; "N:ms:fs" yields one copy with m and s and
	// one with f and s, if the tagset knows those letters.
	int end = entry.lastIndexOf('.');
	String tag = entry.substring(end + 1);
	String[] tags = tag.split(":");
	List<LexicalEntry> list = new LinkedList<LexicalEntry>();
	for (int i = 1; i < tags.length; i++) {
	    String mph = tags[i];
	    HashSet<String> hs = new HashSet<String>();
	    // Only single characters the tagset maps to a type count; the set removes repeats, and a
	    // group with none is skipped.
	    for (int j = 0; j < mph.length(); j++) {
		char c = mph.charAt(j);
		String type = tagset.getType(c + "");
		if (type != null) {
		    hs.add(c + "");
		}
	    }
	    if (hs.size() == 0)
		continue;
	    LexicalEntry res = e.copy();
	    for (String cat : hs) {
		res.addTagFeature(cat);
	    }
	    list.add(res);
	}
	// With no usable group the base entry is returned alone, so this list is never empty.
	if (list.size() == 0) {
	    list.add(e);
	}
	return list;
    }
}
