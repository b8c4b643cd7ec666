/*
 * Tests the composition, shortest path and path listing of the string-typed WFST. twoPaths builds
 * one shared automaton with two routes from initial state 0 to final state 3, which both path
 * tests search. inputs reduces a found Path to its input symbols, so a route can be compared as a
 * list or as its toString form.
 */
package fr.lorrafen.tagging.wfst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WFSTTest {

	private static List<String> inputs(Path<String> path) {
		List<String> res = new ArrayList<String>();
		for (Transition<String> t : path.getTransitions())
			res.add(t.getInput());
		return res;
	}

	/**
	 * 0 -a/5-> 1 -b/1-> 3 and 0 -c/1-> 2 -d/2-> 3, 3 final.
	 */
	private static WFST<String> twoPaths() {
		WFST<String> fst = new WFST<String>();
		// Route a,b weighs 5+1 = 6 and route c,d weighs 1+2 = 3, so the two path tests can tell
		// the lighter route apart.
		fst.addTransition(0, 1, "a", "a", 5);
		fst.addTransition(1, 3, "b", "b", 1);
		fst.addTransition(0, 2, "c", "c", 1);
		fst.addTransition(2, 3, "d", "d", 2);
		fst.getState(0).setInitial(true);
		fst.getState(3).setFinal(true);
		return fst;
	}

	@Test
	public void composeMatchesOutputsWithInputs() {
		WFST<String> a = new WFST<String>();
		a.addTransition(0, 1, "a", "x", 1);
		a.addTransition(0, 1, "b", "y", 2);
		a.getState(0).setInitial(true);
		a.getState(1).setFinal(true);
		WFST<String> b = new WFST<String>();
		b.addTransition(0, 1, "x", "X", 0.5);
		b.getState(0).setInitial(true);
		b.getState(1).setFinal(true);
		// Only the x output of a meets an input of b, so the y transition has no partner and is
		// expected to vanish. The single result pairs a's input with b's output and adds the
		// weights, 1 + 0.5 = 1.5.
		WFST<String> c = a.compose(b);
		assertEquals(1, c.getTransitions().size());
		Transition<String> t = c.getTransitions().iterator().next();
		// The weight is a double, so the concatenation prints it as 1.5.
		assertEquals("a:X/1.5", t.getInput() + ":" + t.getOutput() + "/" + t.getWeight());
		// The joined source must be initial and the joined destination final, because both
		// operands' start and end states carry those flags.
		assertTrue(t.getSrc().isInitial() && t.getDest().isFinal());
	}

	@Test
	public void shortestPathTakesTheLighterPath() {
		Path<String> path = twoPaths().getShortestPath();
		assertEquals(Arrays.asList("c", "d"), inputs(path));
		// An exact delta of 0 works because 1 + 2 is exactly 3.0 in floating point.
		assertEquals(3.0, path.getScore(), 0);
	}

	@Test
	public void explorePathsListsEveryPath() {
		List<String> paths = new ArrayList<String>();
		for (Path<String> p : twoPaths().explorePaths())
			paths.add(inputs(p).toString());
		// Checking the size together with containsAll requires exactly the two routes, in either
		// order.
		assertEquals(2, paths.size());
		assertTrue(paths.containsAll(Arrays.asList("[a, b]", "[c, d]")));
	}
}
