package com.dravomex.dynamicpdf;

public class BorderStyleAttribute extends Enums
{
  public static final int VAR_NONE = 0;
  public static final int VAR_HIDDEN = 1;
  public static final int VAR_DOTTED = 2;
  public static final int VAR_DASHED = 3;
  public static final int VAR_SOLID = 4;
  public static final int VAR_DOUBLE = 5;
  public static final int VAR_GROOVE = 6;
  public static final int VAR_RIDGE = 7;
  public static final int VAR_INSET = 8;
  public static final int VAR_OUTSET = 9;
  private static final String[] names;

  static
  {
    // Unpacks the encoded names; each entry's length is read from the character after the previous entry.
    String[] list = new String[10];
    int index = 0;
    int end = -1;
    char size = '\u0006';
    while (true)
    {
      int start = end + 1;
      end = size + start;
      list[index++] = decrypt(48, toChars("".substring(start, end)));
      if (end >= 51)
        break;
      size = "".charAt(end);
    }
    end = -1;
    size = '\u0005';
    while (true)
    {
      int start = end + 1;
      end = size + start;
      list[index++] = decrypt(88, toChars("".substring(start, end)));
      if (end >= 12)
        break;
      size = "".charAt(end);
    }
    names = list;
  }
  
  public static final BorderStyleAttribute NONE = new BorderStyleAttribute(VAR_NONE);
  public static final BorderStyleAttribute HIDDEN = new BorderStyleAttribute(VAR_HIDDEN);
  public static final BorderStyleAttribute DOTTED = new BorderStyleAttribute(VAR_DOTTED);
  public static final BorderStyleAttribute DASHED = new BorderStyleAttribute(VAR_DASHED);
  public static final BorderStyleAttribute SOLID = new BorderStyleAttribute(VAR_SOLID);
  public static final BorderStyleAttribute DOUBLE = new BorderStyleAttribute(VAR_DOUBLE);
  public static final BorderStyleAttribute GROOVE = new BorderStyleAttribute(VAR_GROOVE);
  public static final BorderStyleAttribute RIDGE = new BorderStyleAttribute(VAR_RIDGE);
  public static final BorderStyleAttribute INSET = new BorderStyleAttribute(VAR_INSET);
  public static final BorderStyleAttribute OUTSET = new BorderStyleAttribute(VAR_OUTSET);

  private BorderStyleAttribute(int value)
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
          ki = 26;
          break;
        case 1:
          ki = 157;
          break;
        case 2:
          ki = 19;
          break;
        case 3:
          ki = 211;
          break;
        case 4:
          ki = 173;
          break;
        case 5:
          ki = 113;
          break;
        default:
          ki = 7;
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
      a[0] ^= 0x07;
    return a;
  }

  @Override
  public boolean equals(Object value)
  {
    return (value instanceof BorderStyleAttribute && ((BorderStyleAttribute)value).getValue() == getValue());
  }

  @Override
  public String getName()
  {
    switch (getValue())
    {
      case VAR_HIDDEN:
        return names[1];
      case VAR_DOTTED:
        return names[0];
      case VAR_DASHED:
        return names[5];
      case VAR_NONE:
        return names[4];
      case VAR_INSET:
        return names[7];
      case VAR_OUTSET:
        return names[9];
      case VAR_RIDGE:
        return names[6];
      case VAR_GROOVE:
        return names[2];
      case VAR_SOLID:
        return names[8];
      case VAR_DOUBLE:
        return names[3];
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
