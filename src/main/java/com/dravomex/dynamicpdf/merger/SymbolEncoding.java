/*
 * Converts single-byte character codes into a Java string of Unicode characters by looking each
 * byte up in a table held per instance. When the class loads, a static initializer unpacks an
 * array of 248 key strings by XOR-decoding packed slices of character data, and every table key
 * used later is an entry of that array. The constructor picks one of three table builders from the
 * font name it is given, and that builder fills the field m with pairs of key and code point.
 * Callers then use mapBytesToString, which only reads m, so the table does not change after
 * construction.
 */
package com.dravomex.dynamicpdf.merger;

import java.util.Hashtable;

/**
 * Package-private, so only code in this package can create one; each instance carries one font's
 * byte-to-character table in m, built once by the constructor.
 */
class SymbolEncoding
{
   /**
    * Decoded key strings shared by all instances, filled once by the static initializer and only
    * read after that; the init methods index into it, so reordering or resizing the packed data
    * would shift every key they use.
    */
   private static final String[] stringTable;
   /**
    * Raw Hashtable from String keys to Integer code points; exactly one init method assigns it
    * during construction, and it is null until then.
    */
   private Hashtable m;
   
   /**
    * Reverses the XOR coding of one packed slice in place: the char at position i is XORed with a
    * mask chosen by i modulo 7, combined with keyOffset, and the array then becomes an interned
    * String. The passed array is overwritten, and since XOR is its own inverse, applying the same
    * key twice would restore the input.
    */
   private static String decodeString(int keyOffset, char[] encodedChars)
   {
      int length = encodedChars.length;
      // Covers the whole array, so the caller sets the slice by what it passes in.
      for (int i = 0; i < length; ++i)
      {
         int mask;
         // The mask repeats every 7 chars, so positions 0, 7 and 14 share 0x8E, and position 8
         // gets 0x07 because 8 % 7 is 1.
         switch (i % 7)
         {
            case 0:
               mask = 0x8E;
               break;
            case 1:
               mask = 0x07;
               break;
            case 2:
               mask = 0x5C;
               break;
            case 3:
               mask = 0xD1;
               break;
            case 4:
               mask = 0x74;
               break;
            case 5:
               mask = 0xAA;
               break;
            default:
               mask = 0xA3;
               break;
         }
         // mask ^ keyOffset merges the per-position mask with the key for the current loop; with
         // keyOffset 0x2E at position 0 the char is XORed with 0x8E ^ 0x2E, which is 0xA0. Both
         // operands fit in 8 bits, so only the low byte of each char can change.
         encodedChars[i] = (char)(encodedChars[i] ^ (mask ^ keyOffset));
      }
      
      // Interning makes equal decoded strings share one instance; Hashtable lookups still compare
      // keys with equals, so the maps match keys whether or not they are the same instance.
      return new String(encodedChars).intern();
   }
   
   /**
    * Copies the slice into a new char array that decodeString may overwrite; a slice shorter than
    * two chars first gets its first char XORed with 0xA3, so one-char entries end up with a
    * different effective mask from longer ones.
    */
   private static char[] toCharBuffer(String s)
   {
      char[] buf = s.toCharArray();
      // For a one-char slice the total mask on char 0 becomes 0xA3 ^ 0x8E ^ keyOffset, because
      // decodeString still applies the position-0 mask 0x8E afterwards.
      if (buf.length < 2)
      {
         buf[0] ^= 0xA3;
      }
      return buf;
   }
   
   /**
    * Runs once when the class loads, before any constructor, and unpacks the key table from two
    * packed sources, each with its own XOR key; if it throws, class initialization fails and no
    * instance can be created.
    */
   static
   {
      int index = 0;
      // Both loops write into this one array through a shared index, so the second source's
      // entries follow directly after the first source's.
      String[] _t = new String[248];
      // Each packed entry is preceded by a char holding its length; the first entry has length 3.
      for (int start = 0, len = 3; true; )
      {
         // A slice spans start up to but not including end; with start 0 and len 3 the first slice
         // is chars 0 to 2, end is 3, and the char at index 3 holds the next length.
         int end = start + len;
         // Each slice of the first source is decoded with key 0x2E and stored at the next free
         // index.
         String s = decodeString(0x2E, toCharBuffer("".substring(start, end)));
         _t[index++] = s;
         // The loop ends once a slice reaches offset 898; the test comes after storing, so the
         // final slice is kept, and a length char is read only when more data follows.
         if (end >= 898)
            break;
         // The char's numeric value becomes the next slice's length, so a single length char can
         // describe a slice of up to 65535 chars.
         len = "".charAt(end);
         // Adding one skips the length char itself; continuing the example, the second slice
         // starts at 4.
         start = end + 1;
      }
      // The second source is unpacked the same way but with key 0xC0, so its slices decode
      // differently from the first source's.
      for (int start = 0, len = 3; true; )
      {
         int end = start + len;
         String s = decodeString(0xC0, toCharBuffer("".substring(start, end)));
         _t[index++] = s;
         // The first slice ends at 3, below 6, so this loop always reads at least one more length
         // char; it stops after the first slice whose end reaches 6.
         if (end >= 6)
            break;
         len = "".charAt(end);
         start = end + 1;
      }
      // Assigned only after both loops finish, so the static field is never seen holding a partly
      // filled array.
      stringTable = _t;
   }

