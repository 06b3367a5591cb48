/*
 * Copies byte ranges and reads them as big-endian numbers; the int, float and double readers all
 * build on toLong.
 */
package OSC;

/**
 * Status output and the big-endian reading of OSC data.
 */
public class Utils
{
  public static void post(String message)
  {
    System.out.println(message);
  }

  public static byte[] copyBytes(byte[] data, int offset, int length)
  {
    byte[] copy = new byte[length];
    System.arraycopy(data, offset, copy, 0, length);
    return copy;
  }

  public static int toInt(byte[] bytes)
  {
    // Only the low 32 bits are kept, so four bytes give their signed int.
    return (int) toLong(bytes);
  }

  public static long toLong(byte[] bytes)
  {
    long value = 0;
    for (int i = 0; i < bytes.length; i++)
      value = (value << 8) | (bytes[i] & 0xFF);
    return value;
  }

  public static float toFloat(byte[] bytes)
  {
    return Float.intBitsToFloat(toInt(bytes));
  }

  public static double toDouble(byte[] bytes)
  {
    return Double.longBitsToDouble(toLong(bytes));
  }
}
