/*
 * Stand-in for oscP5's OscMessage: a received message, read through JavaOSC.
 */
package oscP5;

public class OscMessage {

	private final com.illposed.osc.OSCMessage message;

	OscMessage(com.illposed.osc.OSCMessage message) {
		this.message = message;
	}

	public boolean checkAddrPattern(String pattern) {
		return message.getAddress().equals(pattern);
	}

	public OscArgument get(int index) {
		return new OscArgument(message.getArguments().get(index));
	}
}