   /**
    * Chooses the table in a fixed order: an exact match on stringTable[165], then a prefix match
    * on stringTable[29] or stringTable[33], otherwise the default. A name equal to
    * stringTable[165] never reaches the prefix test. A null fontName throws NullPointerException
    * from the equals call before m is set.
    */
   SymbolEncoding(final String fontName)
   {
      if (fontName.equals(stringTable[165]))
      {
         initSymbolMap();
         // Returning here keeps it to one init method per instance; falling through would let
         // initZapfDingbatsMap replace m.
         return;
      }
      else if (fontName.startsWith(stringTable[29]) || 
               fontName.startsWith(stringTable[33]))
      {
         // Names starting with either prefix get the mixed table, whose pairing of keys and code
         // points differs from the other two.
         initMixedMap();
         return;
      }

      // Any non-null name that passes neither test lands here, so a constructed instance always
      // has a non-null m.
      initZapfDingbatsMap();
   }

   /**
    * Translates each input byte through m and joins the results. Bytes with no entry are dropped,
    * not replaced, so the output can be shorter than the input; an empty array gives an empty
    * string, and a null array throws NullPointerException at b.length.
    */
   String mapBytesToString(byte[] b)
   {
      StringBuffer buf = new StringBuffer();

      // One pass from left to right, so output order follows input order.
      for (int i = 0; i < b.length; ++i)
      {
         // Java bytes are signed, so & 0xFF maps them to 0 to 255 before the decimal key is built;
         // byte -1 becomes 255 and is looked up as "255", not "-1".
         if (m.containsKey(String.valueOf(b[i] & 0xFF)))
         {
            // The same key is built and looked up a second time; the stored Integer is narrowed to
            // char, which keeps its low 16 bits, so 0x2190 stays 0x2190.
            buf.append(
               (char)((Integer)m.get(String.valueOf(b[i] & 0xFF))).intValue());
         }
      }

      // Holds one char for each byte that had an entry.
      return buf.toString();
   }

