/*
 * Checks OSC parsing with real datagrams: a message sent by UdpServer over the loopback parses
 * back into one message, and malformed datagrams give no messages.
 */
package OSC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.jupiter.api.Test;

class OscPacketTest {

	@Test
	void aSentBundleIsParsedBackIntoItsMessages() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// The time tag and the numbered message in the packet text show that the message
			// arrived inside a bundle with an immediate time.
			new UdpServer("127.0.0.1", socket.getLocalPort()).sendStringPacket("/key", "dog", "127.0.0.1");
			DatagramPacket datagram = new DatagramPacket(new byte[1024], 1024);
			socket.receive(datagram);
			OscPacket packet = new OscPacket(datagram);
			assertEquals(1, packet.messages.size());
			assertTrue(packet.toString().endsWith("Time: -immediate-\n__Message 0__\nAddress: /key\nArguments: [dog]\n"));
		}
	}

	@Test
	void badDatagramsAreDropped() throws Exception {
		OscMessage weight = new OscMessage("/weight");
		weight.addArg('i', 7);
		byte[] bytes = weight.getByteArray();
		// A well-formed /weight message with the int 7 gives one message, which is the baseline
		// for the two broken cases.
		assertEquals(1, new OscPacket(new DatagramPacket(bytes, bytes.length)).messages.size());
		// a length that is not a multiple of 4
		assertEquals(0, new OscPacket(new DatagramPacket(bytes, bytes.length - 1)).messages.size());
		// no type tags: the address, then the bare int
		byte[] untagged = { '/', 'w', 0, 0, 0, 0, 0, 7 };
		// Eight bytes: the address padded to 4, then the int 7, with no tag string starting with a
		// comma, so nothing is parsed.
		assertEquals(0, new OscPacket(new DatagramPacket(untagged, untagged.length)).messages.size());
	}
}
