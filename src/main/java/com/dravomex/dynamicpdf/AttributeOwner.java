package com.dravomex.dynamicpdf;

public class AttributeOwner extends Enums
{
  public static final int VAR_LAYOUT = 0;
  public static final int VAR_LIST = 1;
  public static final int VAR_PRINTFIELD = 2;
  public static final int VAR_TABLE = 3;
  public static final int VAR_XML_1_00 = 4;
  public static final int VAR_HTML_3_20 = 5;
  public static final int VAR_HTML_4_01 = 6;
  public static final int VAR_OEB_1_00 = 7;
  public static final int VAR_RTF_1_05 = 8;
  public static final int VAR_CSS_1_00 = 9;
  public static final int VAR_CSS_2_00 = 10;
  public static final int VAR_USERPROPERTIES = 11;
  private static final String[] names;

  static
  {
    // Unpacks the encoded names; each entry's length is read from the character after the previous entry.
    String[] list = new String[12];
    int index = 0;
    int end = -1;
    char size = '\u0005';
    while (true)
    {
      int start = end + 1;
      end = size + start;
      list[index++] = decrypt(154, toChars("".substring(start, end)));
      if (end >= 89)
        break;
      size = "".charAt(end);
    }
    end = -1;
    size = '\t';
    while (true)
    {
      int start = end + 1;
      end = size + start;
      list[index++] = decrypt(32, toChars("".substring(start, end)));
      if (end >= 18)
        break;
      size = "".charAt(end);
    }
    names = list;
  }

  public static final AttributeOwner LAYOUT = new AttributeOwner(VAR_LAYOUT);
  public static final AttributeOwner LIST = new AttributeOwner(VAR_LIST);
  public static final AttributeOwner PRINTFIELD = new AttributeOwner(VAR_PRINTFIELD);
  public static final AttributeOwner TABLE = new AttributeOwner(VAR_TABLE);
  public static final AttributeOwner XML_1_00 = new AttributeOwner(VAR_XML_1_00);
  public static final AttributeOwner HTML_3_20 = new AttributeOwner(VAR_HTML_3_20);
  public static final AttributeOwner HTML_4_01 = new AttributeOwner(VAR_HTML_4_01);
  public static final AttributeOwner OEB_1_00 = new AttributeOwner(VAR_OEB_1_00);
  public static final AttributeOwner RTF_1_05 = new AttributeOwner(VAR_RTF_1_05);
  public static final AttributeOwner CSS_1_00 = new AttributeOwner(VAR_CSS_1_00);
  public static final AttributeOwner CSS_2_00 = new AttributeOwner(VAR_CSS_2_00);
  public static final AttributeOwner USERPROPERTIES = new AttributeOwner(VAR_USERPROPERTIES);

  private AttributeOwner(int value)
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
          ki = 195;
          break;
        case 1:
          ki = 125;
          break;
        case 2:
          ki = 86;
          break;
        case 3:
          ki = 212;
          break;
        case 4:
          ki = 148;
          break;
        case 5:
          ki = 65;
          break;
        default:
          ki = 34;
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
      a[0] ^= 0x22;
    return a;
  }

  @Override
  public boolean equals(Object value)
  {
    return (value instanceof AttributeOwner && ((AttributeOwner)value).getValue() == getValue());
  }

  @Override
  public String getName()
  {
    switch (getValue())
    {
      case VAR_HTML_3_20:
        return names[4];
      case VAR_HTML_4_01:
        return names[10];
      case VAR_LIST:
        return names[6];
      case VAR_LAYOUT:
        return names[5];
      case VAR_OEB_1_00:
        return names[2];
      case VAR_PRINTFIELD:
        return names[3];
      case VAR_RTF_1_05:
        return names[9];
      case VAR_TABLE:
        return names[0];
      case VAR_CSS_1_00:
        return names[7];
      case VAR_CSS_2_00:
        return names[11];
      case VAR_USERPROPERTIES:
        return names[1];
      case VAR_XML_1_00:
        return names[8];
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