   /**
    * Used for names equal to stringTable[165]; its values are mostly mathematical operators, Greek
    * letters and arrows given as Unicode code points. Some keys share a code point, for example
    * stringTable[206] and stringTable[124] both map to 0x00AE, so the result cannot be inverted to
    * recover the byte.
    */
   private void initSymbolMap()
   {
      // A new table for each instance, so instances built for different fonts never share or
      // overwrite each other's entries.
      m = new Hashtable();
      m.put(stringTable[117], new Integer(0x0020));
      m.put(stringTable[209], new Integer(0x0021));
      m.put(stringTable[47], new Integer(0x2200));
      m.put(stringTable[26], new Integer(0x0023));
      m.put(stringTable[227], new Integer(0x2203));
      m.put(stringTable[232], new Integer(0x0025));
      m.put(stringTable[100], new Integer(0x0026));
      m.put(stringTable[164], new Integer(0x220D));
      m.put(stringTable[86], new Integer(0x0028));
      m.put(stringTable[90], new Integer(0x0029));
      m.put(stringTable[52], new Integer(0x2217));
      m.put(stringTable[119], new Integer(0x002B));
      m.put(stringTable[221], new Integer(0x002C));
      m.put(stringTable[128], new Integer(0x2212));
      m.put(stringTable[152], new Integer(0x002E));
      m.put(stringTable[167], new Integer(0x002F));
      m.put(stringTable[230], new Integer(0x0030));
      m.put(stringTable[42], new Integer(0x0031));
      m.put(stringTable[49], new Integer(0x0032));
      m.put(stringTable[185], new Integer(0x0033));
      m.put(stringTable[31], new Integer(0x0034));
      m.put(stringTable[24], new Integer(0x0035));
      m.put(stringTable[237], new Integer(0x0036));
      m.put(stringTable[186], new Integer(0x0037));
      m.put(stringTable[178], new Integer(0x0038));
      m.put(stringTable[130], new Integer(0x0039));
      m.put(stringTable[6], new Integer(0x003A));
      m.put(stringTable[106], new Integer(0x003B));
      m.put(stringTable[243], new Integer(0x003C));
      m.put(stringTable[203], new Integer(0x003D));
      m.put(stringTable[207], new Integer(0x003E));
      m.put(stringTable[109], new Integer(0x003F));
      m.put(stringTable[219], new Integer(0x2245));
      m.put(stringTable[127], new Integer(0x0391));
      m.put(stringTable[195], new Integer(0x0392));
      m.put(stringTable[162], new Integer(0x03A7));
      m.put(stringTable[139], new Integer(0x0394));
      m.put(stringTable[245], new Integer(0x0395));
      m.put(stringTable[244], new Integer(0x03A6));
      m.put(stringTable[94], new Integer(0x0393));
      m.put(stringTable[141], new Integer(0x0397));
      m.put(stringTable[22], new Integer(0x0399));
      m.put(stringTable[51], new Integer(0x03D1));
      m.put(stringTable[190], new Integer(0x039A));
      m.put(stringTable[97], new Integer(0x039B));
      m.put(stringTable[67], new Integer(0x039C));
      m.put(stringTable[132], new Integer(0x039D));
      m.put(stringTable[220], new Integer(0x039F));
      m.put(stringTable[179], new Integer(0x03A0));
      m.put(stringTable[189], new Integer(0x0398));
      m.put(stringTable[133], new Integer(0x03A1));
      m.put(stringTable[70], new Integer(0x03A3));
      m.put(stringTable[202], new Integer(0x03A4));
      m.put(stringTable[110], new Integer(0x03A5));
      m.put(stringTable[247], new Integer(0x03C2));
      m.put(stringTable[53], new Integer(0x03A9));
      m.put(stringTable[147], new Integer(0x039E));
      m.put(stringTable[216], new Integer(0x03A8));
      m.put(stringTable[21], new Integer(0x0396));
      m.put(stringTable[56], new Integer(0x005B));
      m.put(stringTable[83], new Integer(0x2234));
      m.put(stringTable[30], new Integer(0x005D));
      m.put(stringTable[229], new Integer(0x22A5));
      m.put(stringTable[62], new Integer(0x005F));
      // 0xF8E5 lies in the Unicode Private Use Area, so how it looks depends on the font that
      // renders the output, not on a standard glyph.
      m.put(stringTable[160], new Integer(0xF8E5));
      m.put(stringTable[177], new Integer(0x03B1));
      m.put(stringTable[66], new Integer(0x03B2));
      m.put(stringTable[17], new Integer(0x03B3));
      m.put(stringTable[224], new Integer(0x03B4));
      m.put(stringTable[60], new Integer(0x03B5));
      m.put(stringTable[171], new Integer(0x03C6));
      m.put(stringTable[91], new Integer(0x03B3));
      m.put(stringTable[215], new Integer(0x03B7));
      m.put(stringTable[240], new Integer(0x03B9));
      m.put(stringTable[228], new Integer(0x03D5));
      m.put(stringTable[212], new Integer(0x03BA));
      m.put(stringTable[135], new Integer(0x03BB));
      m.put(stringTable[93], new Integer(0x03BC));
      m.put(stringTable[74], new Integer(0x03BD));
      m.put(stringTable[131], new Integer(0x03BF));
      m.put(stringTable[193], new Integer(0x03C0));
      m.put(stringTable[187], new Integer(0x03B8));
      m.put(stringTable[163], new Integer(0x03C1));
      m.put(stringTable[11], new Integer(0x03C3));
      m.put(stringTable[78], new Integer(0x03C4));
      m.put(stringTable[1], new Integer(0x03C5));
      m.put(stringTable[71], new Integer(0x03D6));
      m.put(stringTable[223], new Integer(0x03C9));
      m.put(stringTable[28], new Integer(0x03BE));
      m.put(stringTable[241], new Integer(0x03C8));
      m.put(stringTable[65], new Integer(0x03B6));
      m.put(stringTable[13], new Integer(0x007B));
      m.put(stringTable[112], new Integer(0x007C));
      m.put(stringTable[85], new Integer(0x007D));
      m.put(stringTable[122], new Integer(0x223C));
      m.put(stringTable[153], new Integer(0x20AC));
      m.put(stringTable[92], new Integer(0x03D2));
      m.put(stringTable[81], new Integer(0x2032));
      m.put(stringTable[95], new Integer(0x2264));
      m.put(stringTable[242], new Integer(0x2044));
      m.put(stringTable[213], new Integer(0x221E));
      m.put(stringTable[44], new Integer(0x0192));
      m.put(stringTable[99], new Integer(0x2663));
      m.put(stringTable[175], new Integer(0x2666));
      m.put(stringTable[46], new Integer(0x2665));
      m.put(stringTable[120], new Integer(0x2660));
      m.put(stringTable[36], new Integer(0x2194));
      // Arrows 0x2190 to 0x2193 are keyed by stringTable[222], [20], [77] and [233];
      // initZapfDingbatsMap gives those same keys 0x2460 to 0x2463, which is how one byte yields
      // different characters for different fonts.
      m.put(stringTable[222], new Integer(0x2190));
      m.put(stringTable[20], new Integer(0x2191));
      m.put(stringTable[77], new Integer(0x2192));
      m.put(stringTable[233], new Integer(0x2193));
      m.put(stringTable[82], new Integer(0x00B0));
      m.put(stringTable[174], new Integer(0x00B1));
      m.put(stringTable[225], new Integer(0x2033));
      m.put(stringTable[197], new Integer(0x2265));
      m.put(stringTable[161], new Integer(0x00D7));
      m.put(stringTable[105], new Integer(0x221D));
      m.put(stringTable[169], new Integer(0x2202));
      m.put(stringTable[58], new Integer(0x2022));
      m.put(stringTable[23], new Integer(0x00F7));
      m.put(stringTable[201], new Integer(0x2260));
      m.put(stringTable[158], new Integer(0x2261));
      m.put(stringTable[151], new Integer(0x2248));
      m.put(stringTable[140], new Integer(0x2026));
      m.put(stringTable[69], new Integer(0xF8E6));
      m.put(stringTable[155], new Integer(0xF8E7));
      m.put(stringTable[188], new Integer(0x21B5));
      m.put(stringTable[143], new Integer(0x2135));
      m.put(stringTable[144], new Integer(0x2111));
      m.put(stringTable[19], new Integer(0x211C));
      m.put(stringTable[61], new Integer(0x2118));
      m.put(stringTable[108], new Integer(0x2297));
      m.put(stringTable[226], new Integer(0x2295));
      m.put(stringTable[218], new Integer(0x2205));
      m.put(stringTable[150], new Integer(0x2229));
      m.put(stringTable[73], new Integer(0x222A));
      m.put(stringTable[113], new Integer(0x2283));
      m.put(stringTable[32], new Integer(0x2287));
      m.put(stringTable[166], new Integer(0x2284));
      m.put(stringTable[59], new Integer(0x2282));
      m.put(stringTable[80], new Integer(0x2286));
      m.put(stringTable[2], new Integer(0x2208));
      m.put(stringTable[192], new Integer(0x2209));
      m.put(stringTable[48], new Integer(0x2220));
      m.put(stringTable[111], new Integer(0x2207));
      m.put(stringTable[206], new Integer(0x00AE));
      m.put(stringTable[8], new Integer(0x00A9));
      m.put(stringTable[125], new Integer(0x2122));
      m.put(stringTable[142], new Integer(0x220F));
      m.put(stringTable[76], new Integer(0x221A));
      m.put(stringTable[57], new Integer(0x22C5));
      m.put(stringTable[204], new Integer(0x00AC));
      m.put(stringTable[194], new Integer(0x2227));
      m.put(stringTable[35], new Integer(0x2228));
      m.put(stringTable[235], new Integer(0x21D4));
      m.put(stringTable[27], new Integer(0x21D0));
      m.put(stringTable[217], new Integer(0x21D1));
      m.put(stringTable[181], new Integer(0x21D2));
      m.put(stringTable[9], new Integer(0x21D3));
      m.put(stringTable[180], new Integer(0x22C4));
      m.put(stringTable[34], new Integer(0x3008));
      m.put(stringTable[124], new Integer(0x00AE));
      m.put(stringTable[182], new Integer(0x00A9));
      m.put(stringTable[55], new Integer(0x2122));
      m.put(stringTable[116], new Integer(0x2211));
      m.put(stringTable[246], new Integer(0x250C));
      m.put(stringTable[118], new Integer(0x2502));
      m.put(stringTable[154], new Integer(0x2514));
      // 0xF8EB to 0xF8FF here are also Private Use Area values and depend on the rendering font.
      m.put(stringTable[88], new Integer(0xF8EB));
      m.put(stringTable[114], new Integer(0xF8EC));
      m.put(stringTable[136], new Integer(0xF8ED));
      m.put(stringTable[134], new Integer(0xF8F4));
      m.put(stringTable[115], new Integer(0xF8FF));
      m.put(stringTable[25], new Integer(0x3009));
      m.put(stringTable[183], new Integer(0x222B));
      m.put(stringTable[79], new Integer(0x2320));
      m.put(stringTable[4], new Integer(0x11970));
      m.put(stringTable[173], new Integer(0x2321));
      m.put(stringTable[138], new Integer(0xF899));
      m.put(stringTable[7], new Integer(0xF89A));
      m.put(stringTable[103], new Integer(0xF89B));
      m.put(stringTable[68], new Integer(0x2510));
      m.put(stringTable[234], new Integer(0x2502));
      m.put(stringTable[191], new Integer(0x2518));
      m.put(stringTable[123], new Integer(0x0028));
      m.put(stringTable[149], new Integer(0x007C));
      m.put(stringTable[107], new Integer(0x0029));
   }

