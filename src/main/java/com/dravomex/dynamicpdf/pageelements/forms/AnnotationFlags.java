/*
 * Defines named annotation flag values: zero plus powers of two from 1 to 64, each held both as an
 * int constant and as a shared AnnotationFlags instance. The static block fills the private names
 * table through toChars and decodeString, then builds the instances. getName maps each known value
 * to an entry of that table and falls back to the plain number otherwise, and toString returns the
 * same text.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

public final class AnnotationFlags extends Enums {
   public static final int VAR_NONE = 0;
   public static final int VAR_INVISIBLE = 1;
   public static final int VAR_HIDDEN = 2;
   public static final int VAR_PRINT = 4;
   public static final int VAR_NO_ZOOM = 8;
   public static final int VAR_NO_ROTATE = 16;
   public static final int VAR_NO_VIEW = 32;
   public static final int VAR_READ_ONLY = 64;
   private static final String[] names;
   public static final AnnotationFlags NONE;
   public static final AnnotationFlags INVISIBLE;
   public static final AnnotationFlags HIDDEN;
   public static final AnnotationFlags PRINT;
   public static final AnnotationFlags NO_ZOOM;
   public static final AnnotationFlags NO_ROTATE;
   public static final AnnotationFlags NO_VIEW;
   public static final AnnotationFlags READ_ONLY;

   public AnnotationFlags(int value) {
      super(value);
   }

   /**
    * Equality rests only on the int value, so new AnnotationFlags(4) equals PRINT.
    */
   public boolean equals(Object obj) {
      return obj instanceof AnnotationFlags && ((AnnotationFlags)obj).getValue() == this.getValue();
   }

   /**
    * The table order differs from the value order: value 16 reads names[0] and value 0 reads
    * names[1]. A combined value such as 6 has no case and returns "6".
    */
   public String getName() {
      switch(this.getValue()) {
      case 0:
         return names[1];
      case 1:
         return names[7];
      case 2:
         return names[4];
      case 4:
         return names[5];
      case 8:
         return names[3];
      case 16:
         return names[0];
      case 32:
         return names[2];
      case 64:
         return names[6];
      default:
         return String.valueOf(this.getValue());
      }
   }

   public String toString() {
      return this.getName();
   }

   // Decodes the obfuscated name table, then creates the constants.
   static {
      // Each segment's length is read from the character just past the previous segment, starting
      // at 8. The first loop fills slots from index 0, and the second loop continues at the slot
      // after the first loop's last one, using a different seed.
      String[] decoded = new String[8];
      int secondEnd = -1;
      char length = '\b';
      int end = -1;
      int index = 0;
      int next;
      while (true) {
         int start = end + 1;
         end = length + start;
         String s = decodeString(135, toChars(""
               .substring(start, end)));
         next = index + 1;
         decoded[index] = s;
         if (end >= 40) {
            break;
         }
         length = ""
               .charAt(end);
         index = next;
      }
      char secondLength = '\b';
      while (true) {
         int start = secondEnd + 1;
         secondEnd = secondLength + start;
         String s = decodeString(215, toChars(""
               .substring(start, secondEnd)));
         int following = next + 1;
         decoded[next] = s;
         if (secondEnd >= 18) {
            break;
         }
         secondLength = "".charAt(secondEnd);
         next = following;
      }
      names = decoded;

      // The instances are created only after names is assigned, so getName never sees a null
      // table.
      NONE = new AnnotationFlags(0);
      INVISIBLE = new AnnotationFlags(1);
      HIDDEN = new AnnotationFlags(2);
      PRINT = new AnnotationFlags(4);
      NO_ZOOM = new AnnotationFlags(8);
      NO_ROTATE = new AnnotationFlags(16);
      NO_VIEW = new AnnotationFlags(32);
      READ_ONLY = new AnnotationFlags(64);
   }

	/**
	 * Each character is XORed with whereToStart combined with one of seven constants chosen by its
	 * position mod 7. The result is interned.
	 */
	private static String decodeString(int whereToStart, char[] str) {
		int n = str.length;
		for (int i = 0; n > i; i++) {
			char c = str[i];
			switch (i % 7) {
			case 0:
				int whereToStarttemp = whereToStart ^ 77;
				c ^= whereToStarttemp;
				break;
			case 1:
				whereToStarttemp = whereToStart ^ 158;
				c ^= whereToStarttemp;
				break;
			case 2:
				whereToStarttemp = whereToStart ^ 183;
				c ^= whereToStarttemp;
				break;
			case 3:
				whereToStarttemp = whereToStart ^ 76;
				c ^= whereToStarttemp;
				break;
			case 4:
				whereToStarttemp = whereToStart ^ 182;
				c ^= whereToStarttemp;
				break;
			case 5:
				whereToStarttemp = whereToStart ^ 176;
				c ^= whereToStarttemp;
				break;
			default:
				whereToStarttemp = whereToStart ^ 186;
				c ^= whereToStarttemp;
			}
			str[i] = c;
		}

		return new String(str).intern();
	}

	/**
	 * A one-character input gets an extra XOR with 186 before decoding.
	 */
	private static char[] toChars(String value) {
		char[] chars = (value).toCharArray();
		if (chars.length < 2) {
			chars[0] = ((char) (chars[0] ^ 186));
		}
		return chars;
	}
}
