/*
 * Holds an ordered list of transitions and a score; concat and concatFirst build a new path from a
 * copy, leaving the original list unchanged.
 */
package fr.lorrafen.tagging.wfst;

import java.util.LinkedList;
import java.util.List;

public class Path <T> {
	
	private final List<Transition<T>> transitions = new LinkedList<Transition<T>>();
	private double score = 0;

	public Path() {
		super();
	}

	public List<Transition<T>> getTransitions() {
		return transitions;
	}
	
	public void addTransition(Transition<T> t) {
		transitions.add(t);
	}
	
	public void addFirst(Transition<T> t) {
		transitions.add(0,t);
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}
	
	/**
	 * Copies only the transition references; the score is not carried over, so the copy starts at
	 * 0.
	 */
	public Path<T> copy() {
		Path<T> path = new Path<T>();
		for (Transition<T> t : getTransitions()) {
			path.addTransition(t);
		}
		return path;
	}
	
	public Path<T> concat(Transition<T> t) {
		Path<T> path = copy();
		path.addTransition(t);
		return path;
	}
	
	public Path<T> concatFirst(Transition<T> t) {
		Path<T> path = copy();
		path.addFirst(t);
		return path;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("Path ").append(transitions).toString();
	}
}
