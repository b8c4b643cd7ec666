package fr.lorrafen.tagging.wfst;

public class Lattice {

	/**
	 * nodes[x][y] holds tag y at word position x. Every column has the same tag count, read from
	 * column 0.
	 */
	private final Node nodes[][];
	public Lattice(int xsize, int ysize) {
		nodes = new Node[xsize][ysize];
	}
	
	public void setNode(int x, int y, Node node) {
		nodes[x][y] = node;
	}
	
	public Node getNode(int x, int y) {
		return nodes[x][y];
	}
	
	public int getXSize() {
		return nodes.length;
	}
	
	public int getYSize() {
		return nodes[0].length;
	}
	
	/**
	 * Compute the most probable path through the lattice
	 * using the Viterbi algorithm.
	 * @return an array of tags corresponding to the most probable path.
	 */
	public String[] viterbi() {
		
		String result[] = new String[getXSize()];
		
		// iterate over all the sequence of nodes of the lattice (at index x)
		for (int x=0;x<getXSize();x++) {
			// iterate over the current list of nodes (tags at index x)
			for (int y=0;y<getYSize();y++) {
				
				Node node = getNode(x,y);
				if (x != 0) {
					
					// iterate over all possible tags at previous index x-1
					for (int prevTagIndex=0;prevTagIndex<getYSize();prevTagIndex++) {
						final double cost = node.getCost();
						Node prevNode = getNode(x-1,prevTagIndex);
						final double bestCost = prevNode.getBestCost();
						// Arc y of the previous node must lead to tag y here, so each node needs
						// getYSize arcs ordered by tag index.
						final double arcCost = prevNode.getArcs().get(y).getCost();
						final double totalCost = cost + (bestCost + arcCost);
						// The higher total wins. bestCost starts at negative infinity, so the
						// first predecessor always sets bestPrev.
						if (totalCost > node.getBestCost()) {
							node.setBestCost(totalCost);
							node.setBestPrev(prevNode);
						}
					}
					
				} else {
					// bootstrap the first node
					node.setBestCost(node.getCost());
				}
			}
		}
		
		// Backward search
		
		// get the most probable last tag
		Node bestNode = null;
		double bestCost = Double.NEGATIVE_INFINITY;
		int last = getXSize()-1;
		for (int y=0;y<getYSize();y++) {
			Node n = getNode(last, y);
			double cost = n.getBestCost();
			if(cost > bestCost) {
				bestNode = n;
				bestCost = cost;
			}
		}
		// back propagate
		for (int x=last;x>=0;x--) {
			
			// Follows bestPrev links from the best last node. Nodes in column 0 have no bestPrev,
			// which ends the chain.
			result[x] = bestNode.getTag();
			
			bestNode = bestNode.getBestPrev();
		}
		return result;
	}
	
	
}
