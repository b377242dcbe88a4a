package com.dravomex.dynamicpdf;

public class LineHeight extends Enums
{
 
   public static final int VAR_AUTO = 1;
   public static final int VAR_NORMAL = 0;
   private static final String[] names;

   // Decodes the packed name table; the character after each name gives the next name's length.
   static
   {
      String[] decoded = new String[2];
      char length = '\u0006';
      int end = -1;
      int count = 0;
      while (true)
      {
         int start = end + 1;
         end = length + start;
         String name = xorDecode (63, toCharBuffer ("".substring(start, end)));
         int next = count + 1;
         decoded[count] = name;
         if (end >= 11)
         {
            break;
         }
         length = "".charAt(end);
         count = next;
      }
      names = decoded;
   }

   public static final LineHeight NORMAL = new LineHeight(VAR_NORMAL);
   public static final LineHeight AUTO = new LineHeight(VAR_AUTO);

   private LineHeight(int value)
   {
      super(value);  
   }
  private static String xorDecode (int key, char[] data) {
      for (int i = 0, len = data.length; len > i; i++) {
          switch (i % 7) {
          case 0:
              data[i] ^= key ^ 0x8f;
              break;
          case 1:
              data[i] ^= key ^ 0x28;
              break;
          case 2:
              data[i] ^= key ^ 0x5e;
              break;
          case 3:
              data[i] ^= key ^ 0x34;
              break;
          case 4:
              data[i] ^= key ^ 0xe3;
              break;
          case 5:
              data[i] ^= key ^ 0x32;
              break;
          default:
              data[i] ^= key ^ 0x6a;
          }
      }
      return new String(data).intern();
  }

  private static char[] toCharBuffer (String s) {
      char[] buffer = s.toCharArray();
      if (buffer.length < 2) {
          buffer[0] ^= 0x6a;
      }
      return buffer;
  }
   public boolean equals(Object value)
   {
      return((value instanceof LineHeight) &&
             (((LineHeight) value).getValue() == this.getValue()));
   }


   public String getName()
   {
      switch(getValue())
      {
         case VAR_AUTO:
            return names[1];
         case VAR_NORMAL:
            return names[0];
      }
      return String.valueOf(getValue());
   }


   public String toString()
   {
      return this.getName();
   }
}