   /**
    * Default table for names that pass neither constructor test; every value it stores lies
    * between 0x2460 and 0x27BE, so none of its entries fall in the Private Use Area.
    */
   private void initZapfDingbatsMap()
   {
      m = new Hashtable();
      // The ten keys starting here map in order to 0x2460 through 0x2469, which Unicode assigns to
      // circled digits one to ten.
      m.put(stringTable[222], new Integer(0x2460));
      m.put(stringTable[20], new Integer(0x2461));
      m.put(stringTable[77], new Integer(0x2462));
      m.put(stringTable[233], new Integer(0x2463));
      m.put(stringTable[82], new Integer(0x2464));
      m.put(stringTable[174], new Integer(0x2465));
      m.put(stringTable[225], new Integer(0x2466));
      m.put(stringTable[197], new Integer(0x2467));
      m.put(stringTable[161], new Integer(0x2468));
      m.put(stringTable[105], new Integer(0x2469));
      m.put(stringTable[74], new Integer(0x25A0));
      m.put(stringTable[11], new Integer(0x25B2));
      m.put(stringTable[78], new Integer(0x25BC));
      m.put(stringTable[1], new Integer(0x25C6));
      m.put(stringTable[135], new Integer(0x25CF));
      m.put(stringTable[223], new Integer(0x25D7));
      m.put(stringTable[141], new Integer(0x2605));
      m.put(stringTable[232], new Integer(0x260E));
      m.put(stringTable[52], new Integer(0x261B));
      m.put(stringTable[119], new Integer(0x261E));
      // Suits here use keys [36], [175], [120] and [46], the same keys initSymbolMap maps to
      // 0x2194, 0x2666, 0x2660 and 0x2665, so the same byte changes meaning between tables.
      m.put(stringTable[36], new Integer(0x2660));
      m.put(stringTable[175], new Integer(0x2663));
      m.put(stringTable[120], new Integer(0x2665));
      m.put(stringTable[46], new Integer(0x2666));
      m.put(stringTable[209], new Integer(0x2701));
      m.put(stringTable[47], new Integer(0x2702));
      m.put(stringTable[26], new Integer(0x2703));
      m.put(stringTable[227], new Integer(0x2704));
      m.put(stringTable[100], new Integer(0x2706));
      m.put(stringTable[164], new Integer(0x2707));
      m.put(stringTable[86], new Integer(0x2708));
      m.put(stringTable[90], new Integer(0x2709));
      m.put(stringTable[221], new Integer(0x270C));
      m.put(stringTable[128], new Integer(0x270D));
      m.put(stringTable[152], new Integer(0x270E));
      m.put(stringTable[167], new Integer(0x270F));
      m.put(stringTable[230], new Integer(0x2710));
      m.put(stringTable[42], new Integer(0x2711));
      m.put(stringTable[49], new Integer(0x2712));
      m.put(stringTable[185], new Integer(0x2713));
      m.put(stringTable[31], new Integer(0x2714));
      m.put(stringTable[24], new Integer(0x2715));
      m.put(stringTable[237], new Integer(0x2716));
      m.put(stringTable[186], new Integer(0x2717));
      m.put(stringTable[178], new Integer(0x2718));
      m.put(stringTable[130], new Integer(0x2719));
      m.put(stringTable[6], new Integer(0x271A));
      m.put(stringTable[106], new Integer(0x271B));
      m.put(stringTable[243], new Integer(0x271C));
      m.put(stringTable[203], new Integer(0x271D));
      m.put(stringTable[207], new Integer(0x271E));
      m.put(stringTable[109], new Integer(0x271F));
      m.put(stringTable[219], new Integer(0x2720));
      m.put(stringTable[127], new Integer(0x2721));
      m.put(stringTable[195], new Integer(0x2722));
      m.put(stringTable[162], new Integer(0x2723));
      m.put(stringTable[139], new Integer(0x2724));
      m.put(stringTable[245], new Integer(0x2725));
      m.put(stringTable[244], new Integer(0x2726));
      m.put(stringTable[94], new Integer(0x2727));
      m.put(stringTable[22], new Integer(0x2729));
      m.put(stringTable[51], new Integer(0x272A));
      m.put(stringTable[190], new Integer(0x272B));
      m.put(stringTable[97], new Integer(0x272C));
      m.put(stringTable[67], new Integer(0x272D));
      m.put(stringTable[132], new Integer(0x272E));
      m.put(stringTable[220], new Integer(0x272F));
      m.put(stringTable[179], new Integer(0x2730));
      m.put(stringTable[189], new Integer(0x2731));
      m.put(stringTable[133], new Integer(0x2732));
      m.put(stringTable[70], new Integer(0x2733));
      m.put(stringTable[202], new Integer(0x2734));
      m.put(stringTable[110], new Integer(0x2735));
      m.put(stringTable[247], new Integer(0x2736));
      m.put(stringTable[53], new Integer(0x2737));
      m.put(stringTable[147], new Integer(0x2738));
      m.put(stringTable[216], new Integer(0x2739));
      m.put(stringTable[21], new Integer(0x273A));
      m.put(stringTable[56], new Integer(0x273B));
      m.put(stringTable[83], new Integer(0x273C));
      m.put(stringTable[30], new Integer(0x273D));
      m.put(stringTable[229], new Integer(0x273E));
      m.put(stringTable[62], new Integer(0x273F));
      m.put(stringTable[160], new Integer(0x2740));
      m.put(stringTable[177], new Integer(0x2741));
      m.put(stringTable[66], new Integer(0x2742));
      m.put(stringTable[17], new Integer(0x2743));
      m.put(stringTable[224], new Integer(0x2744));
      m.put(stringTable[60], new Integer(0x2745));
      m.put(stringTable[171], new Integer(0x2746));
      m.put(stringTable[91], new Integer(0x2747));
      m.put(stringTable[215], new Integer(0x2748));
      m.put(stringTable[240], new Integer(0x2749));
      m.put(stringTable[228], new Integer(0x274A));
      m.put(stringTable[212], new Integer(0x274B));
      m.put(stringTable[93], new Integer(0x274D));
      m.put(stringTable[131], new Integer(0x274F));
      m.put(stringTable[193], new Integer(0x2750));
      m.put(stringTable[187], new Integer(0x2751));
      m.put(stringTable[163], new Integer(0x2752));
      m.put(stringTable[71], new Integer(0x2756));
      m.put(stringTable[28], new Integer(0x2758));
      m.put(stringTable[241], new Integer(0x2759));
      m.put(stringTable[65], new Integer(0x275A));
      m.put(stringTable[13], new Integer(0x275B));
      m.put(stringTable[112], new Integer(0x275C));
      m.put(stringTable[85], new Integer(0x275D));
      m.put(stringTable[122], new Integer(0x275E));
      m.put(stringTable[92], new Integer(0x2761));
      m.put(stringTable[81], new Integer(0x2762));
      m.put(stringTable[95], new Integer(0x2763));
      m.put(stringTable[242], new Integer(0x2764));
      m.put(stringTable[213], new Integer(0x2765));
      m.put(stringTable[44], new Integer(0x2766));
      m.put(stringTable[99], new Integer(0x2767));
      m.put(stringTable[169], new Integer(0x2776));
      m.put(stringTable[58], new Integer(0x2777));
      m.put(stringTable[23], new Integer(0x2778));
      m.put(stringTable[201], new Integer(0x2779));
      m.put(stringTable[158], new Integer(0x277A));
      m.put(stringTable[151], new Integer(0x277B));
      m.put(stringTable[140], new Integer(0x277C));
      m.put(stringTable[69], new Integer(0x277D));
      m.put(stringTable[155], new Integer(0x277E));
      m.put(stringTable[188], new Integer(0x277F));
      m.put(stringTable[143], new Integer(0x2780));
      m.put(stringTable[144], new Integer(0x2781));
      m.put(stringTable[19], new Integer(0x2782));
      m.put(stringTable[61], new Integer(0x2783));
      m.put(stringTable[108], new Integer(0x2784));
      m.put(stringTable[226], new Integer(0x2785));
      m.put(stringTable[218], new Integer(0x2786));
      m.put(stringTable[150], new Integer(0x2787));
      m.put(stringTable[73], new Integer(0x2788));
      m.put(stringTable[113], new Integer(0x2789));
      m.put(stringTable[32], new Integer(0x278A));
      m.put(stringTable[166], new Integer(0x278B));
      m.put(stringTable[59], new Integer(0x278C));
      m.put(stringTable[80], new Integer(0x278D));
      m.put(stringTable[2], new Integer(0x278E));
      m.put(stringTable[192], new Integer(0x278F));
      m.put(stringTable[48], new Integer(0x2790));
      m.put(stringTable[111], new Integer(0x2791));
      m.put(stringTable[206], new Integer(0x2792));
      m.put(stringTable[8], new Integer(0x2793));
      m.put(stringTable[125], new Integer(0x2794));
      m.put(stringTable[204], new Integer(0x2798));
      m.put(stringTable[194], new Integer(0x2799));
      m.put(stringTable[35], new Integer(0x279A));
      m.put(stringTable[235], new Integer(0x279B));
      m.put(stringTable[27], new Integer(0x279C));
      m.put(stringTable[217], new Integer(0x279D));
      m.put(stringTable[181], new Integer(0x279E));
      m.put(stringTable[9], new Integer(0x279F));
      m.put(stringTable[180], new Integer(0x27A0));
      m.put(stringTable[34], new Integer(0x27A1));
      m.put(stringTable[124], new Integer(0x27A2));
      m.put(stringTable[182], new Integer(0x27A3));
      m.put(stringTable[55], new Integer(0x27A4));
      m.put(stringTable[116], new Integer(0x27A5));
      m.put(stringTable[123], new Integer(0x27A6));
      m.put(stringTable[149], new Integer(0x27A7));
      m.put(stringTable[107], new Integer(0x27A8));
      m.put(stringTable[246], new Integer(0x27A9));
      m.put(stringTable[118], new Integer(0x27AA));
      m.put(stringTable[154], new Integer(0x27AB));
      m.put(stringTable[88], new Integer(0x27AC));
      m.put(stringTable[114], new Integer(0x27AD));
      m.put(stringTable[136], new Integer(0x27AE));
      m.put(stringTable[134], new Integer(0x27AF));
      m.put(stringTable[25], new Integer(0x27B1));
      m.put(stringTable[183], new Integer(0x27B2));
      m.put(stringTable[79], new Integer(0x27B3));
      m.put(stringTable[4], new Integer(0x27B4));
      m.put(stringTable[173], new Integer(0x27B5));
      m.put(stringTable[138], new Integer(0x27B6));
      m.put(stringTable[7], new Integer(0x27B7));
      m.put(stringTable[103], new Integer(0x27B8));
      m.put(stringTable[68], new Integer(0x27B9));
      m.put(stringTable[234], new Integer(0x27BA));
      m.put(stringTable[191], new Integer(0x27BB));
      m.put(stringTable[211], new Integer(0x27BC));
      m.put(stringTable[10], new Integer(0x27BD));
      // Key [0] is the very first entry decoded from the first packed source.
      m.put(stringTable[0], new Integer(0x27BE));
   }

