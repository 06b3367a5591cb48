package OSC;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds one time tag and a list of messages, and is written out as an OSC bundle.
 */
public class OscPacket
{

  public byte[] ntpTimeTag = new byte[8];

  // Messages now exist as a vector
  public Vector<OscMessage> messages = null;

  public final static byte[] timeZeroBytes;

  /**
   * Seven zero bytes followed by 1 is the OSC time tag meaning "immediately".
   */
  static // Static initializer for constant
  {
    byte[] timeZeroByteTemp = new byte[8];
    for (int i = 0; i < 7; i++)
      timeZeroByteTemp[i] = 0;
    timeZeroByteTemp[7] = 1;
    timeZeroBytes = timeZeroByteTemp;
  }

  public InetAddress address = null;
  public int port = 11015;
  /**
   * creates a new Osc Packet
   * @param ad - dst address of remote server
   */
  public OscPacket(InetAddress ad)
  {
    // Both constructors share the static timeZeroBytes array, so writing into ntpTimeTag in place
    // would change that constant for every packet.
    ntpTimeTag = timeZeroBytes;
    messages = new Vector<OscMessage>();
    address = ad;
  }

  /**
   * parses a packet out of a received datagram packet.
   * This constructor is just a wrapper for the
   * parseOscPacket method
   */
  public OscPacket(DatagramPacket datagramPacket)
  {
    messages = new Vector<OscMessage>();
    ntpTimeTag = timeZeroBytes;
    port = datagramPacket.getPort();
    address = datagramPacket.getAddress();
    // The returned error text is discarded, so a bad datagram yields a packet holding only the
    // messages parsed before the failure.
    parseOscPacket(datagramPacket.getData(), datagramPacket.getLength(), this);
  }

  /**
   * adds a message to the packet
   *
   */
  public void addMessage(OscMessage message)
  {
    messages.addElement(message);
  }

  /**
   * Constructs a raw octet array from this packet as an OSC bundle
   */
  public byte[] getByteArray() throws IOException
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream stream = new DataOutputStream(baos);

    // "#bundle" is 7 bytes; the extra zero makes it an 8-byte, 4-aligned OSC string.
    baos.write(("#bundle").getBytes());
    baos.write(0);

    // DataOutputStream has no buffer of its own, so writes through stream and baos land in baos in
    // call order.
    stream.write(ntpTimeTag);

    // For each element, write the size of the message followed by the message
    for(Iterator e = messages.iterator(); e.hasNext();)
      {
        OscMessage element = (OscMessage)e.next();
        byte[] rawMessage = element.getByteArray();
        // Each element is preceded by its size as a 4-byte big-endian int.
        stream.writeInt(rawMessage.length);
        baos.write(rawMessage);
      }

