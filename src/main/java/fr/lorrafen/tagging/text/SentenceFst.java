package fr.lorrafen.tagging.text;

import fr.lorrafen.tagging.lex.InternalTagset;
import fr.lorrafen.tagging.lex.LexicalEntry;
import fr.lorrafen.tagging.lex.LexicalEntryParser;
import fr.lorrafen.tagging.lex.Tag;
import fr.lorrafen.tagging.lex.Tagset;
import fr.lorrafen.tagging.wfst.Path;
import fr.lorrafen.tagging.wfst.State;
import fr.lorrafen.tagging.wfst.Transition;
import fr.lorrafen.tagging.wfst.WFST;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Automaton for one sentence, built from the dictionary's automaton. Simple words become
 * transitions between token boundary states. Longer dictionary entries are split into one
 * transition per token.
 */
public class SentenceFst extends WFST<LexicalEntry> {

	/**
	 * Multiword pieces weigh MW_WEIGHT minus their category count, which stays far below the
	 * simple word weight of 100.
	 */
	private static final double MW_WEIGHT = 10;
	private static final double SIMPLE_WORD_WEIGHT = 100;

	private final boolean withSeg;
	private final LexicalEntryParser parser = LexicalEntryParser.UNITEX_LEXICAL_ENTRY_PARSER;
	private final Path<LexicalEntry> shortestPath;
	private final Tagset augmentedTagset;
	private final List<String> tokens;
	private final Sentence<String> sentence;
	/**
	 * Counts the '@' lines read for this sentence, since only every third one carries a label.
	 */
	private int atLineCount = 0;
	/**
	 * Next free id for intermediate multiword states. constructFST starts it at the input
	 * automaton's state count, so new ids never clash with existing ones.
	 */
	private int lastStateId = 0;

	/**
	 * Entry i is the state where token i starts.
	 */
	private final List<State> tokenStates;

	/**
	 * r: FST
	 * tagset: POS tag set
	 * sentence: tokenised sentence (result returned by the dictionary, without POS tags)
	 * 
	 * The input FST is a file produced by the dictionary (it is in internal format of the dictionary)
	 */
	public SentenceFst(BufferedReader r, Tagset tagset, Sentence<String> sentence, boolean taggingWithSeg) throws IOException {
		withSeg=taggingWithSeg;
		augmentedTagset = new InternalTagset(tagset);
		this.sentence=sentence;
		this.tokens = sentence.getSequence();
		tokenStates = new ArrayList<State>(tokens.size());
		// Both readers consume the shared reader in sequence. The state list must be read before
		// the label list, and each must stop at its own "f" line.
		WFST<Integer> ifst = readInitialFST(r);
		Map<Integer, Collection<LexicalEntry>> entries = readEntries(r);
		constructFST(ifst, entries);
		shortestPath = getShortestPath();
	}
	
	/**
	 * Four header lines are skipped, then there is one line per state until "f". State 0 is
	 * initial, and a line starting with 't' marks a final state.
	 */
	private WFST<Integer> readInitialFST(BufferedReader r) throws IOException{
		r.readLine();
		r.readLine();
		r.readLine();
		r.readLine();
		WFST<Integer> ifst=new WFST<Integer>();
		int stateCount=0;
		String line;
		while ((line = r.readLine()) != null) {
			if (line.equals("f")) {
				// fin de la liste des états
				break;
			}
			State state=ifst.addState(stateCount);
			state.setFinal(line.startsWith("t"));
			state.setInitial(stateCount==0);
			parseState(line, stateCount, ifst);
			stateCount++;
		}
		return ifst;
	}
	
	/**
	 * Label ids start at 1 and advance only on lines that yield entries, so they must match the
	 * label numbers used on the state lines.
	 */
	private Map<Integer,Collection<LexicalEntry>> readEntries(BufferedReader r) throws IOException {
		Map<Integer,Collection<LexicalEntry>> entries = new HashMap<Integer,Collection<LexicalEntry>>();
		int labelId = 1;
		String line;
		while ((line = r.readLine()) != null) {
			if (line.equals("f")) {
				// fin de la liste des étiquettes
				break;
			}
			Collection<LexicalEntry> list = parseLexicalEntry(line);
			if (list != null) {
				entries.put(labelId, list);
				labelId++;
			}
		}
		return entries;
	}
	
