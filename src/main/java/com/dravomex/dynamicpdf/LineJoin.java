package com.dravomex.dynamicpdf;

/**
 * Represents the line join style of a shape.
 */
public final class LineJoin extends Enums
{

   public static final int VAR_ROUND = 1;
   public static final int VAR_BEVEL = 2;
   public static final int VAR_MITER = 0;
   private static final String[] names;

   // Decodes the packed name table; the character after each name gives the next name's length.
   static
   {
      String[] decoded = new String[3];
      char length = '\u0005';
      int end = -1;
      int count = 0;
      while (true)
      {
         int start = end + 1;
         end = length + start;
         String name = xorDecode (30, toCharBuffer ("".substring(start, end)));
         int next = count + 1;
         decoded[count] = name;
         if (end >= 17)
         {
            break;
         }
         length = "".charAt(end);
         count = next;
      }
      names = decoded;
   }

   public static final LineJoin MITER = new LineJoin(VAR_MITER);
   public static final LineJoin ROUND = new LineJoin(VAR_ROUND);
   public static final LineJoin BEVEL = new LineJoin(VAR_BEVEL);
   private LineJoin(int value)
   {
      super(value);  
   }
  private static String xorDecode (int key, char[] data) {
      for (int i = 0, len = data.length; len > i; i++) {
          switch (i % 7) {
          case 0:
              data[i] ^= key ^ 0x34;
              break;
          case 1:
              data[i] ^= key ^ 0x70;
              break;
          case 2:
              data[i] ^= key ^ 0xb6;
              break;
          case 3:
              data[i] ^= key ^ 0x6d;
              break;
          case 4:
              data[i] ^= key ^ 0x1e;
              break;
          case 5:
              data[i] ^= key ^ 0x87;
              break;
          default:
              data[i] ^= key ^ 0x66;
          }
      }
      return new String(data).intern();
  }

  private static char[] toCharBuffer (String s) {
      char[] buffer = s.toCharArray();
      if (buffer.length < 2) {
          buffer[0] ^= 0x66;
      }
      return buffer;
  }
   public boolean equals(Object value)
   {
      return((value instanceof LineJoin) &&
             (((LineJoin) value).getValue() == this.getValue()));
   }


   public String getName()
   {
      switch(getValue())
      {
         case VAR_MITER:
            return names[0];
         case VAR_ROUND:
            return names[1];
         case VAR_BEVEL:
            return names[2];
      }
      return String.valueOf(getValue());
   }


   public String toString()
   {
      return this.getName();
   }
}
