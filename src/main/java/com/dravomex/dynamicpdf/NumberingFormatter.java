/*
 * Turns a counter value into characters as decimal digits, letters, upper or lower Roman numerals,
 * or multi-letter sequences. One constructor stores a NumberingStyle, which getNextNumber uses
 * after adding one to the counter. The other stores a NumberingType, which getNumber uses after
 * setting the counter. Each instance can therefore only use the method that matches its
 * constructor. Roman digits and out-of-range results come from numeralTable. That table is filled
 * at class load by cutting string literals into segments and passing each segment through
 * decodeString.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.pageelements.NumberingType;

/**
 * <p>
 * NumberingFormatter provides a collection of common numbering styles.
 *
 * NumberingFormatter作为NumberingType or NumberingStyle一部分，提供一种数字替代
 * </p>
 */
public class NumberingFormatter {

   //番号
   private int currentNumber;
   //编号样式
   private NumberingStyle style;

   /**
    * Set only by the NumberingType constructor and read only by getNumber; otherwise it is null
    * and getNumber throws NullPointerException.
    */
   private NumberingType numberingType;
   //解码后的字符串表
   private static final String[] numeralTable;

   static {
      // The two loops fill 51 slots in a row, and count carries on from the first loop into the
      // second.
      String[] table = new String[51];
      int count = 0;
      // start begins at -1 so that start++ puts the first segment at 0; each later segment starts
      // one past the character that held its length.
      int start = -1;
      int length = 8;

      //每段的长度由上一段之后的字符给出
      while (true) {
         start++;
         int end = length + start;
         // Takes characters [start, end) and decodes them with key 153 into the next table slot.
         table[count++] = decodeString(153, stringToChars("".substring(start, end)));

         if (end >= 197) {
            break;
         }

         // The character just after a segment, read as a number, gives the next segment's length;
         // the loop ends once end reaches 197.
         length = "".charAt(end);
         start = end;
      }

      start = -1;
      length = 4;

      while (true) {
         start++;
         int end = length + start;
         // Same scheme for the second literal with key 44, ending once end reaches 15.
         table[count++] = decodeString(44, stringToChars("".substring(start, end)));

         if (end >= 15) {
            break;
         }

         length = "".charAt(end);
         start = end;
      }

      numeralTable = table;
   }

   public NumberingFormatter(NumberingStyle style) {
      this.style = style;
      currentNumber = 0;
   }

   public NumberingFormatter(NumberingType numberingType) {
      this.numberingType = numberingType;
      currentNumber = 0;
   }

   /**
    * Same in-place XOR as in the other classes of this package, but with its own 7-step cycle.
    */
   private static String decodeString(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         char c = chars[i];
         char c1;

         switch (i % 7) {
            case 0:
               c1 = '\u00fa';
               break;

            case 1:
               c1 = '\u0054';
               break;

            case 2:
               c1 = '\u00bc';
               break;

            case 3:
               c1 = '\u0029';
               break;

            case 4:
               c1 = '\u00aa';
               break;

            case 5:
               c1 = '\u0058';
               break;

            default:
               c1 = '\u00b2';
               break;
         }

         chars[i] = (char)(c ^ key ^ c1);
      }

