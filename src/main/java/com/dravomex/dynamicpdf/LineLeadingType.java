package com.dravomex.dynamicpdf;

/**
 * Represents the line leading type.
 */
public final class LineLeadingType extends Enums
{

   public static final int VAR_ATLEAST = 1;
   public static final int VAR_AUTO = 0;
   public static final int VAR_EXACTLY = 2;
   private static final String[] names;

   // Decodes the packed name table; the character after each name gives the next name's length.
   static
   {
      String[] decoded = new String[3];
      char length = '\u0004';
      int end = -1;
      int count = 0;
      while (true)
      {
         int start = end + 1;
         end = length + start;
         String name = xorDecode (36, toCharBuffer ("".substring(start, end)));
         int next = count + 1;
         decoded[count] = name;
         if (end >= 20)
         {
            break;
         }
         length = "".charAt(end);
         count = next;
      }
      names = decoded;
   }

   public static final LineLeadingType AUTO = new LineLeadingType(VAR_AUTO);
   public static final LineLeadingType ATLEAST = new LineLeadingType(VAR_ATLEAST);
   public static final LineLeadingType EXACTLY = new LineLeadingType(VAR_EXACTLY);
   private LineLeadingType(int value)
   {
      super(value);  
   }
  private static String xorDecode (int key, char[] data) {
      for (int i = 0, len = data.length; len > i; i++) {
          switch (i % 7) {
          case 0:
              data[i] ^= key ^ 0x67;
              break;
          case 1:
              data[i] ^= key ^ 0x4f;
              break;
          case 2:
              data[i] ^= key ^ 0xcd;
              break;
          case 3:
              data[i] ^= key ^ 0x1f;
              break;
          case 4:
              data[i] ^= key ^ 0xe;
              break;
          case 5:
              data[i] ^= key ^ 0x60;
              break;
          default:
              data[i] ^= key ^ 0x9b;
          }
      }
      return new String(data).intern();
  }

  private static char[] toCharBuffer (String s) {
      char[] buffer = s.toCharArray();
      if (buffer.length < 2) {
          buffer[0] ^= 0x9b;
      }
      return buffer;
  }
   public boolean equals(Object value)
   {
      return((value instanceof LineLeadingType) &&
             (((LineLeadingType) value).getValue() == this.getValue()));
   }


   public String getName()
   {
      switch(getValue())
      {
         case VAR_AUTO:
            return names[0];
         case VAR_ATLEAST:
            return names[2];
         case VAR_EXACTLY:
            return names[1];
      }
      return String.valueOf(getValue());
   }


   public String toString()
   {
      return this.getName();
   }
}
