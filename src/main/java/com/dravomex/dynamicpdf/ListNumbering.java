package com.dravomex.dynamicpdf;

/**
 * Represents the numbering type of a list in a document.
 */
public class ListNumbering extends Enums
{

   public static final int VAR_CIRCLE = 2;
   public static final int VAR_DECIMAL = 4;
   public static final int VAR_DISC = 1;
   public static final int VAR_LOWERALPHA = 8;
   public static final int VAR_LOWERROMAN = 6;
   public static final int VAR_NONE = 0;
   public static final int VAR_SQUARE = 3;
   public static final int VAR_UPPERALPHA = 7;
   public static final int VAR_UPPERROMAN = 5;
   private static final String[] names;

   // Decodes two packed name tables; the character after each name gives the next name's length.
   static
   {
      String[] decoded = new String[9];
      int secondEnd = -1;
      int end = -1;
      char length = '\u0007';
      int count = 0;
      int next;
      while (true)
      {
         int start = end + 1;
         end = length + start;
         String name = xorDecode (206, toCharBuffer ("".substring(start, end)));
         next = count + 1;
         decoded[count] = name;
         if (end >= 59)
         {
            break;
         }
         length = "".charAt(end);
         count = next;
      }
      char secondLength = '\u0004';
      while (true)
      {
         int start = secondEnd + 1;
         secondEnd = secondLength + start;
         String name = xorDecode (132, toCharBuffer ("".substring(start, secondEnd)));
         int after = next + 1;
         decoded[next] = name;
         if (secondEnd >= 15)
         {
            break;
         }
         secondLength = "".charAt(secondEnd);
         next = after;
      }
      names = decoded;
   }

   public static final ListNumbering NONE = new ListNumbering(VAR_NONE);
   public static final ListNumbering DISC = new ListNumbering(VAR_DISC);
   public static final ListNumbering CIRCLE = new ListNumbering(VAR_CIRCLE);
   public static final ListNumbering SQUARE = new ListNumbering(VAR_SQUARE);
   public static final ListNumbering DECIMAL = new ListNumbering(VAR_DECIMAL);
   public static final ListNumbering UPPERROMAN = new ListNumbering(VAR_UPPERROMAN);
   public static final ListNumbering LOWERROMAN = new ListNumbering(VAR_LOWERROMAN);
   public static final ListNumbering UPPERALPHA = new ListNumbering(VAR_UPPERALPHA);
   public static final ListNumbering LOWERALPHA = new ListNumbering(VAR_LOWERALPHA);
   private ListNumbering(int value)
   {
      super(value);  
   }
  private static String xorDecode (int key, char[] data) {
      for (int i = 0, len = data.length; len > i; i++) {
          switch (i % 7) {
          case 0:
              data[i] ^= key ^ 0x5a;
              break;
          case 1:
              data[i] ^= key ^ 0x5e;
              break;
          case 2:
              data[i] ^= key ^ 0xa5;
              break;
          case 3:
              data[i] ^= key ^ 0xbd;
              break;
          case 4:
              data[i] ^= key ^ 0xaf;
              break;
          case 5:
              data[i] ^= key ^ 0x1c;
              break;
          default:
              data[i] ^= key ^ 0xd6;
          }
      }
      return new String(data).intern();
  }

  private static char[] toCharBuffer (String s) {
      char[] buffer = s.toCharArray();
      if (buffer.length < 2) {
          buffer[0] ^= 0xd6;
      }
      return buffer;
  }
   public boolean equals(Object value)
   {
      return((value instanceof ListNumbering) &&
             (((ListNumbering) value).getValue() == this.getValue()));
   }


   public String getName()
   {
      switch(getValue())
      {
         case VAR_NONE:
            return names[4];
         case VAR_DISC:
            return names[7];
         case VAR_CIRCLE:
            return names[6];
         case VAR_SQUARE:
            return names[2];
         case VAR_DECIMAL:
            return names[0];
         case VAR_LOWERALPHA:
            return names[3];
         case VAR_LOWERROMAN:
            return names[5];
         case VAR_UPPERALPHA:
            return names[1];
         case VAR_UPPERROMAN:
            return names[8];
      }
      return String.valueOf(getValue());
   }


   public String toString()
   {
      return this.getName();
   }
}