      return new String(chars).intern();
   }

   private char[] intToChars(int number) {
      // Decimal form of the number; a negative value keeps its minus sign.
      return new StringBuffer().append("").append(number).toString().toCharArray();
   }

   private static char[] stringToChars(String text) {
      char[] chars = text.toCharArray();

      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ '\u00b2');
      }

      return chars;
   }

   private static NullPointerException rethrow(NullPointerException exception) {
      return exception;
   }

   //返回给定罗马数值的文本表示
   private char[] toRomanNumeral(int number) {
      // Splits the number into decimal digits and joins one table piece per digit. For example,
      // 1987 gives j=1, k=9, l=8, i=7. Zero gives an empty array, and anything above 3999 gives
      // table entry 18. A negative value yields digits that are 0 or negative, which map to empty
      // strings.
      int i;

      if (number == 0) {
         return new char[0];
      } else {
         if (number > 3999) {
            return numeralTable[18].toCharArray();
         } else {
            int j = number / 1000;
            i = number % 1000;
            int k = i / 100;
            i %= 100;
            int l = i / 10;
            i %= 10;

            return (new StringBuffer()).append(romanThousands(j)).append(romanHundreds(k)).append(romanTens(l)).
                    append(romanOnes(i)).toString().toCharArray();
         }
      }

   }

   /**
    * Thousands digit 0..3; 0 and any other value give an empty string.
    */
   private String romanThousands(int digit) {
      String s;

      switch (digit) {
         case 0:
            s = new String();

            break;

         case 1:
            s = "";

            break;

         case 2:
            s = numeralTable[10];

            break;

         case 3:
            s = numeralTable[16];

            break;

         default:
            s = new String();
      }

      return s;
   }

   /**
    * Digits 2, 3, 4, 6, 7, 8 and 9 select table entries; 0, 1, 5 and out-of-range values give an
    * empty string.
    */
   private String romanHundreds(int digit) {
      String s;

      switch (digit) {
         case 0:
            s = "";

            break;

         case 1:
            s = "";

            break;

         case 2:
            s = numeralTable[47];

            break;

         case 3:
            s = numeralTable[32];

            break;

         case 4:
            s = numeralTable[22];

            break;

         case 5:
            s = "";

            break;

         case 6:
            s = numeralTable[11];

            break;

         case 7:
            s = numeralTable[35];

            break;

         case 8:
            s = numeralTable[26];

            break;

         case 9:
            s = numeralTable[38];

            break;

         default:
            s = "";
      }

      return s;
   }

   /**
    * Same digit layout as romanHundreds, using other table entries.
    */
   private String romanTens(int digit) {
      String s;

      switch (digit) {
         case 0:
            s = "";

            break;

         case 1:
            s = "";

            break;

         case 2:
            s = numeralTable[34];

            break;

         case 3:
            s = numeralTable[14];

            break;

         case 4:
            s = numeralTable[7];

            break;

         case 5:
            s = "";

            break;

         case 6:
            s = numeralTable[20];

            break;

         case 7:
            s = numeralTable[25];

            break;

         case 8:
            s = numeralTable[31];

            break;

         case 9:
            s = numeralTable[41];

            break;

         default:
            s = "";
      }

      return s;
   }

   /**
    * Same digit layout, using the entries for the ones digit.
    */
   private String romanOnes(int digit) {
      String s;

      switch (digit) {
         case 0:
            s = "";

            break;

         case 1:
            s = "";

            break;

         case 2:
            s = numeralTable[1];

            break;

         case 3:
            s = numeralTable[15];

            break;

         case 4:
            s = numeralTable[29];

            break;

         case 5:
            s = "";

            break;

         case 6:
            s = numeralTable[42];

            break;

         case 7:
            s = numeralTable[48];

            break;

         case 8:
            s = numeralTable[44];

            break;

         case 9:
            s = numeralTable[12];

            break;

         default:
            s = "";
      }

      return s;
   }

   /**
    * Same split as toRomanNumeral, using the lower-case helpers; above 3999 it also returns entry
    * 18.
    */
   private char[] toLowerRomanNumeral(int number) {
      int i;

      if (number == 0) {
         return new char[0];
      } else {
         if (number > 3999) {
            return numeralTable[18].toCharArray();
         } else {
            int j = number / 1000;
            i = number % 1000;
            int k = i / 100;
            i %= 100;
            int l = i / 10;
            i %= 10;

            return (new StringBuffer()).append(lowerRomanThousands(j)).append(lowerRomanHundreds(k)).
                    append(lowerRomanTens(l)).append(lowerRomanOnes(i)).toString().toCharArray();
         }
      }

   }

   /**
    * Same shape as romanThousands, with the entries for 2 and 3 only.
    */
   private String lowerRomanThousands(int digit) {
      String s;

      switch (digit) {
         case 0:
            s = "";

            break;

         case 1:
            s = "";

            break;

         case 2:
            s = numeralTable[9];

            break;

         case 3:
            s = numeralTable[23];

            break;

         default:
            s = "";
      }

      return s;
   }

   /**
    * Same case layout as romanHundreds, using a separate set of entries.
    */
   private String lowerRomanHundreds(int digit) {
      String s;

      switch (digit) {
         case 0:
            s = "";

            break;

         case 1:
            s = "";

            break;

         case 2:
            s = numeralTable[37];

            break;

         case 3:
            s = numeralTable[8];

            break;

         case 4:
            s = numeralTable[5];

            break;

         case 5:
            s = "";

            break;

         case 6:
            s = numeralTable[13];

            break;

         case 7:
            s = numeralTable[28];

            break;

         case 8:
            s = numeralTable[49];

            break;

         case 9:
            s = numeralTable[45];

            break;

         default:
            s = "";
      }

      return s;
   }

   /**
    * Same case layout as romanTens, using a separate set of entries.
    */
   private String lowerRomanTens(int digit) {
      String s;

      switch (digit) {
         case 0:
            s = "";

            break;

         case 1:
            s = "";

            break;

         case 2:
            s = numeralTable[27];

            break;

         case 3:
            s = numeralTable[4];

            break;

         case 4:
            s = numeralTable[6];

            break;

         case 5:
            s = "";

            break;

         case 6:
            s = numeralTable[43];

            break;

         case 7:
            s = numeralTable[40];

            break;

         case 8:
            s = numeralTable[33];

            break;

         case 9:
            s = numeralTable[17];

            break;

         default:
            s = "";
      }

      return s;
   }

   /**
    * Same case layout as romanOnes, using a separate set of entries.
    */
   private String lowerRomanOnes(int digit) {
      String s;

      switch (digit) {
         case 0:
            s = "";

            break;

         case 1:
            s = "";

            break;

         case 2:
            s = numeralTable[36];

            break;

         case 3:
            s = numeralTable[39];

            break;

         case 4:
            s = numeralTable[3];

            break;

         case 5:
            s = "";

            break;

         case 6:
            s = numeralTable[19];

            break;

         case 7:
            s = numeralTable[24];

            break;

         case 8:
            s = numeralTable[46];

            break;

         case 9:
            s = numeralTable[2];

            break;

         default:
            s = "";
      }

      return s;
   }

   private char[] toUpperLetters(int number) {
      int[] flags = FlowControl.getFlags();

      // Above 260 it returns table entry 21.
      if (number > 260) {
         return numeralTable[21].toCharArray();
      } else {
         if (number == 0) {
            return new char[0];
         } else {
            // The letter comes from (number - 1) % 26 and is repeated (number - 1) / 26 + 1 times,
            // e.g. 28 gives "BB". With null flags, only the first slot is written.
            int j = number - 1;
            j /= 26;

            char[] chars = new char[j + 1];
            char c = (char)((number - 1) % 26 + 65);
            int k = 0;

            while (k < chars.length) {
               chars[k] = c;
               k++;

               if (flags == null) {
                  break;
               }
            }

            return chars;
         }

      }
   }

    private char[] toLowerLetters(int number) {
      int[] flags = FlowControl.getFlags();

      // Lower-case form of toUpperLetters; above 260 it returns table entry 0.
      if (number > 260) {
         return numeralTable[0].toCharArray();
      } else {
         if (number == 0) {
            return new char[0];
         } else {
            int j = number - 1;
            j /= 26;

            char[] chars = new char[j + 1];
            char c = (char)((number - 1) % 26 + 97);
            int k = 0;

            while (k < chars.length) {
               chars[k] = c;
               k++;

               if (flags == null) {
                  break;
               }
            }

            return chars;
         }

      }
   }

   /**
    * Bijective base 26: 1..26 give one letter, up to 702 (26 + 676) give two, and up to 18278 (702
    * + 17576) give three; anything larger gives table entry 50.
    */
   private char[] toUpperLetterSequence(int number) {
      int[] flags = FlowControl.getFlags();

      if (number == 0) {
         return new char[0];
      } else {
         char[] chars;

         if (number <= 26) {
            chars = new char[1];
         } else if (number <= 702) {
            chars = new char[2];
         } else if (number <= 18278) {
            chars = new char[3];
         } else {
            return numeralTable[50].toCharArray();
         }

            int j = chars.length - 1;

         while (j >= 0) {
            // A remainder of 0 produces '@', which stands for 'Z', and (number - 1) / 26 then
            // drops the borrowed unit. For example, 28 gives "AB" and 52 gives "AZ".
            chars[j] = (char)(number % 26 + 64);

            if (chars[j] == '@') {
               chars[j] = 'Z';
            }

            number = (number - 1) / 26;
            j--;

            if (flags == null) {
               break;
            }
         }

         return chars;
      }
   }

   /**
    * Lower-case form of toUpperLetterSequence; '`' becomes 'z', and above 18278 it returns table
    * entry 30.
    */
   private char[] toLowerLetterSequence(int number) {
      int[] flags = FlowControl.getFlags();

      if (number == 0) {
         return new char[0];
      } else {
         char[] chars;

         if (number <= 26) {
            chars = new char[1];
         } else if (number <= 702) {
            chars = new char[2];
         } else if (number <= 18278) {
            chars = new char[3];
         } else {
            return numeralTable[30].toCharArray();
         }

            int j = chars.length - 1;

         while (j >= 0) {
            chars[j] = (char)(number % 26 + 96);

            if (chars[j] == '`') {
               chars[j] = 'z';
            }

            number = (number - 1) / 26;
            j--;

            if (flags == null) {
               break;
            }
         }

         return chars;
      }
   }

   public char[] getNextNumber() throws NullPointerException {
         //让记数器增量
         currentNumber++;
         // style is null on instances built from a NumberingType, so this call needs the
         // NumberingStyle constructor. Codes beyond 4 give an empty array.
         switch (style.getValue()) {
            case 0:
               //假如序列化代表十进制数值（1、2、3...)
               return intToChars(currentNumber);

            case 1:
               //假如序列化代表小写字母(a、b、c、d ...)
               return toLowerLetters(currentNumber);

            case 2:
               //假如序列化代表大写字母(A、B、C、D ...)
                return toUpperLetters(currentNumber);

            case 3:
               return toRomanNumeral(currentNumber);

            case 4:
                return toLowerRomanNumeral(currentNumber);

            default:
                return new char[0];
         }
   }

   public char[] getNumber(int number) throws NullPointerException {
      // Storing the number means a later getNextNumber continues from it.
      currentNumber = number;

      switch (numberingType.getValue()) {
         case 0:
            return intToChars(currentNumber);

         case 1:
            return toLowerLetters(currentNumber);

         case 2:
            return toUpperLetters(currentNumber);

         case 5:
            return toRomanNumeral(currentNumber);

         case 6:
            return toLowerRomanNumeral(currentNumber);

         // Codes 3 and 4 are the multi-letter sequences, unlike codes 1 and 2, which repeat one
         // letter.
         case 3:
            return toLowerLetterSequence(currentNumber);

         case 4:
            return toUpperLetterSequence(currentNumber);

         default:
            return new char[0];
      }
   }

   public void setStart(int start) {
      currentNumber = start;
   }
}
