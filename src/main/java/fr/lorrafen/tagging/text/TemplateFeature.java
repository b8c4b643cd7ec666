/*
 * Holds a property type, its argument strings and a relative position, and builds a printable
 * property name from the type and arguments.
 */
package fr.lorrafen.tagging.text;

import java.util.List;

/**
 * FIXME: propertyType and arguments fusionnees dans une liste
 * propertyType=liste[0]
 * args=liste.sublist(1)
 */
public class TemplateFeature {
	private final String propertyType;
	private final List<String> arguments;
	private final int relativePosition;

	public TemplateFeature(String propertyType, List<String> arguments, int relativePosition) {
		this.propertyType = propertyType;
		this.arguments = arguments;
		this.relativePosition = relativePosition;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public List<String> getArguments() {
		return arguments;
	}

	public int getRelativePosition() {
		return relativePosition;
	}

	/**
	 * For type P with arguments a and b, the loop gives "P(,a,b)" and the replace turns it into
	 * "P(a,b)".
	 */
	public String getPropertyName() {
		String res = propertyType;
		// With no arguments the name is the bare type, without parentheses.
		if(arguments.isEmpty()) {
			return res;
		}
		res += "(";
		for (String arg : arguments) {
			res += "," + arg;
		}
		res += ")";
		res = res.replace("(,", "(");
		return res;
	}

	@Override
	public String toString() {
		return "(arguments=" + arguments + ", propertyType=" + propertyType + ", relativePosition=" + relativePosition + ")";
	}
}