   /**
    * Used for names starting with stringTable[29] or stringTable[33]; it mixes values from the
    * 0x27xx range with circled digits, arrows, suits and Private Use Area values.
    */
   private void initMixedMap()
   {
      // A new table as in the other init methods; a later put with a key already present replaces
      // the earlier value, so only the last value for any repeated key remains.
      m = new Hashtable();

      m.put("", new Integer(0x2701));
      m.put("", new Integer(0x2702));
      // stringTable[32] appears in all three tables: 0x2703 here, 0x2287 in initSymbolMap and
      // 0x278A in initZapfDingbatsMap.
      m.put(stringTable[32], new Integer(0x2703));
      m.put("", new Integer(0x2704));
      m.put("", new Integer(0x260E));
      m.put("", new Integer(0x2706));
      m.put(stringTable[223], new Integer(0x2707));
      m.put(stringTable[71], new Integer(0x2708));
      m.put(stringTable[1], new Integer(0x2709));
      m.put(stringTable[159], new Integer(0x261B));
      m.put(stringTable[145], new Integer(0x261E));
      m.put(stringTable[231], new Integer(0x270C));
      m.put(stringTable[239], new Integer(0x270D));
      m.put(stringTable[168], new Integer(0x270E));
      m.put(stringTable[15], new Integer(0x270F));
      m.put(stringTable[240], new Integer(0x2710));
      m.put(stringTable[137], new Integer(0x2711));
      m.put(stringTable[87], new Integer(0x2712));
      m.put(stringTable[72], new Integer(0x2713));
      m.put(stringTable[50], new Integer(0x2714));
      m.put(stringTable[75], new Integer(0x2715));
      m.put(stringTable[172], new Integer(0x2716));
      m.put(stringTable[157], new Integer(0x2717));
      m.put(stringTable[214], new Integer(0x2718));
      m.put(stringTable[210], new Integer(0x2719));
      m.put(stringTable[238], new Integer(0x271A));
      m.put(stringTable[184], new Integer(0x271B));
      m.put(stringTable[84], new Integer(0x271C));
      m.put("", new Integer(0x271D));
      m.put("", new Integer(0x271E));
      m.put("", new Integer(0x271F));
      m.put("", new Integer(0x2720));
      m.put(stringTable[146], new Integer(0x2721));
      m.put(stringTable[3], new Integer(0x2722));
      m.put(stringTable[14], new Integer(0x2723));
      m.put(stringTable[121], new Integer(0x2724));
      m.put(stringTable[117], new Integer(0x2725));
      m.put(stringTable[209], new Integer(0x2726));
      m.put(stringTable[47], new Integer(0x2727));
      // 0x2605 here, and later 0x25CF, 0x25A0 and 0x25B2, sit among consecutive 0x27xx values, so
      // the values assigned to consecutive puts are not one continuous range.
      m.put(stringTable[26], new Integer(0x2605));
      m.put(stringTable[227], new Integer(0x2729));
      m.put(stringTable[232], new Integer(0x272A));
      m.put(stringTable[100], new Integer(0x272B));
      m.put(stringTable[164], new Integer(0x272C));
      m.put(stringTable[86], new Integer(0x272D));
      m.put(stringTable[90], new Integer(0x272E));
      m.put(stringTable[52], new Integer(0x272F));
      m.put(stringTable[119], new Integer(0x2730));
      m.put(stringTable[221], new Integer(0x2731));
      m.put(stringTable[128], new Integer(0x2732));
      m.put(stringTable[152], new Integer(0x2733));
      m.put(stringTable[167], new Integer(0x2734));
      m.put(stringTable[230], new Integer(0x2735));
      m.put(stringTable[42], new Integer(0x2736));
      m.put(stringTable[49], new Integer(0x2737));
      m.put(stringTable[185], new Integer(0x2738));
      m.put(stringTable[31], new Integer(0x2739));
      m.put(stringTable[24], new Integer(0x273A));
      m.put(stringTable[237], new Integer(0x273B));
      m.put(stringTable[186], new Integer(0x273C));
      m.put(stringTable[178], new Integer(0x273D));
      m.put(stringTable[130], new Integer(0x273E));
      m.put(stringTable[6], new Integer(0x273F));
      m.put(stringTable[106], new Integer(0x2740));
      m.put(stringTable[243], new Integer(0x2741));
      m.put(stringTable[203], new Integer(0x2742));
      m.put(stringTable[207], new Integer(0x2743));
      m.put(stringTable[109], new Integer(0x2744));
      m.put(stringTable[219], new Integer(0x2745));
      m.put(stringTable[127], new Integer(0x2746));
      m.put(stringTable[195], new Integer(0x2747));
      m.put(stringTable[162], new Integer(0x2748));
      m.put(stringTable[139], new Integer(0x2749));
      m.put(stringTable[245], new Integer(0x274A));
      m.put(stringTable[244], new Integer(0x274B));
      m.put(stringTable[94], new Integer(0x25CF));
      m.put(stringTable[141], new Integer(0x274D));
      m.put(stringTable[22], new Integer(0x25A0));
      m.put(stringTable[51], new Integer(0x274F));
      m.put(stringTable[166], new Integer(0x2750));
      m.put(stringTable[190], new Integer(0x2751));
      m.put(stringTable[59], new Integer(0x2752));
      m.put(stringTable[97], new Integer(0x25B2));
      m.put(stringTable[67], new Integer(0x25BC));
      m.put(stringTable[132], new Integer(0x25C6));
      m.put(stringTable[220], new Integer(0x2756));
      m.put(stringTable[189], new Integer(0x25D7));
      m.put(stringTable[133], new Integer(0x2758));
      m.put(stringTable[70], new Integer(0x2759));
      m.put(stringTable[202], new Integer(0x275A));
      m.put(stringTable[177], new Integer(0x275B));
      m.put(stringTable[66], new Integer(0x275C));
      m.put(stringTable[17], new Integer(0x275D));
      m.put(stringTable[224], new Integer(0x275E));
      // The fourteen keys from here map to 0xF8D7 through 0xF8E4, Private Use Area values whose
      // appearance depends on the rendering font.
      m.put(stringTable[216], new Integer(0xF8D7));
      m.put(stringTable[21], new Integer(0xF8D8));
      m.put(stringTable[30], new Integer(0xF8D9));
      m.put(stringTable[229], new Integer(0xF8DA));
      m.put(stringTable[56], new Integer(0xF8DB));
      m.put(stringTable[83], new Integer(0xF8DC));
      m.put(stringTable[80], new Integer(0xF8DD));
      m.put(stringTable[110], new Integer(0xF8DE));
      m.put(stringTable[2], new Integer(0xF8DF));
      m.put(stringTable[247], new Integer(0xF8E0));
      m.put(stringTable[53], new Integer(0xF8E1));
      m.put(stringTable[147], new Integer(0xF8E2));
      m.put(stringTable[62], new Integer(0xF8E3));
      m.put(stringTable[160], new Integer(0xF8E4));
      m.put(stringTable[60], new Integer(0x2761));
      m.put(stringTable[171], new Integer(0x2762));
      m.put(stringTable[91], new Integer(0x2763));
      m.put(stringTable[215], new Integer(0x2764));
      m.put(stringTable[228], new Integer(0x2765));
      m.put(stringTable[212], new Integer(0x2766));
      m.put(stringTable[135], new Integer(0x2767));
      // The suit keys here, [193], [131], [74] and [93], are different from the suit keys used by
      // either of the other two tables.
      m.put(stringTable[193], new Integer(0x2663));
      m.put(stringTable[131], new Integer(0x2666));
      m.put(stringTable[74], new Integer(0x2665));
      m.put(stringTable[93], new Integer(0x2660));
      // From here, 0x2460 to 0x2469 and then 0x2776 to 0x2794 advance one code point per line,
      // matching the order of the put calls.
      m.put(stringTable[28], new Integer(0x2460));
      m.put(stringTable[241], new Integer(0x2461));
      m.put(stringTable[65], new Integer(0x2462));
      m.put(stringTable[13], new Integer(0x2463));
      m.put(stringTable[112], new Integer(0x2464));
      m.put(stringTable[85], new Integer(0x2465));
      m.put(stringTable[122], new Integer(0x2466));
      m.put(stringTable[63], new Integer(0x2467));
      m.put(stringTable[43], new Integer(0x2468));
      m.put(stringTable[54], new Integer(0x2469));
      m.put(stringTable[38], new Integer(0x2776));
      m.put(stringTable[205], new Integer(0x2777));
      m.put(stringTable[148], new Integer(0x2778));
      m.put(stringTable[96], new Integer(0x2779));
      m.put(stringTable[5], new Integer(0x277A));
      m.put(stringTable[64], new Integer(0x277B));
      m.put(stringTable[101], new Integer(0x277C));
      m.put(stringTable[176], new Integer(0x277D));
      m.put(stringTable[208], new Integer(0x277E));
      m.put(stringTable[37], new Integer(0x277F));
      m.put(stringTable[129], new Integer(0x2780));
      m.put(stringTable[104], new Integer(0x2781));
      m.put(stringTable[102], new Integer(0x2782));
      m.put(stringTable[45], new Integer(0x2783));
      m.put(stringTable[89], new Integer(0x2784));
      m.put(stringTable[126], new Integer(0x2785));
      m.put(stringTable[18], new Integer(0x2786));
      m.put(stringTable[98], new Integer(0x2787));
      m.put(stringTable[196], new Integer(0x2788));
      m.put(stringTable[39], new Integer(0x2789));
      m.put(stringTable[199], new Integer(0x278A));
      m.put(stringTable[198], new Integer(0x278B));
      m.put(stringTable[170], new Integer(0x278C));
      m.put(stringTable[156], new Integer(0x278D));
      m.put(stringTable[16], new Integer(0x278E));
      m.put(stringTable[40], new Integer(0x278F));
      m.put(stringTable[236], new Integer(0x2790));
      m.put(stringTable[200], new Integer(0x2791));
      m.put(stringTable[12], new Integer(0x2792));
      m.put(stringTable[41], new Integer(0x2793));
      m.put(stringTable[153], new Integer(0x2794));
      // Three plain arrows, 0x2192, 0x2194 and 0x2195, come in the middle before the 0x27xx values
      // resume at 0x2798.
      m.put(stringTable[92], new Integer(0x2192));
      m.put(stringTable[95], new Integer(0x2194));
      m.put(stringTable[242], new Integer(0x2195));
      m.put(stringTable[108], new Integer(0x2798));
      m.put(stringTable[213], new Integer(0x2799));
      m.put(stringTable[143], new Integer(0x279A));
      m.put(stringTable[44], new Integer(0x279B));
      m.put(stringTable[99], new Integer(0x279C));
      m.put(stringTable[175], new Integer(0x279D));
      m.put(stringTable[46], new Integer(0x279E));
      m.put(stringTable[120], new Integer(0x279F));
      m.put(stringTable[36], new Integer(0x27A0));
      m.put(stringTable[222], new Integer(0x27A1));
      m.put(stringTable[20], new Integer(0x27A2));
      m.put(stringTable[81], new Integer(0x27A3));
      m.put(stringTable[77], new Integer(0x27A4));
      m.put(stringTable[233], new Integer(0x27A5));
      m.put(stringTable[82], new Integer(0x27A6));
      m.put(stringTable[174], new Integer(0x27A7));
      m.put(stringTable[225], new Integer(0x27A8));
      m.put(stringTable[197], new Integer(0x27A9));
      m.put(stringTable[144], new Integer(0x27AA));
      m.put(stringTable[161], new Integer(0x27AB));
      m.put(stringTable[150], new Integer(0x27AC));
      m.put(stringTable[105], new Integer(0x27AD));
      m.put(stringTable[73], new Integer(0x27AE));
      m.put(stringTable[169], new Integer(0x27AF));
      m.put(stringTable[113], new Integer(0x27B1));
      m.put(stringTable[58], new Integer(0x27B2));
      m.put(stringTable[23], new Integer(0x27B3));
      m.put(stringTable[226], new Integer(0x27B4));
      m.put(stringTable[201], new Integer(0x27B5));
      m.put(stringTable[19], new Integer(0x27B6));
      m.put(stringTable[218], new Integer(0x27B7));
      m.put(stringTable[158], new Integer(0x27B8));
      m.put(stringTable[61], new Integer(0x27B9));
      m.put(stringTable[151], new Integer(0x27BA));
      m.put(stringTable[140], new Integer(0x27BB));
      m.put(stringTable[69], new Integer(0x27BC));
      m.put(stringTable[155], new Integer(0x27BD));
      // The last value, 0x27BE, is also the highest in initZapfDingbatsMap, but there it is keyed
      // by stringTable[0] rather than stringTable[188].
      m.put(stringTable[188], new Integer(0x27BE));
   }
}
