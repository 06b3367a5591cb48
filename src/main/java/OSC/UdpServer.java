/*
 * Sends OSC data over UDP to one remote address and port fixed when the server is built. The
 * constructor resolves the target, then createServer opens an unbound sending socket. The send
 * helpers wrap one typed argument in an OscMessage, put it in an OscPacket and pass it to
 * sendPacket. sendPacket serialises the packet as a bundle and sends it through that socket.
 * killServer and close shut the socket.
 */
package OSC;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class  UdpServer
{
  DatagramSocket oscSendSocket;
  /**
   * local only decides whether createServer opens a socket; address is the send target.
   */
  InetAddress local = null,
  address;
  static boolean debugUdp = false;
  int port;
  public UdpServer(String ip, int port)
  {
    this.port = port;
    try {
      // If the name cannot be resolved, address stays null and construction still goes on.
      address = InetAddress.getByName(ip);
    } catch (UnknownHostException e1) {
      e1.printStackTrace();
    }
    try {
      local = InetAddress.getLocalHost();
      createServer();
    } catch (UnknownHostException e) {
      System.out.println("Error, couldn't resolve local host");
      // Sending needs no local host name, so the socket is still created.
      local = InetAddress.getLoopbackAddress();
      // The loopback address is non-null, so createServer still opens the socket after the lookup
      // fails.
      createServer();
    }
  }

  public void createServer()
  {
    // new DatagramSocket() binds to any free local port; the remote address and port travel in
    // each DatagramPacket instead.
    if (local != null)
      {
        // Create the sending socket
        try { oscSendSocket = new DatagramSocket(); }
        catch (SocketException se) { se.printStackTrace(); }

        if (debugUdp) if (oscSendSocket != null) System.out.println("UDP Sending OSC socket started. Address and port of client are used for sending.");
      }
  }

  //Builds a hit event message (string, force, location); the message is not sent
  public void sendHitPacket(String address, int string, double force, double location)
  {
    OscMessage msg = new OscMessage(address);
    msg.addArg(new Character('i'), new Integer(string));

    msg.addArg(new Character('f'), new Float(force));

    msg.addArg(new Character('f'), new Float(location));

  }

  public void sendStringPacket(String address, String value, String addr) throws UnknownHostException
  {
    System.out.println("sending packet: " + address + ", " + value);
    OscMessage msg = new OscMessage(address);
    msg.addArg(new Character('s'), value);

    System.out.println(msg);
    // The addr given here is replaced in sendPacket by this.address and this.port, so the packet
    // goes to the constructor's target.
    OscPacket packet = new OscPacket(InetAddress.getByName(addr));
    System.out.println(packet);
    packet.addMessage(msg);
    sendPacket(packet);
  }

  public void sendIntPacket(String address, Integer value, String addr) throws UnknownHostException
  {
    System.out.println("sending packet: " + address + ", " + value);
    OscMessage msg = new OscMessage(address);
    msg.addArg(new Character('i'), value);

    System.out.println(msg);
    OscPacket packet = new OscPacket(InetAddress.getByName(addr));
    System.out.println(packet);
    packet.addMessage(msg);
    sendPacket(packet);
  }
  /**
   * sends an OSC packet
   * @param oscPacket - OscPacket to send, packet is raw'd before send
   */
  public void sendPacket(OscPacket oscPacket)
  {
    // Sets the target
    oscPacket.address = this.address;
    // Setting address and port on the packet also makes its debug toString show the real
    // destination.
    oscPacket.port = this.port;

    // Get the data of the osc packet
    byte[] packetBytes = new byte[1];
    try {
      // This gives "#bundle", a zero byte, the 8-byte time tag, and then each message with its
      // 4-byte length in front.
      packetBytes = oscPacket.getByteArray();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Create the UDP packet
    DatagramPacket packet = new DatagramPacket(packetBytes, packetBytes.length, oscPacket.address, oscPacket.port);

    // Send the packet
    if (debugUdp)  Utils.post("___Sending UDP packet___");

    if (debugUdp)  printBytes(packetBytes);
    if (debugUdp)  Utils.post(oscPacket.toString());
    try
      { oscSendSocket.send(packet); }
    catch (IOException e)
      {
        Utils.post("sending packet failed");
        e.printStackTrace();
      }
  } // End sendPacket

  public void killServer()
  {
    // A second call finds the socket closed and only prints a message.
    if (oscSendSocket.isClosed())
      System.out.println("Error stopping UDP server: UDP server was already stopped");
    else
      {
        oscSendSocket.close();
        if (debugUdp) System.out.println("UDP server stopped");
      }
  }

  public static void printBytes(byte[] byteArray)
  {
    char toPrint = '*';
    for (int i = 0; i<byteArray.length; i++)
      {
        if (byteArray[i]!=0)
          toPrint = (char) byteArray[i];
        else toPrint = '*';
        System.out.print(byteArray[i]+" ("+toPrint+")  ");

        // A line break after every fourth byte lines the output up with the 4-byte alignment of
        // OSC fields.
        if ((i+1) % 4 == 0) System.out.print("\n");
      }
  }
  public void close()
  {
    this.killServer();
  }

} // End UDPServer Class