    return baos.toByteArray();
  }

  /**
   * generates a string representation of an OSC packet
   */
  public String toString()
  {
    String temp = new String();
    temp += "__OSC Packet__\n";

    //If address not set, fall back to localhost
    if (address == null)
      try {
        // Printing has a side effect: a packet with no address gets the loopback address.
        address  = InetAddress.getByName("127.0.0.1");
      } catch (UnknownHostException e) {
        e.printStackTrace();
      }
    if (address != null)
      temp += "Address: "+address.toString()+"\n";
    else
      temp += "Address not set\n";

    //Print port
    temp += "Port: "+port+"\n";

    //Print time
    temp += "Time: "+OscPacket.timeFormat(OscPacket.timestampToMs(ntpTimeTag)) +"\n";
    for (int i=0; i<messages.size(); i++)
      temp += "__Message "+i+"__\n"+messages.elementAt(i).toString();
    return(temp);
  }

  //-------------STATIC-----------

  // Maps an unsigned byte to a short
  static short unsignedByteToShort(byte b)
  {
    // Reads the byte as unsigned, e.g. (byte)0xFF gives 128 + 127 = 255.
    if((b & 0x80) == 0x80)  /// 0x80 = 10000000
      return (short)(128 + (b & 0x7f)); // 0x7f = 01111111
    else
      return (short)b;
  }

  /**
   * timeStampToMS
   *
   * converts an 64 bit NTP time stamp in 'short' format to milliseconds in 'long' format
   *
   * A time tag is represented by a 64 bit fixed point number.  The first
   *	 32 bits specify the number of seconds since midnight on January 1,
   *   1900, and the last 32 bits specify fractional parts of a second to a
   *   precision of about 200 picoseconds.  This is represented in ntp
   *   timestamp format.
   *
   * @param timestamp - A 64bit array representing the NTP time
   * @return long timeTagMS - Milliseconds since 1/1/1970
   */

  public static long timestampToMs(byte[]timestamp) {

    // Special case - the time tag value of 0 means immediate execution
    // This constant is pregenerated in timeZeroBytes
    if (timestamp.equals(timeZeroBytes))
      return(0) ;

    // array equals compares identity, so the check above matches only the shared timeZeroBytes
    // array itself, not an equal copy.
    double value = 0;
    // Add up the seconds
    for(int i = 0; i < 8; i++) {
      // Bytes 0-3 get weights 2^24 down to 1 (whole seconds); bytes 4-7 get 2^-8 down to 2^-32
      // (the fraction).
      double base = Math.pow(2, (3 - i) * 8);
      value += OscPacket.unsignedByteToShort(timestamp[i]) * base;
    }
    // An all-zero tag is also reported as 0, the same as "immediate".
    if (value == 0.0)
      return(0);
    value -= 0x83aa7e80L; // Seconds between 1900 and 1970
    // Example: a seconds field of 2208988801 with no fraction gives 1 s after 1970, returned as
    // 1000.
    return((long) (value * 1000));
  }

  /**
   * Converts long milliseconds to an NTP timestamp
   * @param time - Time in milliseconds
   * @return byte array representing an NTP timestamp
   */
  public  static byte[] msToTimestamp(long time)
  {
    if (time==0) {
      // Time 0 returns the shared constant, so callers must not modify the returned array.
      return(timeZeroBytes);
    }
    else {
      byte[] array = new byte[8];
      double ntpTime = (time/1000.0) + 0x83aa7e80L;
      for (int i = 0; i < 8; i++) {
        double base = Math.pow(2, (3-i)*8);
        // The cast keeps the low 8 bits of the quotient; the line below removes that part before
        // the next, smaller weight.
        array[i] = (byte) (ntpTime / base);
        ntpTime -= OscPacket.unsignedByteToShort(array[i]) * base;
      }
      // This should be a random fraction...
      array[7] = (byte)(255 * Math.random());
      // Because the last byte is random, converting to a timestamp and back is exact only to about
      // 2^-24 s (roughly 60 ns).
      return(array);
    }
  }

  /***************************************************************
   * parseOscPacket
   * Converts a bundled OSCpacket to a Java OscPacket class
   *
   * @param data - Raw byte array read in
   * @param length - Length of message (count from the offset byte)
   * @return empty string if no error, string representation if an error occurs.
   ****************************************************************/
  static String parseOscPacket(byte[] data, int length, OscPacket packet)
  {
    // OSC packets are always 4-byte aligned; any other length is rejected before looking at the
    // content.
    if (length % 4 != 0)
      {
        return("SynthControl packet size ("+length+") not a multiple of 4 bytes, dropped it.");

      } else // Is the packet a sync packet?
      {
        // Sync packet - "#time..."
        String s = new String(data);
        // "#time" packets are only logged; they end at the final return with no messages added.
        if ((length >= 8) && (s.startsWith("#time")))
          {
            System.out.println("Received time sync request.");

            // Bundle packet "#bundle"
          } else if ((length >= 8) && (s.startsWith("#bundle")))
          {
            // First 8 octets are "#bundle" string
            // Next are 64 bit unsigned in NTP timestamp format
            if (length < 16)
              {
                return("Bundle message too small ("+length+" bytes) for time tag, dropped it.");

              } else
              {
                // Set the timeTag
                Long timeTagHigh = new Long(Utils.toLong(Utils.copyBytes(data, 8, 8)));
                // Detect immediate packet keyword (which is an 0x01 after the #bundle...)
                if (timeTagHigh==1)
                  {
                    // i.e., the time tag is immediate
                  }
                else
                  {
                    packet.ntpTimeTag = OscPacket.decodeTimestamp(data, 8);
                  }

                // Get each bundled message
                int objStart = 16;
                // Each element is a 4-byte size followed by that many bytes, e.g. size 12 at
                // offset 16 puts the next element at 32.
                while (objStart < length)
                  {
                    // First 4 octets are length of message
                    int objLength = Utils.toInt(Utils.copyBytes(data, objStart, 4));

                    // The long cast keeps objLength + objStart + 4 from overflowing int when the
                    // size is close to Integer.MAX_VALUE.
                    if (objLength < 0 || objLength % 4 != 0)
                      return("Bad size count"+objLength+"in bundle (not a multiple of 4)");
                    else if (((long) objLength+objStart+4)>length)
                      return("Bad size count"+objLength+"in bundle(only"
                             + (length-objStart-4)+"bytes left in entire bundle)");

                    // recurse on the contained message
                    int contentStart = objStart + 4;
                    byte[] contents = Utils.copyBytes(data, contentStart, data.length - contentStart);
                    // Nested bundles are flattened into this packet, and a nested time tag
                    // overwrites packet.ntpTimeTag; errors from the element are ignored.
                    parseOscPacket(contents, objLength, packet);

                    objStart += 4 + objLength;
                  }
                return("");
              }
          } else // Non bundle message
          {
            // Anything not starting with "#" is parsed as a single message: the address string
            // first, then the type tags and arguments.
            Vector<Object> nameAndData = OscPacket.getStringAndData(data, length);
            // Fewer than three elements means getStringAndData could not read a terminated, padded
            // address.
            if (nameAndData.size() < 3)
              return("Malformed OSC message ("+length+" bytes), dropped it.");
            String name = (String) nameAndData.firstElement();
            OscMessage message = new OscMessage(name);

            byte[] newData = (byte[]) nameAndData.lastElement();
            Vector<Object> [] typesAndArgs= OscPacket.getTypesAndArgs(newData);
            if (typesAndArgs == null)
              return("OSC message without type tags, dropped it.");
            message.setTypesAndArgs (typesAndArgs[0], typesAndArgs[1]);
            packet.addMessage(message);

            return("");
            // Message is finished
          }
      }
    return("");
  }

  /***************************************************************
   * decodeTimestamp
   * Returns an 8 byte array that represents a timestamp embedded within an OSC packet
   *
   * @param data - The packet to parse
   * @param offset - Where in the array to start from
   * @return byte[8] representing the time stamp
   ****************************************************************/
  static byte[] decodeTimestamp(byte[] data, int offset)
  {
    byte[] timestamp = new byte[8];

    for (int i = 0; i < 8; i++)
      {
        timestamp[i] = data[offset+i];
      }
    return timestamp;
  }

  /***************************************************************
   * getStringAndData
   * Returns a vector containing an osc string, the index after its padding and the array that represents the rest of the message
   *
   * @param block - The message to parse
   * @param length - Length of the message
   * @return A vector with the string in element 0, the data offset in element 1 and the following data in element 2
   ****************************************************************/
  static Vector<Object> getStringAndData(byte[] block, int length)
  {
    // Split data into its OSC and data part
    Vector<Object> v = new Vector<Object>();
    // The string has to end on a 4-byte boundary, so a length that is not a multiple of 4 cannot
    // be valid.
    if ((length % 4) != 0)
      {
        System.out.println("getStringAndData: bad boundary");
        return v; // Return an incomplete vector to indicate a bungled packet
      }
    int index = 0;
    // Guards against a length that is larger than the array.
    int limit = Math.min(length, block.length);

    // The limit is checked before block[index] is read, so scanning never goes past the array.
    while (index >= limit || block[index] != 0)
      {
        if (index >= limit)
          {
            System.out.println("getStringAndData: Unreasonably long string");
            return v; // Return an incomplete vector to indicate a bungled packet
          }
        index++;
      }
    v.addElement(new String(Utils.copyBytes(block, 0, index)));

    // Skip the terminating zero and the padding zeros

    index = index + 1;
    while ((index % 4) != 0)
      {
        if (index >= limit)
          {
            System.out.println("getStringAndData: Unreasonably long string");
            return v; // Return an incomplete vector to indicate a bungled packet
          }
        else if (block[index] != 0)
          {
            System.out.println("getStringAndData: Incorrectly padded string.");
            return v; // Return an incomplete vector to indicate a bungled packet
          }
        index++;
      }
    v.addElement(new Integer(index));
    // The rest is copied up to block.length, not length, so bytes past length are included.
    v.addElement(Utils.copyBytes(block, index, block.length - index));
    return v;
  }

  /***************************************************************
   * getTypesAndArgs
   * Returns the types and arguments of an OSC message
   *
   * @param data - The message data following the address
   * @return array of two vectors: types and arguments
   ****************************************************************/
  //This method is responsible for getting the types and data for an OSC message
  //It decodes if the message is type tagged
  static Vector<Object>[] getTypesAndArgs (byte[] data)
  {
    // For empty data the result is a non-null array whose two entries are null.
    Vector<Object>[] v = new Vector[2];

    // If no data, return a vector of two null vectors
    if (data.length==0)
      return(v);

    // If a comma is the first char, assume it is the type char
    // Otherwise, treat the message as having no type tags
    if (data[0]==44)

      // Two commas in a row is a valid OSC address
      // Therefore, the prescence of two commas forces us to use ...
      // the heuristic assumptions...
      if (data.length > 1 && data[1]==44)
        v = getHeuristicallyTypeGuessedArgs(data);
      else
        v = getTypeTaggedArgs(data);
    else
      v = getHeuristicallyTypeGuessedArgs(data);
    return (v);
  }
  //This method is responsible for getting the types and args from a type tagged OSC address
  static Vector<Object>[] getTypeTaggedArgs(byte[] data)
  {
    // Starts at 1 to skip the leading comma.
    int next=1;
    Vector<Object> types = new Vector<Object>();
    Vector<Object> args = new Vector<Object>();
    // The type tag string is itself an OSC string; its padded end is where the argument bytes
    // begin.
    Vector<Object> nameAndData = getStringAndData(data, data.length);
    // If the tag string is malformed, newData is empty and the first tag that carries data stops
    // parsing.
    byte[] newData = (nameAndData.size() < 3) ? new byte[0] : (byte[]) nameAndData.lastElement();
    int p = 0;
    parse:
    while (next < data.length && data[next] != 0)
      {
        switch (data[next])
        {

        //******** Implemented Types ********

        case 'i':			// int
        // 'c' and 'm' are stored as 'i', just as 't' becomes 'h' and 'S' becomes 's', so the
        // original tag letter is not kept.
        case 'c':			// char
        case 'm':			// MIDI message
        // When the remaining bytes are too few, parsing stops, and the arguments read so far are
        // kept.
        if (newData.length - p < 4) break parse;
        types.addElement (new Character('i'));
        args.addElement (new Integer(Utils.toInt(Utils.copyBytes(newData, p, 4))));
        p += 4; // data pointer
        break;

        // 'F', 'T', 'N', 'I', '[' and ']' carry no argument bytes, so p is not moved.
        case 'F':			// 0 - boolean
        types.addElement (new Character('F'));
        break;

        case 'T':			// 1 - boolean
        types.addElement (new Character('T'));
        break;

        case 'N':			// null
        types.addElement (new Character('N'));
        break;

        case 'I':			// infinity bang
        types.addElement (new Character('I'));
        break;

        case 'f':			// 32 bit float
        if (newData.length - p < 4) break parse;
        types.addElement (new Character('f'));
        args.addElement (new Float(Utils.toFloat(Utils.copyBytes(newData, p, 4))));
        p += 4; // data pointer
        break;

        case 'd':			// 64 bit float (double)
        if (newData.length - p < 8) break parse;
        types.addElement (new Character('d'));
        args.addElement (new Double(Utils.toDouble(Utils.copyBytes(newData, p, 8))));
        p += 8; // data pointer
        break;

        case 's':			// OSC string
        case 'S':			// Alternate type represented as an OSC-string (for example, for systems that differentiate "symbols" from "strings")
        if (newData.length - p <= 0) break parse;
        byte[] strByteArray = Utils.copyBytes(newData, p, newData.length - p);
        Vector<Object> nameAndData2 = getStringAndData(strByteArray, strByteArray.length);
        if (nameAndData2.size() < 3) break parse;
        types.addElement (new Character('s'));
        args.addElement (nameAndData2.firstElement());
        // Moves p past the string and its padding, using the offset from getStringAndData.
        p += ((Integer)nameAndData2.elementAt(1)).intValue();
        break;

        case 'h':			// 64 bit int
        case 't':			// OSC time tag
        if (newData.length - p < 8) break parse;
        types.addElement (new Character('h'));
        args.addElement (new Long(Utils.toLong(Utils.copyBytes(newData, p, 8))));
        p += 8; // data pointer
        break;

        case '[':
        types.addElement (new Character('['));
        break;

        case ']':
        types.addElement (new Character(']'));
        break;

        case 'r':  //RGBA
          if (newData.length - p < 4) break parse;
          types.addElement (new Character('r'));
          byte[] colorDat = Utils.copyBytes(newData, p, 4);
          // The mask gives 0-255 for each channel, as Color requires.
          int red = colorDat[0] & 0xFF;
          int green = colorDat[1] & 0xFF;
          int blue = colorDat[2] & 0xFF;
          int alpha = colorDat[3] & 0xFF;
          args.addElement(new Color(red, green, blue, alpha));
          p += 4;
            break;

        default:
          // An unknown tag uses no bytes, so the next tag reads from the same offset.
          System.out.println("[Unrecognized type tag "+data[next]+"]");
        break;
        }

        // Move to the next data point
        next++;
      }

    Vector<Object>[] returnValue = new Vector[2];
    returnValue[0] = types;
    returnValue[1] = args;
    return (returnValue);
  }
  //This method handles an OSC message that is NOT type tagged
  //Such messages are rejected: a warning is printed and null is returned
  static Vector<Object> [] getHeuristicallyTypeGuessedArgs(byte[] data)
  {
    System.out.println("Bad OSC packet: No type tags");
    // A null result makes parseOscPacket drop the message.
    return (null);
  }


  /***************************************************************
   * timeFormat
   * Returns a string representation of a time
   * "-immediate-" is returned if it is the 'immediate' timestamp
   *
   * @param time - in ms since 1/1/1970
   * @return String representing the date and time in string format
   ****************************************************************/
  static String timeFormat(long time)
  {
    if (time==0)
      return ("-immediate-");
    else
      {
        DateFormat formatter;
        // A new formatter on each call, since SimpleDateFormat instances are not thread-safe;
        // formats in the default time zone.
        formatter = new SimpleDateFormat("yyyyMMdd - HH:mm:ss:SSS");
        return (formatter.format (new Long(time)));
      }
  }
}