	/**
	 * Seule une ligne sur trois commençant par '@' porte une étiquette.
	 */
	private Collection<LexicalEntry> parseLexicalEntry(String line){
		if (!line.startsWith("@")) {
			return null;
		}
		atLineCount++;
		if (atLineCount % 3 != 0) {
			return null;
		}
		Collection<LexicalEntry> list;
		if (line.startsWith("@{") && line.endsWith("}")) {
			// entrée lexicale entre accolades. Dans le cas contraire,
			// il s'agit d'une entrée purement lexicale sans taggage shallow
			// on fait donc du line.substring(2, line.length()-1) pour enlever "@{" et "}"
			list = parser.parse(line.substring(2, line.length()-1),augmentedTagset);
		}
		else {
			list = new LinkedList<LexicalEntry>();
			// Plain entry: only the '@' is dropped, and the rest becomes the word, with no lemma
			// and no tag.
			line=line.substring(1);
			list.add(new LexicalEntry(line, null, null));
		}
		return list;
	}

	/**
	 * Length without spaces and underscores, so tokens and dictionary words compare as character
	 * offsets. For example, "pomme de_terre" gives 12.
	 */
	private static int getTokenLength(String tok) {
		return tok.replaceAll(" ", "").replaceAll("_", "").length();
	}

	/**
	 * States must come in topological order, so that a state's position is set before it is read;
	 * an unset one fails on unboxing. When several entries reach the same state, the last one
	 * written wins.
	 */
	private Map<State,Integer> getStatePositions(List<State> states, WFST<Integer> ifst, Map<Integer,Collection<LexicalEntry>> entries) {
		Map<State,Integer> statePositions = new HashMap<State,Integer>();
		statePositions.put(ifst.getInitialState(), 0);
		for (State state : states) {
			int curr = statePositions.get(state);
			for (Transition<Integer> t : ifst.getTransitions(state)) {
				for (LexicalEntry e : entries.get(t.getInput())) {
					statePositions.put(t.getDest(), curr + getTokenLength(e.getWord()));
				}
			}
		}
		return statePositions;
	}

	/**
	 * When two states share a position, which one is kept depends on the map's iteration order.
	 */
	private Map<Integer,State> getReverseStatePositions(Map<State,Integer> statePositions){
		Map<Integer,State> res = new HashMap<Integer,State>();
		for (Map.Entry<State, Integer> e : statePositions.entrySet()) {
			res.put(e.getValue(), e.getKey());
		}
		return res;
	}

	/**
	 * Rajoute les transitions des entrées lexicales simples
	 */
	private HashMap<State, Integer> constructSimpleTokenTransitions(List<String> tokens, Map<Integer,State> positionStates,
			Map<State, Integer> statePositions, WFST<Integer> ifst, Map<Integer,Collection<LexicalEntry>> entries) {
		// Maps each token's start state to its index, and the end state of the last token to
		// tokens.size().
		HashMap<State, Integer> tokenPositions = new HashMap<State, Integer>();
		int cnt=0;
		int tokenPos = 0;
		State last = positionStates.get(0);
		for (String tok : tokens) {
			int cur = cnt;
			cnt += getTokenLength(tok);
			State s = positionStates.get(cur);
			State d = positionStates.get(cnt);
			// Every token boundary, counted without spaces and underscores, must match a state of
			// the input automaton.
			if (s == null || d == null) {
				throw new RuntimeException("unexpected tokenization for token \"" + tok + "\"!");
			}
			// The flag is set on the input automaton's state. constructFST copies it onto this
			// automaton at the end.
			s.setInitial(cur == 0);
			last = d;
			tokenPositions.put(s, tokenPos);
			for (Transition<Integer> tr : ifst.getTransitions(s)) {
				State trDest = tr.getDest();
				if (trDest == d) {
					int id = tr.getInput();
					for (LexicalEntry e : entries.get(id)) {
						Tag t = e.getTag();
						if (t != null) {
							// The tag is changed in place, so the entry in the label map carries
							// $BS$ from here on.
							t.addCat(InternalTagset.BS);
						}
						addTransition(s.getId(), d.getId(), e, e, SIMPLE_WORD_WEIGHT);
					}
				}
			}
			// pour tous les tokens qui ne correspondent à aucune entrée lexicale, on leur
			// associe une entrée dummy uniquement avec un lemme identique à la chaine du token
			if (getTransitions(getState(s.getId())).size() == 0) {
				LexicalEntry e = new LexicalEntry(tok, null, null);
				addTransition(s.getId(), d.getId(), e, e, SIMPLE_WORD_WEIGHT);
			}
			tokenStates.add(getState(s.getId()));
			tokenPos++;
		}
		// With no tokens, last stays the state at position 0.
		tokenPositions.put(last, tokens.size());
		return tokenPositions;
	}

