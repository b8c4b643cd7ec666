package fr.lorrafen.tagging.wfst;

/**
 * An arc of the lattice, from node src to node dest, with its cost.
 */
public class Arc {

	private final Node src;
	private final Node dest;
	private final double cost;

	public Arc(Node src, Node dest, double cost) {
		this.src = src;
		this.dest = dest;
		this.cost = cost;
	}

	public Node getSrc() {
		return src;
	}

	public Node getDest() {
		return dest;
	}

	public double getCost() {
		return cost;
	}
}
