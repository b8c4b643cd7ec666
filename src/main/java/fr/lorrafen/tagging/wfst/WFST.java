/*
 * Stores a weighted transducer as a set of states, an insertion-ordered set of transitions, an
 * outgoing-transition list per state and an id-to-state map, all filled through addState and
 * addTransition. explorePaths lists paths depth-first from the initial state, compose builds the
 * product with another transducer breadth-first over state pairs, and getShortestPath relaxes
 * transitions in topologicalOrderSort order, then walks back from the cheapest final state.
 */
package fr.lorrafen.tagging.wfst;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A WFST is a finite state transducer, it is
 * built of states (nodes) and transition (arcs).
 * <p>
 * The standard representation of an arc is:
 * <pre>
 * i:o/w
 * </pre>
 * Represents an arc with input i, output o and weight w.
 *
 * @param <T> the type of the input and output symbols
 */
public class WFST <T> {

	// stocker les etats
	private final Set<State> states = new HashSet<State>();
	
	// stocker les transitions 
	private final Set<Transition<T>> transitions = new LinkedHashSet<Transition<T>>();
	
	// index sur les transition (map d'etat => liste des transitions
	// (et allez pensez à mettre a  jour lorsque l'on ajoute une transition)
	private final Map<State, List<Transition<T>>> stateIndex = new HashMap<State, List<Transition<T>>>();
	/**
	 * One State per id; addState looks here before creating, so repeated ids reuse the same
	 * object.
	 */
	private final Map<Integer, State> stateIds = new HashMap<Integer, State>();
	
	/**
	 * Returns the first initial state met in hash-set order, so with several initial states which
	 * one is returned is unspecified; null when none.
	 */
	public State getInitialState() {
		for (State q : getStates()) {
			if (q.isInitial()) {
				return q;
			}
		}
		return null;
	}
	
	public Collection<State> getFinalStates() {
		List<State> finals = new LinkedList<State>();
		for (State q : getStates()) {
			if (q.isFinal()) {
				finals.add(q);
			}
		}
		return finals;
	}
	
	public Collection<State> getStates() {
		return states;
	}

	public static void setFinalState(State state) {
		state.setFinal(true);
	}

	public static void setInitialState(State state) {
		state.setInitial(true);
	}

	public Collection<Transition<T>> getTransitions() {
		return transitions;
	}

	public Collection<Transition<T>> getTransitions(State q) {
		// An unknown state gets a fresh empty list that is not stored, so adding to it changes
		// nothing.
		return stateIndex.get(q) == null ? new LinkedList<Transition<T>>() : stateIndex.get(q);
	}


	public Transition<T> addTransition(int src, int dest, T in, T out, double w) {
		State q = addState(src);
		State r = addState(dest);
		Transition<T> trans = new Transition<T>(q,r,in,out, w);
		boolean isCreated = transitions.add(trans);
		// The index is updated only when the set accepted the transition, keeping stateIndex and
		// transitions in step; the new object is returned either way.
		if(isCreated) {
			List<Transition<T>> list = stateIndex.get(q);
			if (list == null) {
				list = new LinkedList<Transition<T>>();
				stateIndex.put(q, list);
			}
			list.add(trans);
		}
		return trans;
	}
	
	public State addState(int id) {
		State q = stateIds.get(id);
		if (q == null) {
			q = new State(id);
			states.add(q);
			stateIds.put(id, q);
			// Every known state gets an empty list at once, so stateIndex.get never yields null
			// for it.
			stateIndex.put(q, new LinkedList<Transition<T>>());
		}
		return q;
	}
	
	public State getState(int id) {
		return stateIds.get(id);
	}
	
	/**
	 * Explores the transducer from the state q
	 * and returns the paths starting at q.
	 */
	private List<Path<T>> explore(State q) {
		// Depth-first: each outgoing transition is put in front of every path found from its
		// destination, or forms a one-step path if the destination has none. With 0->1 (a), 1->2
		// (b), 0->2 (c), explore(0) gives [a,b] and [c]. Assumes no cycle is reachable from q.
		List<Path<T>> paths = new LinkedList<Path<T>>();
		for (Transition<T> t : getTransitions(q)) {
			List<Path<T>> pths = explore(t.getDest());
			if (pths.isEmpty()) {
				Path<T> p = new Path<T>();
				p.addFirst(t);
				paths.add(p);
			}
			for (Path<T> p : pths) {
				p.addFirst(t);
				paths.add(p);
			}
		}
		return paths;
	}
	
	public List<Path<T>> explorePaths() {
		State q = getInitialState();
		return explore(q);
	}
	