	/**
	 * On calcule le poids d'une entrée lexicale multimot
	 */
	private static double getTagWeight(Tag t) {
		// For example, a tag with 3 categories weighs 7; more categories give a lower weight.
		return MW_WEIGHT - t.getCategories().size();
	}

	/**
	 * Splits an entry covering tokens spos to dpos-1 into a chain through fresh state ids:
	 * $B$/$BS$ on the first piece, $I$/$IS$ on the rest. With spos=3, dpos=6 and lastStateId=20,
	 * the chain is src->20->21->dest, leaving lastStateId at 22. The entry must span at least two
	 * tokens for the chain to reach dest.
	 */
	private void createDecomposedTransitions(int src, int dest, LexicalEntry e, List<String> tokens, int spos, int dpos) {
		Tag t = new Tag(e.getTag());
		t.addCat(InternalTagset.B);
		t.addCat(InternalTagset.BS);
		LexicalEntry be = new LexicalEntry(tokens.get(spos), e.getLemma(), t);
		addTransition(src, lastStateId, be, be, getTagWeight(t));
		lastStateId++;
		t = new Tag(e.getTag());
		t.addCat(InternalTagset.I);
		t.addCat(InternalTagset.IS);
		// boucle sur l'entière entrée sauf le 1er mot qui a déjà été traité
		for (int pos = spos + 1 ; pos < dpos ; pos++) {
			String word = tokens.get(pos);
			LexicalEntry ie = new LexicalEntry(word, e.getLemma(), t);
			int pieceSrc = lastStateId - 1;
			int pieceDest = lastStateId;
			// si on n'est pas au dernier mot de l'entrée, on réserve un
			// nouveau numéro d'état pour la transition suivante.
			// sinon la transition aboutit à l'état de destination
			if (pos != (dpos-1)) {
				lastStateId++;
			}
			else {
				pieceDest = dest;
			}
			addTransition(pieceSrc, pieceDest, ie, ie, getTagWeight(t));
		}

	}

	/**
	 * On commence déjà par construire un objet stateWordMinSizes qui mappe
	 * un état s avec la taille du mot d'une entrée lexicale résidant sur une
	 * transition sortant de l'état s.
	 */
	private void constructMWTokenTransitions(WFST<Integer> ifst, Map<Integer,Collection<LexicalEntry>> entries,
			Set<State> validStates, List<String> tokens, HashMap<State, Integer> stateTokenPositions) {
		HashMap<State,Integer> stateWordMinSizes = new HashMap<State,Integer>();
		for (State s : getStates()) {
			// on prend juste le mot de la première transition
			// Faudrait prendre la taille la plus petite en fait.
			Iterator<Transition<LexicalEntry>> iterator = getTransitions(s).iterator();
			if (iterator.hasNext()) {
				Transition<LexicalEntry> tr = iterator.next();
				LexicalEntry e = tr.getInput();
				stateWordMinSizes.put(s, getTokenLength(e.getWord()));
			}
		}
		// The copy is taken before any multiword piece is added, so the intermediate states
		// created below are not visited.
		Collection<State> states = new LinkedList<State>(getStates());
		for (State s1 : states) {
			State s = ifst.getState(s1.getId());
			// minSize est la taille du mot simple partant de s.
			// Si s est final, minSize vaudra 0.
			int minSize = s.isFinal() ? 0 : stateWordMinSizes.get(s1);
			// boucle sur l'ensemble des transitions sortant de l'état s
			for (Transition<Integer> tr : ifst.getTransitions(s)) {
				// boucle sur la liste des entrées lexicales associées à l'étiquette
				// qui est accroché à la transition de s à d
				for (LexicalEntry e : entries.get(tr.getInput())) {
					// la taille de l'entrée lexicale
					int size = getTokenLength(e.getWord());
					// d est l'état de destination
					State d = tr.getDest();
					State di = ifst.getState(d.getId());
					// Only entries longer than the first simple word that end on a token boundary
					// are decomposed.
					if (size > minSize && validStates.contains(d)) {
						int spos = stateTokenPositions.get(s);
						int dpos = stateTokenPositions.get(di);
						createDecomposedTransitions(s.getId(), d.getId(), e, tokens, spos, dpos);
					}
				}
			}
		}
	}

