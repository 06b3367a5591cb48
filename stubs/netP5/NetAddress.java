/*
 * Stand-in for netP5's NetAddress (part of oscP5): a host and a port.
 */
package netP5;

import java.net.InetSocketAddress;

public class NetAddress {

	private final InetSocketAddress address;

	public NetAddress(String host, int port) {
		address = new InetSocketAddress(host, port);
	}
}