	/**
	 * Couple d'etat q_1, q_2
	 *
	 */
	private static class PairState {
		private final State q1;
		private final State q2;
		public PairState(State q1, State q2) {
			super();
			this.q1 = q1;
			this.q2 = q2;
		}
		@Override
		public int hashCode() {
			// Sum of the two hashes, with identity equality below: (a,b) and (b,a) share a hash
			// but are not equal.
			return q1.hashCode()+q2.hashCode();
		}
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof PairState) {
				PairState state = (PairState) obj;
				if (state.q1 == q1 && state.q2 == q2) {
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Numbers pairs in first-seen order, so the initial pair gets 0.
	 */
	private int getStateId(Map<PairState, Integer> states, PairState q) {
		Integer id = states.get(q);
		if (id == null) {
			id = states.size();
			states.put(q, id);
		}
		return id;
	}
	
	/**
	 * Groups q's outgoing transitions by output symbol so compose can fetch, in one lookup, those
	 * whose output matches the other transducer's input.
	 */
	private HashMap<T, List<Transition<T>>> buildStateTransitionIndex(State q) {
		HashMap<T, List<Transition<T>>> map = new HashMap<T, List<Transition<T>>>();
		for (Transition<T> t1 : getTransitions(q)) {
			T output = t1.getOutput();
			List<Transition<T>> list = map.get(output);
			if (list == null) {
				list = new LinkedList<Transition<T>>();
				map.put(output, list);
			}
			list.add(t1);
		}
		return map;
	}
	
	private Map<State, Map<T, List<Transition<T>>>> buildTransitionIndex() {
		Map<State, Map<T, List<Transition<T>>>> index = new HashMap<State, Map<T,List<Transition<T>>>>();
		for (State q : getStates()) {
			index.put(q, buildStateTransitionIndex(q));			
		}
		return index;
	}
	
	public WFST<T> compose(WFST<T> wfst) {
		WFST<T> res = new WFST<T>();
		Map<PairState, Integer> states = new HashMap<PairState, Integer>();
		ArrayDeque<PairState> toDo = new ArrayDeque<PairState>();
		HashSet<PairState> visited = new HashSet<PairState>();
		State q1 = getInitialState();
		State q2 = wfst.getInitialState();
		PairState q = new PairState(q1,q2);
		int stateId = getStateId(states, q);
		State state = res.addState(stateId);
		if (q1.isFinal() && q2.isFinal()) {
			setFinalState(state);
		}
		setInitialState(state);
		Map<State, Map<T, List<Transition<T>>>> index = buildTransitionIndex(); 
		toDo.add(q);
		while (!toDo.isEmpty()) {
			q = toDo.poll();
			if (!visited.contains(q)) {
				visited.add(q);
				q1 = q.q1;
				q2 = q.q2;
				// Each transition of the other transducer leaving q2 is paired with every
				// transition from q1 whose output equals its input; the result keeps t1's input
				// and t2's output and adds the weights, so a:b/1 with b:c/2 gives a:c/3.
				for (Transition<T> t2 : wfst.getTransitions(q2)) {
					T input = t2.getInput();
					List<Transition<T>> transitions = index.get(q1).get(input);
					if (transitions != null) {
						for (Transition<T> t1 : transitions) {
							State r1 = t1.getDest();
							State r2 = t2.getDest();
							PairState r = new PairState(r1,r2);
							// Pairs may be queued many times; the visited check above processes
							// each only once.
							toDo.add(r);
							res.addTransition(getStateId(states, q), getStateId(states, r), t1.getInput(), t2.getOutput(), t1.getWeight()+t2.getWeight());
							if (r1.isFinal() && r2.isFinal()) {
								// A result state is final only when both component states are
								// final.
								setFinalState(res.addState(getStateId(states, r)));
							}
						}
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Kahn's algorithm started from the initial state only: a state is appended when its count of
	 * incoming transitions drops to zero. For 0->1, 0->2, 1->2 the order is 0, 1, 2. A state fed
	 * by an unreached state never reaches zero and is left out.
	 */
	public List<State> topologicalOrderSort() {
		List<State> orderedStates = new ArrayList<State>(getStates().size());
		Map<State, Integer> inCounts = new HashMap<State, Integer>();
		ArrayDeque<State> queue = new ArrayDeque<State>();
		orderedStates.add(getInitialState());
		for (State s : getStates()) {
			inCounts.put(s, 0);
		}
		for (State s : getStates()) {
			for (Transition<T> t : getTransitions(s)) {
				State q = t.getDest();
				inCounts.put(q, inCounts.get(q)+1);
			}
		}
		queue.add(getInitialState());
		while (!queue.isEmpty()) {
			State s = queue.poll();
			for (Transition<T> t : getTransitions(s)) {
				State q = t.getDest();
				inCounts.put(q, inCounts.get(q)-1);
				if (inCounts.get(q) == 0) {
					queue.add(q);
					orderedStates.add(q);
				}
			}
		}
		return orderedStates;
	}
	
	/**
	 * Missing scores count as MAX_VALUE, meaning not yet reached.
	 */
	private static double getScore(Map<State, Double> scores, State q) {
		Double sc = scores.get(q);
		if (sc == null) {
			sc = Double.MAX_VALUE;
		}
		return sc;
	}
	public Path<T> getShortestPath() {
		Map<State, Double> scores = new HashMap<State, Double>();
		Map<State, Transition<T>> prev = new HashMap<State, Transition<T>>();
		scores.put(getInitialState(), 0d);
		// Topological order fixes each state's score before its outgoing transitions are relaxed.
		for (State s : topologicalOrderSort()) {
			double old = getScore(scores, s);
			for (Transition<T> t : getTransitions(s)) {
				double score = old+t.getWeight();
				State r = t.getDest();
				double best = getScore(scores, r);
				if (score < best) {
					scores.put(r, score);
					prev.put(r, t);
				}
			}
		}
		Path<T> path = new Path<T>();
		double bestScore = Double.MAX_VALUE;
		State bestState = null;
		// If no final state was reached, bestState stays null and the path comes back empty with
		// score MAX_VALUE.
		for (State s : getFinalStates()) {
			double score = getScore(scores, s);
			if (score < bestScore) {
				bestState = s;
				bestScore = score;
			}
		}
		path.setScore(bestScore);
		State s;
		// Follows the best incoming transition back until a state with none, such as the initial
		// state, prepending each so the path reads from start to end.
		for (Transition<T> t = prev.get(bestState) ; t != null ; t = prev.get(s)) {
			s = t.getSrc();
			path.addFirst(t);
		}
		return path;
	}
	
}
