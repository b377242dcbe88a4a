/*
 * Type-safe enumeration of the three scalar data label placements, each a fixed instance carrying
 * an integer value 0, 1 or 2 through Enums. The display names come from a static table built once,
 * when the class loads, by splitting one packed string into three segments and decoding each one.
 * equals compares values only, and getName maps each value to its slot in that table.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

public class ScalarDataLabelPosition
  extends Enums
{
  /**
   * These indexes match the values passed to the three instance constructors.
   */
  static final int INSIDE_INDEX = 0;
  static final int OUTSIDE_INDEX = 1;
  static final int OUTSIDE_CONNECTORS_INDEX = 2;
  private static final String[] names;
  
  /**
   * Each char is XORed with the key and with one of seven constants chosen by its position modulo
   * 7.
   */
  private static String decrypt(int key, char[] buffer)
  {
    int l = buffer.length;
    for (int i = 0; l > i; i++) {
      switch (i % 7)
      {
      case 0: 
        buffer[i] = ((char)(buffer[i] ^ 0x42 ^ key));
        break;
      case 1: 
        buffer[i] = ((char)(buffer[i] ^ 0xF8 ^ key));
        break;
      case 2: 
        buffer[i] = ((char)(buffer[i] ^ 0x70 ^ key));
        break;
      case 3: 
        buffer[i] = ((char)(buffer[i] ^ 0x0C ^ key));
        break;
      case 4: 
        buffer[i] = ((char)(buffer[i] ^ 0x2D ^ key));
        break;
      case 5: 
        buffer[i] = ((char)(buffer[i] ^ 0xF4 ^ key));
        break;
      default: 
        buffer[i] = ((char)(buffer[i] ^ 0xB9 ^ key));
      }
    }
    return new String(buffer).intern();
  }
  
  private static char[] toCharBuffer(String encrypt)
  {
    char[] result = encrypt.toCharArray();
    if (result.length < 2) {
      result[0] = ((char)(result[0] ^ 0xB9));
    }
    return result;
  }
  
  static
  {
    String[] strings = new String[3];
    // The first segment has a fixed length; each following segment length is the char after the previous segment.
    char segmentLength = '\u0015';
    int end = -1;
    int index = 0;
    while (true)
    {
      // The first segment covers chars 0 to 20. The char at index 21 gives the length of the next
      // segment, which starts at 22, so each separator char is skipped.
      int start = end + 1;
      end = segmentLength + start;
      strings[index++] = decrypt(189, toCharBuffer(""
          .substring(start, end)));
      // Parsing ends once a segment reaches index 36, which limits it to the three slots of
      // strings.
      if (end >= 36) {
        break;
      }
      segmentLength = ""
          .charAt(end);
    }
    names = strings;
  }
  
  public static final ScalarDataLabelPosition INSIDE = new ScalarDataLabelPosition(0);
  public static final ScalarDataLabelPosition OUTSIDE = new ScalarDataLabelPosition(1);
  public static final ScalarDataLabelPosition OutsideWithConnectors = new ScalarDataLabelPosition(2);
  
  private ScalarDataLabelPosition(int value)
  {
    super(value);
  }
  
  public boolean equals(Object obj)
  {
    return ((obj instanceof ScalarDataLabelPosition)) && (((ScalarDataLabelPosition)obj).getValue() == getValue());
  }
  
  /**
   * The table order differs from the value order: value 0 reads slot 1, value 1 reads slot 2 and
   * value 2 reads slot 0. Any other value falls back to its number as text.
   */
  public String getName()
  {
    switch (getValue())
    {
    case 0: 
      return names[1];
    case 1: 
      return names[2];
    case 2: 
      return names[0];
    }
    return String.valueOf(getValue());
  }
  
  public String toString()
  {
    return getName();
  }
}
