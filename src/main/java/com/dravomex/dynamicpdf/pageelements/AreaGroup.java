/*
 * A group with a fixed width and height whose position is always the origin. getX and getY return
 * 0, and setX and setY refuse any move by throwing GeneratorException with a message from a
 * two-entry table that the static block builds once at class load.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.GeneratorException;

public class AreaGroup extends Group implements IArea, ICoordinate {
   private static final String[] messages;
   private float width;
   private float height;

   public AreaGroup(float width, float height) {
      this.width = width;
      this.height = height;
   }

   static {
      // Decodes the message table.
      String[] decoded = new String[2];
      // Each pass takes a run of characters whose length is the char just before it, passes it
      // through toChars and decrypt, and stores the result; the loop stops once a run ends at
      // offset 67 or later.
      int index = 0;
      char segmentLength = '!';
      int start = -1;
      while (true) {
         start++;
         int end = segmentLength + start;
         String message = decrypt(139,
               toChars(""
               .substring(start, end)));
         int next = index + 1;
         decoded[index] = message;
         if (end >= 67) {
            break;
         }
         segmentLength = ""
               .charAt(end);
         start = end;
         index = next;
      }
      messages = decoded;
   }

   private static String decrypt(int key, char[] chars) {
      int length = chars.length;
      for (int index = 0; length > index; index++) {
         char ch = chars[index];
         int position = index % 7;
         // Each char is XORed with key XOR a mask picked by its index mod 7, so the mask repeats
         // in a seven-char cycle.
         chars[index] = (char) (ch ^ ((position != 0
               ? position != 1 ? position != 2 ? position != 3 ? position != 4 ? position != 5 ? 6 : 162 : 146 : 77 : 235 : 167 : 123) ^ key));
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // A single-char run gets an extra XOR with 6 before decrypt.
      if (chars.length < 2) {
         chars[0] ^= 6;
      }
      return chars;
   }

   @Override
   public float getHeight() {
      return this.height;
   }

   @Override
   public float getWidth() {
      return this.width;
   }

   @Override
   public float getX() {
      return 0.0F;
   }

   @Override
   public float getY() {
      return 0.0F;
   }

   @Override
   public void setHeight(float height) {
      this.height = height;
   }

   @Override
   public void setWidth(float width) {
      this.width = width;
   }

   @Override
   public void setX(float x) {
      throw new GeneratorException(messages[0]);
   }

   @Override
   public void setY(float y) {
      throw new GeneratorException(messages[1]);
   }
}
