/*
 * Checks two lattice computations through their expected results: viterbi must return the labels
 * of the highest-scoring whole path, and a node's alpha must be the log-sum-exp of each
 * predecessor's alpha plus its arc weight, plus the node's own weight.
 */
package fr.lorrafen.tagging.wfst;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LatticeTest {

	@Test
	public void viterbiFindsTheBestPathNotTheBestNodes() {
		// A is the best node at each position, but B -> B scores 5
		Lattice lattice = new Lattice(3, 2);
		// The last Node argument is the node weight, as the alpha test below shows. Summing node
		// weights and arc weights, A,A,A scores 1+1+1 = 3 and A,B,B scores 1+0+0+5 = 6, while
		// B,B,B scores 0+0+0+5+5 = 10, the best.
		for (int x = 0; x < 3; x++) {
			lattice.setNode(x, 0, new Node("A", "w" + x, x, 1));
			lattice.setNode(x, 1, new Node("B", "w" + x, x, 0));
		}
		for (int x = 0; x < 2; x++)
			for (int y = 0; y < 2; y++)
				for (int z = 0; z < 2; z++)
					lattice.getNode(x, y).addArc(new Arc(lattice.getNode(x, y), lattice.getNode(x + 1, z), y == 1 && z == 1 ? 5 : 0));
		assertArrayEquals(new String[] { "B", "B", "B" }, lattice.viterbi());
	}

	@Test
	public void alphaSumsThePredecessorsAndTheirArcs() {
		Node a = new Node("A", "w0", 0, 0.5);
		Node b = new Node("B", "w0", 0, 1);
		Node c = new Node("C", "w1", 1, 0.25);
		a.addArc(new Arc(a, c, 1));
		b.addArc(new Arc(b, c, 2));
		// The alphas are computed in arc order, a and b before c, because c's expected alpha is
		// built from theirs.
		a.calcAlpha();
		b.calcAlpha();
		c.calcAlpha();
		// a has no predecessor, so its alpha is just its own weight, 0.5.
		assertEquals(0.5, a.getAlpha(), 1e-9);
		assertEquals(Math.log(Math.exp(0.5 + 1) + Math.exp(1 + 2)) + 0.25, c.getAlpha(), 1e-9);
	}
}
