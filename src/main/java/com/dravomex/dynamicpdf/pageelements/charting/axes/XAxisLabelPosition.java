package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents the position of x-axis labels.
 * 
 * @remarks To set the position of the labels use
 *          <b>XAxis.LabelPosition</b>.
 */
public final class XAxisLabelPosition extends Enums
{
  /**
   * The labels may be placed above the plot area.
   */
  public static final XAxisLabelPosition ABOVE_PLOTAREA =
    new XAxisLabelPosition(XAxisLabelPosition.VAR_ABOVE_PLOTAREA);
  /**
   * The labels will be drawn above the x-axis and below
   * the plot area.
   * Only applicable to x-axes that are anchored at the top.
   */
  public static final XAxisLabelPosition ABOVE_XAXIS =
    new XAxisLabelPosition(XAxisLabelPosition.VAR_ABOVE_XAXIS);
  /**
   * The labels will be drawn below the x-axis
   * and below the plot area.
   */
  public static final XAxisLabelPosition BELOW_PLOTAREA =
    new XAxisLabelPosition(XAxisLabelPosition.VAR_BELOW_PLOTAREA);
  /**
   * The labels will be drawn below the x-axis and above the plot area.
   * Only applicable to x-axes that are anchored at the bottom
   * or at a specified position (floating).
   */
  public static final XAxisLabelPosition BELOW_XAXIS =
    new XAxisLabelPosition(XAxisLabelPosition.VAR_BELOW_XAXIS);

  /**
   * The labels will be drawn below the x-axis
   * if the x-axis is anchored at the bottom
   * or at a specified position (floating).
   * And the labels will be drawn above the x-axis
   * if the x-axis is anchored at the top.
   */
  public static final XAxisLabelPosition AUTOMATIC =
      new XAxisLabelPosition(XAxisLabelPosition.VAR_AUTOMATIC);


	/**
	 * The labels may be placed above the plot area.
	 */
  public final static int VAR_ABOVE_PLOTAREA = 1;
	/**
	 * The labels will be drawn above the x-axis
	 * and below the plot area.
	 */   
  public final static int VAR_ABOVE_XAXIS = 3;
	/**
	 * The labels will be drawn below the x-axis 
	 * and below the plot area.
	 */    
  public final static int VAR_BELOW_PLOTAREA = 0;
	/**
	 * The labels will be drawn below the x-axis 
	 * and above the plot area. 
	 */  
  public final static int VAR_BELOW_XAXIS = 2;
	/**
	 * X axis labels will be drawn automatically. 
	 */  
  public final static int VAR_AUTOMATIC = 4;

  /**
   * Prevents direct instantiation.
   */
  private XAxisLabelPosition(int value)
  {
  	super(value);
  }
  
  private final static String[] names;

  // The encoded names are packed into two strings; every entry after the first of each is preceded by its length.
  static
  {
    String[] decoded = new String[5];
    String first = "";
    int length = 10;
    int end = -1;
    int index = 0;
    while (true)
    {
      int start = end + 1;
      end = length + start;
      decoded[index++] = decode(95, toChars(first.substring(start, end)));
      if (end >= 34)
        break;
      length = first.charAt(end);
    }
    String second = "";
    length = 10;
    end = -1;
    while (true)
    {
      int start = end + 1;
      end = length + start;
      decoded[index++] = decode(111, toChars(second.substring(start, end)));
      if (end >= 24)
        break;
      length = second.charAt(end);
    }
    names = decoded;
  }

  /**
   * Decodes a name from the packed table.
   */
  private static String decode(int key, char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      int mask;
      switch (i % 7)
      {
        case 0:
          mask = 171;
          break;
        case 1:
          mask = 118;
          break;
        case 2:
          mask = 142;
          break;
        case 3:
          mask = 173;
          break;
        case 4:
          mask = 131;
          break;
        case 5:
          mask = 248;
          break;
        default:
          mask = 55;
          break;
      }
      chars[i] = (char) (chars[i] ^ (mask ^ key));
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length < 2)
    {
      chars[0] ^= 0x37;
    }
    return chars;
  }
  
  @Override
  public String getName() 
  {
    switch(getValue())
    {
      case VAR_ABOVE_PLOTAREA:
      	return names[4];
      case VAR_ABOVE_XAXIS:
        return names[0];
      case VAR_BELOW_PLOTAREA:
        return names[1];
      case VAR_BELOW_XAXIS:
      	return names[3];
      case  VAR_AUTOMATIC:
      	return names[2];
      default:
        return String.valueOf(getValue());
    }
  }

  @Override
  public String toString()
  {
  	return getName();
  }
  
  @Override
  public boolean equals(Object obj)
  {
  	return obj instanceof XAxisLabelPosition && ((XAxisLabelPosition)obj).getValue() == getValue();
  }

}
