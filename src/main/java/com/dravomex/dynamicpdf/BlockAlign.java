package com.dravomex.dynamicpdf;

public class BlockAlign extends Enums
{
  public static final int VAR_BEFORE = 0;
  public static final int VAR_MIDDLE = 1;
  public static final int VAR_AFTER = 2;
  public static final int VAR_JUSTIFY = 3;
  private static final String[] names;

  static
  {
    // Unpacks the encoded names; each entry's length is read from the character after the previous entry.
    String[] list = new String[4];
    int index = 0;
    int end = -1;
    char size = '\u0005';
    while (true)
    {
      int start = end + 1;
      end = size + start;
      list[index++] = decrypt(189, toChars("".substring(start, end)));
      if (end >= 13)
        break;
      size = "".charAt(end);
    }
    end = -1;
    size = '\u0006';
    while (true)
    {
      int start = end + 1;
      end = size + start;
      list[index++] = decrypt(137, toChars("".substring(start, end)));
      if (end >= 13)
        break;
      size = "".charAt(end);
    }
    names = list;
  }

  public static final BlockAlign BEFORE = new BlockAlign(VAR_BEFORE);
  public static final BlockAlign MIDDLE = new BlockAlign(VAR_MIDDLE);
  public static final BlockAlign AFTER = new BlockAlign(VAR_AFTER);
  public static final BlockAlign JUSTIFY = new BlockAlign(VAR_JUSTIFY);

  private BlockAlign(int value)
  {
    super(value);
  }

  private static String decrypt(int key, char[] chars)
  {
    int count = chars.length;
    for (int i = 0; count > i; i++)
    {
      int c = i % 7;
      int ki;
      switch (c)
      {
        case 0:
          ki = 248;
          break;
        case 1:
          ki = 47;
          break;
        case 2:
          ki = 61;
          break;
        case 3:
          ki = 215;
          break;
        case 4:
          ki = 44;
          break;
        case 5:
          ki = 144;
          break;
        default:
          ki = 41;
          break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ ki));
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    char[] a = s.toCharArray();
    if (a.length < 2)
      a[0] ^= 0x29;
    return a;
  }

  @Override
  public boolean equals(Object value)
  {
    return (value instanceof BlockAlign && ((BlockAlign)value).getValue() == getValue());
  }

  @Override
  public String getName()
  {
    switch (getValue())
    {
      case VAR_JUSTIFY:
        return names[1];
      case VAR_BEFORE:
        return names[2];
      case VAR_MIDDLE:
        return names[3];
      case VAR_AFTER:
        return names[0];
      default:
        return String.valueOf(getValue());
    }
  }

  @Override
  public String toString()
  {
    return getName();
  }

}
