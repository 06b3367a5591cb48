package OSC;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One OSC message: an address and its typed arguments.
 */
public class OscMessage
{
  public String address;
  public Vector<Object> types = new Vector<Object>();
  public Vector<Object> args = new Vector<Object>();

  public OscMessage(String address)
  {
    this.address = address;
  }

  public void addArg(Character type, Object value)
  {
    types.addElement(type);
    args.addElement(value);
  }

  public void setTypesAndArgs(Vector<Object> types, Vector<Object> args)
  {
    this.types = types;
    this.args = args;
  }

  /**
   * The address, the type tag string and the arguments, each padded to 4 bytes.
   */
  public byte[] getByteArray() throws IOException
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream stream = new DataOutputStream(baos);
    String tags = ",";
    for (Object type : types)
      tags += type;
    writeString(stream, address);
    writeString(stream, tags);
    int a = 0;
    for (Object type : types)
      {
        char t = (Character) type;
        if (t == 'i')
          stream.writeInt((Integer) args.elementAt(a++));
        else if (t == 'f')
          stream.writeFloat((Float) args.elementAt(a++));
        else if (t == 's')
          writeString(stream, (String) args.elementAt(a++));
      }
    return baos.toByteArray();
  }

  static void writeString(DataOutputStream stream, String s) throws IOException
  {
    byte[] bytes = s.getBytes();
    stream.write(bytes);
    // at least one terminating zero, then up to the next multiple of 4
    stream.write(new byte[4 - bytes.length % 4]);
  }

  public String toString()
  {
    return "Address: " + address + "\nArguments: " + args + "\n";
  }
}
