/*
 * Base for attribute kinds, where subclasses supply the owning AttributeOwner and an int value,
 * and write throws GeneratorException unless a subclass overrides it. The error text is built
 * once, at class load, by XOR-unpacking a constant.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public abstract class AttributeType 
{
  private static final String errorMessage = decrypt( 0xb4, toChars(""));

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
          ki = 121;
          break;
        case 1:
          ki = 175;
          break;
        case 2:
          ki = 64;
          break;
        case 3:
          ki = 195;
          break;
        case 4:
          ki = 129;
          break;
        case 5:
          ki = 15;
          break;
        default:
          ki = 108;
          break;
      }
      // Each char is XORed with the key combined with one of seven values picked by i % 7, so
      // index 7 reuses index 0's value.
      chars[i] = (char)(chars[i] ^ (key ^ ki));
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    char[] a = s.toCharArray();
    if (a.length < 2)
      a[0] ^= 0x6c;
    return a;
  }

  public abstract AttributeOwner getOwner();
  public abstract int getValue();
  public void write(DocumentWriter writer)
  {
    throw new GeneratorException(errorMessage);
  }

}
