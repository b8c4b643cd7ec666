/*
 * A transducer state identified by an int id, with mutable initial and final flags.
 */
package fr.lorrafen.tagging.wfst;

/**
 * There is no equals or hashCode override, so sets and maps in the transducer compare states by
 * identity; WFST keeps one State per id through its id map.
 */
public class State {
	
	private boolean isFinal;
	private boolean isInitial;
	/**
	 * Always 0 and final, so getWeight returns 0 for every state.
	 */
	final double weight = 0;
	private final int id;
	
	public State(int id, boolean isFinal, boolean isInitial) {
		this.isFinal = isFinal;
		this.isInitial = isInitial;
		this.id = id;
	}
	
	public State(int id, boolean isFinal) {
		this(id,isFinal,false);
	}
	
	public State(int id) {
		this(id,false,false);
	}
	
	public boolean isFinal() {
		return isFinal;
	}
	public boolean isInitial() {
		return isInitial;
	}
	
	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}
	
	public void setInitial(boolean isInitial) {
		this.isInitial = isInitial;
	}
	
	public double getWeight() {
		return weight;
	}

	public int getId() {
		return id;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("State [id=").append(id).append(", isFinal=").append(isFinal).append(", isInitial=").append(isInitial).append("]").toString();
	}
	
	

}
