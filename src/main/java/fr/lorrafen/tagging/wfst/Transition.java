package fr.lorrafen.tagging.wfst;

import java.util.Objects;

/**
 * A transition src -> dest with input i, output o and weight w, written i:o/w.
 * Two transitions are equal when their states, input and output are, whatever their weights.
 *
 * @param <T> the type of the input and output symbols
 */
public class Transition <T> {

	private final State src;
	private final State dest;
	private final T input;
	private final T output;
	private final double weight;

	public Transition(State src, State dest, T input, T output, double weight) {
		this.src = src;
		this.dest = dest;
		this.input = input;
		this.output = output;
		this.weight = weight;
	}

	public State getSrc() {
		return src;
	}

	public State getDest() {
		return dest;
	}

	public T getInput() {
		return input;
	}

	public T getOutput() {
		return output;
	}

	public double getWeight() {
		return weight;
	}

	@Override
	public int hashCode() {
		return Objects.hash(src, dest, input, output);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Transition) {
			Transition<?> t = (Transition<?>) obj;
			return src == t.src && dest == t.dest && Objects.equals(input, t.input) && Objects.equals(output, t.output);
		}
		return false;
	}

	@Override
	public String toString() {
		return new StringBuilder().append(src.getId()).append(" -> ").append(dest.getId()).append("  ")
				.append(input).append(":").append(output).append("/").append(weight).toString();
	}
}
