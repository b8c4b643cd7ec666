package fr.lorrafen.tagging.wfst;

import fr.lorrafen.tagging.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A node which has a tag and a word.
 *
 */
public class Node {
	
	private final String word;
	private final String tag;
	private final double cost;
	private double alpha = 0;
	private final int position;
	
	// best tag sequence which ends at this node
	private double bestCost;
	private Node bestPrev;
	
	private final List<Arc> arcs = new ArrayList<Arc>();
	private final List<Arc> rarcs = new ArrayList<Arc>();

	public Node(String tag, String word, int position, double cost) {
		super();
		this.word = word;
		this.tag = tag;
		this.cost = cost;
		this.position = position;
		this.bestCost = Double.NEGATIVE_INFINITY;
		this.bestPrev = null;
	}
	
	public void addArc(Arc a) {
		arcs.add(a);
		// Every forward arc gets a mirror on its destination with src and dest swapped, letting
		// calcAlpha walk predecessors. Arcs must be added here to keep rarcs in step.
		a.getDest().rarcs.add(new Arc(a.getDest(), a.getSrc(), a.getCost()));
	}


	public List<Arc> getArcs() {
		return arcs;
	}


	public List<Arc> getReverseArcs() {
		return rarcs;
	}


	public double getBestCost() {
		return bestCost;
	}


	public void setBestCost(double bestCost) {
		this.bestCost = bestCost;
	}


	public Node getBestPrev() {
		return bestPrev;
	}


	public void setBestPrev(Node bestPrev) {
		this.bestPrev = bestPrev;
	}

	public String getWord() {
		return word;
	}

	public String getTag() {
		return tag;
	}

	public double getCost() {
		return cost;
	}

	public int getPosition() {
		return position;
	}
	
	public double getAlpha() {
		return alpha;
	}
	
	/**
	 * Sums, in log space, each predecessor's alpha plus the cost of the arc from it, then adds this
	 * node's cost. Reads each predecessor's alpha as stored, so predecessors must be computed first.
	 * The flag marks the first term. With no reverse arcs, alpha equals this node's cost.
	 */
	public void calcAlpha() {
		alpha = 0;
		boolean flg=true;
		for (Arc a:rarcs) {
			// a reverse arc goes from this node to the predecessor
			Node n = a.getDest();
			alpha = Utils.logsumexp(alpha,a.getCost()+n.getAlpha(),flg);
			if (flg) flg=false;
		}
		alpha += cost;
	}
	
	
	
}
