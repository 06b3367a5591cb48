/*
 * Stand-in for oscP5's OscArgument: one argument of a received message.
 */
package oscP5;

public class OscArgument {

	private final Object value;

	OscArgument(Object value) {
		this.value = value;
	}

	public String stringValue() {
		return (String) value;
	}
}
