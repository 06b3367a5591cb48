/*
 * Stand-in for the oscP5 library (not served by any registry here): only the members that this
 * program calls. Receiving and decoding are handed on to JavaOSC.
 */
package oscP5;

import com.illposed.osc.MessageSelector;
import com.illposed.osc.OSCMessageEvent;
import com.illposed.osc.transport.OSCPortIn;

import java.lang.reflect.Method;

public class OscP5 {

	/**
	 * Listens for OSC on the UDP port and calls the parent's oscEvent(OscMessage) for every
	 * message that arrives, each message of a bundle too.
	 */
	public OscP5(Object parent, int port) {
		try {
			Method oscEvent = parent.getClass().getMethod("oscEvent", OscMessage.class);
			OSCPortIn receiver = new OSCPortIn(port);
			receiver.getDispatcher().addListener(new MessageSelector() {
				public boolean isInfoRequired() {
					return false;
				}

				public boolean matches(OSCMessageEvent event) {
					return true;
				}
			}, event -> {
				try {
					oscEvent.invoke(parent, new OscMessage(event.getMessage()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			receiver.startListening();
		} catch (Exception e) {
			System.out.println("### [OscP5] could not listen on port " + port + ": " + e);
		}
	}
}