	private static Set<Integer> getValidPositions(List<String> tokens) {
		Set<Integer> validPositions = new HashSet<Integer>();
		validPositions.add(0);
		int cnt = 0;
		for (String tok : tokens) {
			cnt += getTokenLength(tok);
			validPositions.add(cnt);
		}
		return validPositions;
	}

	private static Set<State> getValidStates(List<State> states, Set<Integer> validPositions, Map<State, Integer> statePositions) {
		Set<State> validStates = new HashSet<State>();
		for (State state : states) {
			if (validPositions.contains(statePositions.get(state))) {
				validStates.add(state);
			}
		}
		return validStates;
	}

	/**
	 * Order matters: lastStateId is set before any state is created, positions need the
	 * topological sort, and multiword pieces need the simple transitions already built.
	 */
	private void constructFST(WFST<Integer> ifst, Map<Integer,Collection<LexicalEntry>> entries) {
		lastStateId = ifst.getStates().size();
		Set<Integer> validPositions = getValidPositions(tokens);
		List<State> states = ifst.topologicalOrderSort();
		Map<State,Integer> statePositions = getStatePositions(states, ifst, entries);
		Map<Integer,State> reverseStatePositions = getReverseStatePositions(statePositions);
		Set<State> validStates = getValidStates(states, validPositions, statePositions);
		HashMap<State,Integer> stateTokenPositions = constructSimpleTokenTransitions(tokens, reverseStatePositions, statePositions, ifst,
				entries);
		constructMWTokenTransitions(ifst, entries, validStates, tokens, stateTokenPositions);
		// Flags are copied last, only for ids that also exist in the input automaton, so
		// intermediate multiword states are left untouched.
		for (State s : getStates()) {
			State r = ifst.getState(s.getId());
			if (r != null) {
				s.setFinal(r.isFinal());
				s.setInitial(r.isInitial());
			}
		}
	}

	/**
	 * After the first two characters, fields come in "label dest" pairs. For example, "t 3 5 7 6"
	 * adds label 3 to state 5 and label 7 to state 6.
	 */
	private void parseState(String line, int stateId, WFST<Integer> ifst) {
		if (line.length() < 2) {
			return;
		}
		line = line.substring(2);
		String[] tabs = line.split(" ");
		for (int i = 0 ; i < tabs.length ; i += 2) {
			ifst.addTransition(stateId, Integer.parseInt(tabs[i+1]), Integer.parseInt(tabs[i]),
					Integer.parseInt(tabs[i]), 0);
		}
	}

	/**
	 * Extra linguistic information is used.
	 * Constraint: if there are many possible tags for a given word, they must be
	 * tagged in the same way (for example $I$ info).
	 */
	public WFST<String> projectForLexicalAnalysis() {
		WFST<String> fst = new WFST<String>();
		for (Transition<LexicalEntry> tr : getTransitions()) {
			Tag t = tr.getInput().getTag();
			if (t != null) {
				String iob = t.getValue(InternalTagset.IOB);
				String tag = t.getValue(Tagset.POS) + (iob == "" ? "" : ("+" + iob));
				fst.addTransition(tr.getSrc().getId(), tr.getDest().getId(), tr.getInput().getWord(), tag, 0.0);
			}
			else {
				// no tag: every POS category is possible
				for (String cat : augmentedTagset.getCats(Tagset.POS)) {
					fst.addTransition(tr.getSrc().getId(), tr.getDest().getId(), tr.getInput().getWord(), cat, 0.0);
				}
			}
		}
		for (State state : getStates()) {
			State q = fst.getState(state.getId());
			q.setInitial(state.isInitial());
			q.setFinal(state.isFinal());
		}
		return fst;
	}

	/**
	 * Indexed by token position, from 0 to tokens.size()-1.
	 */
	public State getTokenState(int tokenPos) {
		return tokenStates.get(tokenPos);
	}

	public Sentence<String> getSentence() {
		return sentence;
	}

	public Path<LexicalEntry> getPath() {
		return shortestPath;
	}

}
