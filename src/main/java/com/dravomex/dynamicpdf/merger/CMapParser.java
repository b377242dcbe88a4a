/*
 * Turns the character codes of a PDF text run into characters by way of CMap data. The constructor
 * runs loadCMap, which reads CMap text from a caller-supplied stream or from a class-path resource
 * and parses its marked sections into ranges, codespaceRanges and charMap. loadCMap then calls
 * parseCmap, which reads a second resource into cmapReferences and the 65536-slot cidValues table.
 * After construction decodeString is the entry point: for two names from the string table it
 * indexes cidValues directly. For any other name it first splits the input into codes with ranges
 * and codespaceRanges, maps them through charMap, and then through cidValues. Section markers,
 * resource path parts, charset names and error messages all come from the static strings table.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Diagnostics;
import com.dravomex.dynamicpdf.GeneratorException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;

class CMapParser {

    /**
     * Set once by the constructor; loadCMap and decodeString compare it with two string-table
     * entries to pick their path.
     */
    private String cmapName = null;

    /**
     * Indexed by code value and created with 65536 slots by whichever cid parser runs first. A
     * slot holding 0 counts as unmapped in getCidValue, so a code mapped to 0 cannot be told apart
     * from a missing one.
     */
    private long[] cidValues = null;
    /**
     * Raw Hashtable from Long code value to Integer mapped value, filled by parseBfRanges and
     * parseCharMappings and read by parseCodes and decodeCodes. A later put for the same code
     * replaces the earlier one.
     */
    private Hashtable charMap = new Hashtable(); 

    /**
     * Trimmed lines of the range section, each holding a "<from> <to>" hex pair. The list is
     * created on first use and only grows. minByteLength and matchesRange re-split it on every
     * call and expect it to be non-null.
     */
    private ArrayList ranges;
    /**
     * Trimmed codespace lines in file order; matchCodespace takes the first one that fits. When it
     * is null, parseCodes and decodeCodes skip the codespace step.
     */
    private ArrayList codespaceRanges;

    /**
     * Raw, untrimmed lines of the range section of the resource that parseCmap reads, created on
     * first use.
     */
    private ArrayList cmapReferences;
    /**
     * Allocated with 65536 slots by parseBfRanges or parseCharMappings, whichever runs first.
     */
    private long[] charValues;
    /**
     * Static, so it is shared by all instances: the class is looked up by name once and then
     * serves as the anchor for every getResourceAsStream call.
     */
    static Class cachedClass;
    /**
     * cmapName names the CMap parsed here, and cmapReference is handed through loadCMap to
     * parseCmap as the name of the second resource. All tables are built before the constructor
     * returns.
     */
    CMapParser(String cmapName, String cmapReference, MergedImageStream cmapStream) throws Throwable
    {
        this.cmapName = cmapName;

        loadCMap (cmapReference, cmapStream);
        
        return;
    }

    
    /**
     * Finds the smallest byte width among the upper bounds of the range lines, starting from a cap
     * of 4. Each "to" value holds two hex digits per byte, so ranges "<00> <80>" and "<8140>
     * <9FFC>" give widths 1 and 2, and the result is 1. decodeCodes uses this when no codespace
     * entry fits.
     */
    private int minByteLength()
    {
        int byteCount = 4;

        for (int i=0;i<ranges.size();i++)
        {
            String tempRange = ranges.get(i).toString();
            String [] rangeParts = tempRange.split(" ");
            String fromValue = extractHex(rangeParts[0]);
            String toValue = extractHex(rangeParts[1]);
            // Integer division, so an odd digit count rounds down: "<12345>" counts as 2 bytes.
            if (toValue.length()/2 < byteCount) byteCount = toValue.length()/2;
        }

        return byteCount;
    }
    
    // Returns Long.MIN_VALUE when no value is mapped for the index.
    private long getCidValue(int index) throws Exception
    {
        try {
            // The index must lie in 0..65535, or the array access throws. Long.MIN_VALUE is the
            // no-mapping signal, because no real slot can hold it.
            if (cidValues != null && cidValues[index]!=0)
            {
                return cidValues[index];
            }
            else
            {
                return Long.MIN_VALUE;
            }
        } catch (GeneratorException ex) {
            throw wrapException(ex);
        }

    }

    /**
     * Each character is XORed with one of seven constants, chosen by its position modulo 7, and
     * then with key. Because XOR undoes itself, the same call reverses the change. The result is
     * interned.
     */
    private static String decryptString(int key, char[] text) {
        char [] decoded = new char[text.length];

        for (int i = 0; i < text.length; i++) {
            int ch, position;
            ch = text[i];
            position = i % 7;
            decoded[i] = (char)(ch ^ (position == 0 ? 89 : position == 1 ? 245 : position == 2 ? 220 : position == 3 ? 87 : position == 4 ? 131 : position == 5 ? 142 : 168) ^ key);
        }

        return new String(decoded).intern();
    }

    
    /**
     * Reads the run's bytes as hex-digit text, four characters per code. Bytes "0041" give 0x41,
     * and the character is taken from cidValues[65]. An unmapped code adds a space, which keeps
     * output positions aligned with the input. The byte count must be a multiple of 4, or
     * bytesToString reads past the end.
     */
    private String mapHexString(TextRun textRun) throws Exception
    {
        StringBuffer sb = new StringBuffer();

        byte[] tempArray = new byte[textRun.getBytes().length*2];

        byte[] bytes =textRun.getBytes();
        for (int j=0; j<bytes.length;)
        {
            String hex = bytesToString(bytes, j, 4);
            int hexValue = Integer.valueOf(hex, 16);
            try {
                // getCidValue is called twice, once for the test and once for the value. Both
                // calls read the same slot.
                if (getCidValue(hexValue) !=Long.MIN_VALUE)
                    sb.append((char)getCidValue(hexValue));
                else
                    sb.append(' ');
            } catch (GeneratorException ex) {
                throw wrapException(ex);
            }
            
            
            j=j+4;
        }

        return sb.toString();
    }


    /**
     * Each Integer in codes indexes cidValues, and a mapped value is appended as a char. Unlike
     * mapHexString, a code with no mapping is dropped rather than replaced by a space, so the
     * output can be shorter than the input.
     */
    private String mapCodes(ArrayList codes) throws Exception
    {
        StringBuffer sb = new StringBuffer();


        for (int j=0; j<codes.size();j++)
        {

            try {
                if (getCidValue(((Integer)codes.get(j)).intValue()) !=Long.MIN_VALUE)
                    sb.append((char)(getCidValue(((Integer)codes.get(j)).intValue())));
            } catch (GeneratorException ex) {
                throw wrapException(ex);
            }
        }

        return sb.toString();
    }


    /**
     * Widens each byte straight to a char with no charset, so ASCII hex digits come through as the
     * same text. The caller must make sure start + len does not exceed b.length.
     */
    private String bytesToString(byte[] b, int start, int len)
    {
        char[] c = new char[len];

        for (int i=start, j=0;i<start+len;i++,j++)
            c[j] = (char)b[i];

        return new String(c);
    }


    /**
     * Splits raw bytes into codes and maps each one through charMap. Bytes gather in tempArray as
     * two-digit hex strings until the gathered run fits a range of that byte width. The code is
     * then looked up whole, or byte by byte if the whole code is missing. If four bytes gather
     * without a fit, the codespace list decides how many of them form the code.
     */
    private ArrayList parseCodes(byte[] bytes) throws Exception
    {
        
        ArrayList array = new ArrayList();

        ArrayList tempArray = new ArrayList();
        StringBuffer sb = new StringBuffer();

        // Counts the bytes held in tempArray, plus one after each miss. The check at 5 catches a
        // run of four unmatched bytes.
        int byteInterval = 1;

        for (int j=0; j<bytes.length;)
        {
            // OR-ing 0x100 forces three hex digits, and substring(1) drops the leading 1. This
            // keeps a leading zero: byte 0x0A becomes "10a" and then "0a", so keys always have two
            // digits per byte.
            String str = Integer.toHexString((bytes[j] & 0xFF) | 0x100).substring(1);

            tempArray.add(str);

            // At this point byteInterval equals tempArray.size(), so only ranges exactly that many
            // bytes wide are tested.
            if (matchesRange(tempArray, byteInterval)) {
                String key = "";
                for (int m=0; m<tempArray.size();m++)
                    key = key + tempArray.get(m);

                try {
                    // The concatenated digits form the key: ["81","40"] gives "8140", which is
                    // 33088.
                    if (charMap.get(Long.valueOf(key,16))!=null)
                        array.add(charMap.get(Long.valueOf(key,16)));
                    else
                    {
                        // If the whole code has no entry, each byte is tried alone. This can add
                        // zero, one or several values for a single range match.
                        for (int t=0; t<tempArray.size();t++)
                            if (charMap.get(Long.valueOf((String)tempArray.get(t),16))!=null) array.add(charMap.get(Long.valueOf((String)tempArray.get(t),16)));
                    }
                } catch (GeneratorException ex) {
                    throw wrapException(ex);
                }

                tempArray = new ArrayList();
                byteInterval = 1;
            }
            else
                byteInterval ++;


            // Four bytes have gathered without a range match, so matchCodespace reports the width
            // of the first codespace entry that fits them.
            if (byteInterval == 5) {

                // Brings the counter back to 4, the number of entries in tempArray, before it is
                // passed on.
                byteInterval = byteInterval - 1;

                // Stays -1 when there is no codespace list. In that case no key is built below.
                int match = -1;

                if (codespaceRanges != null) {
                    Diagnostics diagnostics = new Diagnostics(byteInterval);
                    matchCodespace(tempArray, diagnostics);
                    match = diagnostics.value;
                }

                String key = "";

                // The key keeps the first `match` bytes of the four. For [81,40,41,42] with match
                // 2 the key is "8140". A match of 1 or 0 builds no key, so nothing is added for
                // these bytes.
                if (match == 2) {
                    for (int k=0; k<tempArray.size()-2;k++)
                        key = key + tempArray.get(k);
                }
                else  if (match == 3) {
                    for (int k=0; k<tempArray.size()-1;k++)
                        key = key + tempArray.get(k);
                }
                else if (match == 4) {
                    for (int k=0; k<tempArray.size();k++)
                        key = key + tempArray.get(k);
                }

                if (key != "") {
                    try {
                        // charMap.get returns null for a missing key, and that null is stored in
                        // the result list as it is.
                        array.add(charMap.get(Long.valueOf(key,16)));
                    } catch (GeneratorException ex) {
                        throw wrapException(ex);
                    }
                }

                tempArray = new ArrayList();

                if (match != 0)
                    j = j + match;
                else
                    j = j + 1;

                byteInterval = 1;

            }

            j = j + 1;
        }

        return array;
    }



    /**
     * start and end are the positions of a start marker and its paired end marker. The text from
     * 12 characters past start up to one character before end is split into lines. Each line holds
     * a code in angle brackets and its value, and the parsed pair is put into charMap.
     */
    private void parseCharMappings (int start, int end, String data) throws Exception {
        String values = data.substring(start + 12, start + 12 + end - (start+12) - 1);

        String[] valueArray = values.trim().split("\n");

        // Allocated only on the first call, so later sections reuse the same array.
        try {if (charValues == null) charValues = new long[65536];} catch (GeneratorException ex) {throw wrapException(ex);}


        for (int i=0;i<valueArray.length;i++)
        {
            valueArray[i] = valueArray[i].trim();
            String[] valueParts = valueArray[i].split(" ");

            // Lines with fewer than two space-separated parts, such as blank ones, are skipped.
            if (valueParts.length<2) continue;

            String rangeStart = valueParts[0];
            // Drops the first and last characters: "<0041>" becomes "0041".
            rangeStart = rangeStart.substring(1, rangeStart.length()-2 + 1);

            long rangeStartValue = hexToLong(rangeStart);

            String rangeEnd = valueParts[1];

            int rangeEndValue = 0;

            if (valueParts[1].startsWith("") )
            {
                String hexRangeEnd = extractHex(valueParts[1]);

                // Up to four hex digits are read as one number: "0041" gives 65.
                if (hexRangeEnd.length() < 5)
                    rangeEndValue =(int)Integer.parseInt(hexRangeEnd, 16);
                else
                {
                    // Each 4-digit group is turned into decimal text, and the pieces are joined
                    // and parsed. "00410042" gives "65" plus "66", so the value is 6566, not
                    // 0x00410042.
                    String formattedRange = new String(Integer.valueOf(hexRangeEnd.substring(0, 4), 16).toString()) + Integer.valueOf(hexRangeEnd.substring(4, 8), 16).intValue();

                    // A third group is added only for 9 to 12 digits.
                    try {if (hexRangeEnd.length() > 8 && hexRangeEnd.length() < 13 ) formattedRange = formattedRange + Integer.valueOf(hexRangeEnd.substring(8, 12), 16).intValue();} catch (GeneratorException ex) {throw wrapException(ex);}

                    rangeEndValue = Integer.valueOf(formattedRange);
                }
            }
            else if (rangeEnd.startsWith("") ||  rangeEnd.startsWith(""))
            {
                ByteMapper byteMapper = new ByteMapper();

                if (valueParts[1].startsWith(""))
                {
                    int val = byteMapper.lookupCode(rangeEnd.substring(1, rangeEnd.lastIndexOf("") - 1));

                    rangeEndValue = 0;

                    if (val != -1) rangeEndValue = val;
                }
                else
                {
                    int val = byteMapper.lookupCode(rangeEnd.substring(1));


                    if (val != -1) rangeEndValue = val;
                }
            }
            else
                rangeEndValue = Integer.parseInt(valueParts[1]);



            Long rangeStartValueL  = new Long(rangeStartValue);
            Integer rangeEndValueI = new Integer(rangeEndValue);
            // A later line or section with the same code replaces this entry.
            charMap.put(rangeStartValueL,rangeEndValueI);
            rangeStartValueL.longValue();
            rangeEndValueI.intValue();
        }

    }

    
    /**
     * Parses the sections in a fixed order: the range list, the codespace list, then every section
     * of the first repeated kind, then every section of the second. In each loop the next start
     * marker is searched after the previous start, and the next end marker after the previous end,
     * so the nth start is paired with the nth end. A start with no matching end is skipped, and
     * the loop ends when no start marker is left. Each helper appends or overwrites, so a second
     * call adds to the first.
     */
    private void parseSections (String fontProgram) throws Exception {
        int rangesStart = fontProgram.indexOf(strings[8]);
        int rangesEnd = fontProgram.indexOf(strings[9]);


        // A range section is parsed only when both its markers are present. Otherwise ranges keeps
        // whatever earlier calls left in it.
        if (rangesStart!=-1 && rangesEnd!= -1)
            try {parseRangeList(fontProgram, rangesStart, rangesEnd);} catch (GeneratorException ex) {throw wrapException(ex);}

        // The same rule applies to the codespace section: both markers must be found.
        int codespaceStart = fontProgram.indexOf(strings[2]);
        int codespaceEnd = fontProgram.indexOf(strings[4]);

        if (codespaceStart!=-1 && codespaceEnd!= -1)
            try {parseCodespaceRanges(fontProgram, codespaceStart, codespaceEnd);} catch (GeneratorException ex) {throw wrapException(ex);}


        int bfStart = -1;
        int bfend = -1;


        do
        {

            bfStart = fontProgram.indexOf(strings[6], bfStart + 1);

            bfend =   fontProgram.indexOf(strings[22], bfend + 1);



            if (bfStart!=-1 && bfend!=-1)
                try {parseBfRanges(bfStart, bfend, fontProgram);} catch (GeneratorException ex) {throw wrapException(ex);}

        }
        while (bfStart!=-1);



        bfStart = -1;
        bfend = -1;

        do
        {

            bfStart = fontProgram.indexOf(strings[24], bfStart + 1);
            bfend =   fontProgram.indexOf(strings[16], bfend + 1);


            if (bfStart!=-1 && bfend!=-1)
                try {parseCharMappings(bfStart, bfend, fontProgram);} catch (GeneratorException ex) {throw wrapException(ex);}
        }
        while (bfStart!=-1);

        return;


    }

    /**
     * Takes the text from 19 characters past startIndex up to one character before endIndex. Every
     * trimmed line, blank ones included, is appended to ranges.
     */
    private void parseRangeList(String data, int startIndex, int endIndex) throws Exception {

        try {if (ranges == null) ranges = new ArrayList();} catch (GeneratorException ex) {throw wrapException(ex);}

        String values = data.substring(startIndex + 19, startIndex + 19 + endIndex - (startIndex+19) - 1).trim();

        String[] valueArray = values.split("\n");

        for (int i=0;i<valueArray.length;i++)
        {
            ranges.add(valueArray[i].trim());
        }

    }



    
    /**
     * The parameter cmapName shadows the field. The field names the CMap read here, and the
     * parameter is only passed on to parseCmap. For the two names matched below, nothing is read
     * and only parseCmap runs. Otherwise the CMap text comes from the supplied stream or from a
     * class-path resource. If that text names another CMap, the other one is parsed first, so this
     * CMap's own entries replace it wherever both map the same code.
     */
    private void loadCMap(String cmapName, MergedImageStream cmapStream) throws Throwable
    {
        boolean isBuiltInName;
        try {
            // A null field makes equals throw. The catch rethrows that same exception unchanged.
            isBuiltInName = this.cmapName.equals(strings[17]) || this.cmapName.equals(strings[1]);
        } catch (Exception ex3) {
            throw wrapException(ex3);
        }

        if (!isBuiltInName)
        {
            String cmapData;

            InputStream is = null;

            StringBuffer sb = new StringBuffer();

            sb.append(strings[15]);
            sb.append(this.cmapName);
            // The class lookup is done once and cached in the static field. A lookup failure
            // becomes a NoClassDefFoundError that carries the original cause.
            if (cachedClass == null) {
                try {
                    cachedClass = Class.forName(strings[19]);
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError().initCause(ex);
                }
            }

            is = cachedClass.getResourceAsStream(sb.toString());

            StringWriter w = null;
            // With no supplied stream, the resource is read whole in 1024-character chunks using
            // the charset named in the table. A read failure becomes a GeneratorException. A close
            // failure in finally throws its own GeneratorException, which replaces any exception
            // already thrown.
            if (cmapStream == null)
            {
                w = new StringWriter();

                {
                    char[] buf = new char[1024];
                    int n;
                    try {
                        Reader r = new BufferedReader(new InputStreamReader(is, strings[12]));
                        while ((n = r.read(buf)) != -1)
                        {
                            w.write(buf, 0, n);
                        } 		
                    }
                    catch (Exception ex) {
                        throw new GeneratorException(strings[7]);
                    }		
                    finally {
                        try {
                            is.close();
                        } catch (Exception ex1) {
                            throw new GeneratorException(strings[3]);
                        }
                    }
                }

                cmapData = w.toString();
            }
            else
            {
                // The supplied stream's bytes are decoded with a charset named in the table. A
                // decoding failure, such as an unknown charset name, is reported as a
                // MergerException.
                byte[] data = cmapStream.getData();

                try {
                    cmapData = new String(data, strings[21]);
                } catch (Exception ex2) {
                    throw new MergerException(strings[14]);
                }
            }


            // A marker found anywhere in the text means this CMap refers to another one, whose
            // name is on the line that ends with that marker.
            boolean isPredefined = cmapData.indexOf(strings[23])!=-1;

            if (isPredefined)
            {
                String referenceName = null;

                String values[] = cmapData.split("\n");


                try {
                    for (int j=0;j<values.length;j++)
                    {

                        if (values[j].endsWith(strings[23]))
                        {
                            // The name runs from the second character to the first space, so the
                            // line's first character is dropped. The break keeps the first such
                            // line only.
                            referenceName = values[j].substring(1, values[j].indexOf(" ")).trim();
                            break;
                        }
                    }
                } catch (GeneratorException ex4) {
                    throw wrapException(ex4);
                }

                InputStream referenceStream = null;

                StringWriter referenceWriter = null;

                StringBuffer referenceBuffer = new StringBuffer();

                referenceBuffer.append(strings[15]);
                referenceBuffer.append(referenceName);

                String referenceData = "";

                if (cachedClass == null) {
                    try {
                        cachedClass = Class.forName(strings[19]);
                    } catch (ClassNotFoundException ex5) {
                        throw new NoClassDefFoundError().initCause(ex5);
                    }
                }

                referenceStream = cachedClass.getResourceAsStream(referenceBuffer.toString());

                // If the referenced resource is missing, referenceData stays empty and is still
                // passed to parseSections.
                if (referenceStream!=null)
                {
                    referenceWriter = new StringWriter();

                    {
                        char[] buf = new char[1024];
                        int n;
                        try {
                            Reader r = new BufferedReader(new InputStreamReader(referenceStream, strings[12]));
                            while ((n = r.read(buf)) != -1)
                            {
                                referenceWriter.write(buf, 0, n);
                            } 		
                        }
                        catch (Exception ex) {
                            throw new GeneratorException(strings[7]);
                        }		
                        finally {
                            try {
                                referenceStream.close();
                            } catch (Exception ex1) {
                                throw new GeneratorException(strings[3]);
                            }
                        }
                    }

                    referenceData = referenceWriter.toString();
                }


                // Parsing the referenced data first lets the parseSections call below overwrite
                // any shared codes with this CMap's own mappings.
                parseSections(referenceData);
            }

            parseSections(cmapData);
        }

        // Runs for every name, including the two that skip parsing above, so cidValues is filled
        // either way.
        parseCmap(cmapName);


    }

    

    /**
     * Decides whether the gathered bytes fall inside a range of exactly byteInterval bytes. Each
     * byte is checked against the matching byte of the bounds on its own, so a range acts as a
     * per-byte box, not a numeric span. Range "<8140> <9FFC>" accepts 88,50 because 0x81≤0x88≤0x9F
     * and 0x40≤0x50≤0xFC. It rejects 88,30 even though 0x8830 lies between the bounds numerically.
     */
    private boolean matchesRange(ArrayList characters, int byteInterval) throws Exception {
        for (int d=0;d<ranges.size();d++)
        {
            String [] rangeParts = ranges.get(d).toString().split(" ");
            // Extra spaces leave empty parts after split. The non-empty parts are packed into a
            // two-slot array so that [0] and [1] are the bounds.
            if (rangeParts.length>2)
            {
                String temp[] = new String[2];

                for (int k=0,y=0;k<rangeParts.length;k++)
                {
                    try {if (!rangeParts[k].equals("") ) {temp[y] = rangeParts[k]; y++;}} catch (GeneratorException ex) {throw wrapException(ex);}
                }

                rangeParts = temp;
            }

            String fromValue = extractHex(rangeParts[0]);
            String toValue = extractHex(rangeParts[1]);


            // A byteInterval outside 1 to 4 matches no case, so the loop ends and false is
            // returned.
            switch (byteInterval)
            {
                case 1:
                {
                    // continue skips to the next range line. The break after each test only leaves
                    // the switch, so the loop also carries on to the next range on a miss.
                    if (toValue.length()!=2) continue;

                    int num = Integer.valueOf((String)characters.get(0), 16);

                    try {
                        if (num >= Integer.valueOf(fromValue, 16).intValue() && num <= Integer.valueOf(toValue, 16).intValue()) return true;
                    } catch (GeneratorException ex) {
                        throw wrapException(ex);
                    }
                    break;
                }

                case 2:
                {
                    if (toValue.length()!=4) continue;

                    String from1 = fromValue.substring(0,2);
                    String from2 = fromValue.substring(2,4);
                    String to1 = toValue.substring(0,2);
                    String to2 = toValue.substring(2,4);
                    int num = Integer.valueOf((String)characters.get(0), 16);
                    int num2 = Integer.valueOf((String)characters.get(1), 16);

                    try {
                        if (num >= Integer.valueOf(from1, 16).intValue() && num <= Integer.valueOf(to1, 16).intValue())
                            if (num2 >= Integer.valueOf(from2, 16).intValue() && num2 <= Integer.valueOf(to2, 16).intValue())
                                return true;
                    } catch (GeneratorException ex) {
                        throw wrapException(ex);
                    }
                    break;
                }

                case 3:
                {
                    if (toValue.length()!=6) continue;

                    String from1 = fromValue.substring(0,2);
                    String from2 = fromValue.substring(2,4);
                    String from3 = fromValue.substring(4,6);
                    String to1 = toValue.substring(0,2);
                    String to2 = toValue.substring(2,4);
                    String to3 = toValue.substring(4,6);
                    int num = Integer.valueOf((String)characters.get(0), 16);
                    int num2 = Integer.valueOf((String)characters.get(1), 16);
                    int num3 = Integer.valueOf((String)characters.get(2), 16);

                    try {
                        if (num >= Integer.valueOf(from1, 16).intValue() && num <= Integer.valueOf(to1, 16).intValue())
                            if (num2 >= Integer.valueOf(from2, 16).intValue() && num2 <= Integer.valueOf(to2, 16).intValue())
                                if (num3 >= Integer.valueOf(from3, 16).intValue() && num3 <= Integer.valueOf(to3, 16).intValue())
                                    return true;
                    } catch (GeneratorException ex) {
                        throw wrapException(ex);
                    }
                    break;
                }

                case 4:
                {
                    if (toValue.length()!=8) continue;

                    String from1 = fromValue.substring(0,2);
                    String from2 = fromValue.substring(2,4);
                    String from3 = fromValue.substring(4,6);
                    String from4 = fromValue.substring(6,8);
                    String to1 = toValue.substring(0,2);
                    String to2 = toValue.substring(2,4);
                    String to3 = toValue.substring(4,6);
                    String to4 = toValue.substring(6,8);
                    int num = Integer.valueOf((String)characters.get(0), 16);
                    int num2 = Integer.valueOf((String)characters.get(1), 16);
                    int num3 = Integer.valueOf((String)characters.get(2), 16);
                    int num4 = Integer.valueOf((String)characters.get(3), 16);

                    try {
                        if (num >= Integer.valueOf(from1, 16).intValue() && num <= Integer.valueOf(to1, 16).intValue())
                            if (num2 >= Integer.valueOf(from2, 16).intValue() && num2 <= Integer.valueOf(to2, 16).intValue())
                                if (num3 >= Integer.valueOf(from3, 16).intValue() && num3 <= Integer.valueOf(to3, 16).intValue())
                                    if (num4 >= Integer.valueOf(from4, 16).intValue() && num4 <= Integer.valueOf(to4, 16).intValue())
                                        return true;
                    } catch (GeneratorException ex) {
                        throw wrapException(ex);
                    }
                    break;
                }
            }

        }

        // Reached when no range of this width contains the bytes. The caller then gathers one more
        // byte.
        return false;

    }


    
    /**
     * Tries the codespace lines in order, using the same per-byte test as matchesRange. Here the
     * width comes from each line's lower bound, not from the caller. The first line that fits
     * writes its width (1 to 4) to diagnostics.value and returns true; if none fits, the value is
     * 0. Callers read only diagnostics.value. They always pass four entries, so every width can be
     * indexed.
     */
    private boolean matchCodespace (ArrayList characters, Diagnostics diagnostics) throws Exception
    {
        for (int d=0;d<codespaceRanges.size();d++)
        {
            String [] rangeParts = codespaceRanges.get(d).toString().split(" ");



            String fromValue = extractHex(rangeParts[0]);
            String toValue = extractHex(rangeParts[1]);


            if (fromValue.length() == 2)
            {
                int num = Integer.valueOf((String)characters.get(0), 16);
                try {
                    if (num >= Integer.valueOf(fromValue, 16).intValue() && num <= Integer.valueOf(toValue, 16).intValue())
                    {
                        diagnostics.value = 1;
                        return true;
                    }

                } catch (GeneratorException ex) {
                    throw wrapException(ex);
                }
            }
            else if (fromValue.length() == 4)
            {
                String from1 = fromValue.substring(0,2);
                String from2 = fromValue.substring(2,4);
                String to1 = toValue.substring(0,2);
                String to2 = toValue.substring(2,4);
                int num = Integer.valueOf((String)characters.get(0), 16);
                int num2 = Integer.valueOf((String)characters.get(1), 16);
                try {
                    if (num >= Integer.valueOf(from1, 16).intValue() && num <= Integer.valueOf(to1, 16).intValue())
                        if (num2 >= Integer.valueOf(from2, 16).intValue() && num2 <= Integer.valueOf(to2, 16).intValue())
                        {
                            diagnostics.value = 2;
                            return true;
                        }

                } catch (GeneratorException ex) {
                    throw wrapException(ex);
                }
            }
            else if (fromValue.length() == 6)
            {
                String from1 = fromValue.substring(0,2);
                String from2 = fromValue.substring(2,4);
                String from3 = fromValue.substring(4,6);
                String to1 = toValue.substring(0,2);
                String to2 = toValue.substring(2,4);
                String to3 = toValue.substring(4,6);
                int num = Integer.valueOf((String)characters.get(0), 16);
                int num2 = Integer.valueOf((String)characters.get(1), 16);
                int num3 = Integer.valueOf((String)characters.get(2), 16);
                try {
                    if (num >= Integer.valueOf(from1, 16).intValue() && num <= Integer.valueOf(to1, 16).intValue())
                        if (num2 >= Integer.valueOf(from2, 16).intValue() && num2 <= Integer.valueOf(to2, 16).intValue())
                            if (num3 >= Integer.valueOf(from3, 16).intValue() && num3 <= Integer.valueOf(to3, 16).intValue())
                            {
                                diagnostics.value = 3;
                                return true;
                            }
                } catch (GeneratorException ex) {
                    throw wrapException(ex);
                }
            }
            else if (fromValue.length() == 8)
            {
                String from1 = fromValue.substring(0,2);
                String from2 = fromValue.substring(2,4);
                String from3 = fromValue.substring(4,6);
                String from4 = fromValue.substring(6,8);
                String to1 = toValue.substring(0,2);
                String to2 = toValue.substring(2,4);
                String to3 = toValue.substring(4,6);
                String to4 = toValue.substring(6,8);
                int num = Integer.valueOf((String)characters.get(0), 16);
                int num2 = Integer.valueOf((String)characters.get(1), 16);
                int num3 = Integer.valueOf((String)characters.get(2), 16);
                int num4 = Integer.valueOf((String)characters.get(3), 16);
                try {
                    if (num >= Integer.valueOf(from1, 16).intValue() && num <= Integer.valueOf(to1, 16).intValue())
                        if (num2 >= Integer.valueOf(from2, 16).intValue() && num2 <= Integer.valueOf(to2, 16).intValue())
                            if (num3 >= Integer.valueOf(from3, 16).intValue() && num3 <= Integer.valueOf(to3, 16).intValue())
                                if (num4 >= Integer.valueOf(from4, 16).intValue() && num4 <= Integer.valueOf(to4, 16).intValue())
                                {
                                    diagnostics.value = 4;
                                    return true;
                                }

                } catch (GeneratorException ex) {
                    throw wrapException(ex);
                }
            }


        }

        diagnostics.value = 0;
        return false;
    }


    /**
     * Returns a new array twice newSize long, holding original at its start. original.length must
     * not be more than 2 * newSize, or arraycopy throws.
     */
    private String[] growArray(String[] original, int newSize) {
        String[] newArray = new String[newSize * 2];

        System.arraycopy(original, 0, newArray, 0, original.length);

        return newArray;
    }
    /**
     * Returns its argument unchanged, so every catch block that uses it rethrows the original
     * exception object.
     */
    private static Exception wrapException(Exception ex) {
        return ex;
    }

    
    /**
     * Reads the bytes as big-endian pairs: 0x00, 0x41 gives 0x0041, and the character comes from
     * cidValues[65]. An unmapped code adds a space. An odd byte count reads past the end on the
     * last pair.
     */
    private String decodeTwoByteString(TextRun textRun) throws Exception
    {
        StringBuffer sb = new StringBuffer();

        byte[] bytes =textRun.getBytes();


        for (int j=0; j<bytes.length;)
        {
            // The masks stop sign extension, so byte 0xFF adds 255, not -1. The hex text is parsed
            // straight back into the same number.
            String hex = Integer.toHexString(((bytes[j] & 0xFF) << 8) | (bytes[j + 1] & 0xFF));
            try {

                if (getCidValue(Integer.valueOf(hex, 16).intValue())!=Long.MIN_VALUE)
                    sb.append((char)(getCidValue(Integer.valueOf(hex, 16).intValue())));
                else
                    sb.append(' ');

            } catch (GeneratorException ex) {
                throw wrapException(ex);
            }
            j=j+2;
        }

        return sb.toString();
    }


    /**
     * Parses one section of code ranges, from 13 characters past startIndex up to one character
     * before endIndex, into charMap. Each line gives a low code, a high code and a value. The
     * value can be an array of per-code values, a starting value that rises by one per code, or a
     * name looked up with ByteMapper.
     */
    private void parseBfRanges(int startIndex, int endIndex, String data) throws Exception {
        Long fromLong;
        Integer mappedValue;

        try {if (charValues == null) charValues = new long[65536];} catch (GeneratorException ex) {throw wrapException(ex);}

        String values = data.substring(startIndex + 13, startIndex + 13 + endIndex - (startIndex+13)- 1).trim().trim();


        String[] valueArray = values.split("\n");

        // A single line after splitting on LF means the text may use CR alone, so it is split
        // again on CR.
        if (valueArray!= null && valueArray.length == 1)
            valueArray = values.split("\r");

        else if (valueArray != null){
        }
        else
            valueArray = values.split("\r");

        ByteMapper mapper = null;


        for (int i=0;i<valueArray.length;i++)
        {
            if (valueArray[i].indexOf(strings[26])!=-1)
            {
                do  {
                    // Every occurrence of the table marker is replaced with a space. The loop
                    // repeats until none is left.
                    valueArray[i] = valueArray[i].replaceAll(strings[26], " ");

                } while (valueArray[i].indexOf(strings[26])!=-1);
            }

            String[] valueParts = null;

            if (valueArray[i].matches(" "))
                valueParts = valueArray[i].split(" ");
            else
            {
                // For a separator character s, the trimmed line is cut at its first and second s.
                // Part 0 runs up to and including the first s, part 1 up to and including the
                // second, and part 2 is the rest. With a space as separator, "<0020> <007E>
                // <0020>" gives "<0020> ", "<007E> " and "<0020>", which are trimmed below.
                valueParts = new String[3];
                String trimmed = valueArray[i].trim();
                char separator = ' ';
                String temp;

                temp = trimmed.substring(0, 1);

                if (temp.equals(""))
                {
                    separator = ')';

                }
                else if (temp.equals("")) separator = '>';

                valueParts[0] = trimmed.substring(0, trimmed.indexOf(separator) + 1);

                valueParts[1] = trimmed.substring(trimmed.indexOf(separator) + 1, trimmed.indexOf(separator) + 1 + trimmed.indexOf(separator, trimmed.indexOf(separator)+1) + 1 - (trimmed.indexOf(separator) + 1));

                valueParts[2] = trimmed.substring(trimmed.indexOf(separator, trimmed.indexOf(separator) + 1 ) + 1);
            }




            if (valueParts.length>1)
            {
                for (int o=0; o<valueParts.length; o++)
                    valueParts[o] = valueParts[o].trim();

                String fromValue = extractHex(valueParts[0]);
                String toValue = extractHex(valueParts[1]);

                // Both bounds are parsed as hex longs, and the loops below run from the low code
                // to the high code, both included.
                long fromValueL = Long.parseLong(fromValue, 16);
                long toValueL = Long.parseLong(toValue, 16);

                valueParts[2] = valueParts[2].trim();

                if (valueParts[2].startsWith(""))
                {
                    // extractArrayItems keeps each item's angle brackets, and the item for code p
                    // sits at index p minus the low code. The array needs at least as many items
                    // as there are codes in the range.
                    String[] characters = extractArrayItems(valueParts[2]);

                    for (long p=fromValueL;p<=toValueL;p++)
                    {
                        Integer unicode = 0;



                        // Long items are read as three 4-digit groups and items of 7 to 10
                        // characters as two. In both cases each group becomes decimal text, and
                        // the pieces are joined and parsed: "<00410042>" gives 6566. Shorter items
                        // are read as one hex group: "<0041>" gives 65.
                        if (characters[(int)(p - fromValueL)].length() > 10 ) {
                            Integer.valueOf(characters[(int)(p - fromValueL)].substring(1, 5), 16);
                            unicode = Integer.valueOf(new StringBuffer().append(Integer.valueOf(characters[(int)(p - fromValueL)].substring(1, 5), 16).toString()).append(Integer.valueOf(characters[(int)(p - fromValueL)].substring(5, 9), 16).toString()).append(Integer.valueOf(characters[(int)(p - fromValueL)].substring(9, 13), 16).toString()).toString());
                        }
                        else {
                            try {if (characters[(int)(p - fromValueL)].length() > 6 )
                                unicode = Integer.parseInt(new StringBuffer().append(Integer.valueOf(characters[(int)(p - fromValueL)].substring(1, 5), 16).toString()).append(Integer.valueOf(characters[(int)(p - fromValueL)].substring(5, 9), 16).toString()).toString());
                            else
                                unicode = Integer.valueOf(characters[(int)(p - fromValueL)].substring(1, 5), 16);} catch (GeneratorException ex) {throw wrapException(ex);}
                        }


                        fromLong = new Long(p);
                        mappedValue = new Integer(unicode);
                        charMap.put(fromLong,mappedValue);
                        fromLong.longValue();
                        mappedValue.intValue();
                    }

                }
                else  if (valueParts[2].startsWith(""))
                {
                    // The value for each code goes up by one: codes 0x41 to 0x43 with start 0x61
                    // map to 0x61, 0x62 and 0x63.
                    int num = Integer.parseInt(extractHex(valueParts[2]), 16);


                    for (long p=fromValueL,u=num;p<=toValueL;p++,u++)
                    {
                        fromLong = new Long(p);
                        mappedValue = new Integer((int)u);
                        charMap.put(fromLong,mappedValue);
                        fromLong.longValue();
                        mappedValue.intValue();
                    }
                }
                else if (valueParts[2].startsWith("")  || valueParts[2].startsWith(""))
                {
                    // The mapper is created once per section and reused for the lines that follow.
                    if (mapper==null) try {mapper = new ByteMapper();} catch (GeneratorException ex) {throw wrapException(ex);}

                    int val;

                    if (valueParts[2].startsWith(""))
                        val = mapper.lookupCode(valueParts[2].substring(1));
                    else
                        val = mapper.lookupCode(valueParts[2].substring(1, valueParts[2].lastIndexOf("") - 1));

                    // An unknown name, returned as -1, maps every code in the range to 0.
                    if (val==-1) val = 0;

                    for (long p=fromValueL;p<=toValueL;p++)
                    {
                        fromLong = new Long(p);
                        mappedValue = new Integer(val);
                        charMap.put(fromLong,mappedValue);
                        fromLong.longValue();
                        mappedValue.intValue();
                    }
                }
                else
                {
                    // The start value is decimal text, and the value goes up by one per code, as
                    // in the hex case.
                    int num = Integer.parseInt(valueParts[2]);

                    for (long p=fromValueL,u=num;p<=toValueL;p++,u++)
                    {
                        fromLong = new Long(p);
                        if (charMap.containsKey(fromLong)) charMap.remove(fromLong);
                        mappedValue = new Integer((int)u);
                        charMap.put(fromLong,mappedValue);
                        fromLong.longValue();
                        mappedValue.intValue();
                    }

                }


            }

        }

        return;


    }


    /**
     * Reads a second resource named referenceName plus a table suffix, and does nothing when the
     * name ends with a certain table string. Its range section goes into cmapReferences as raw
     * lines. All sections of one kind then fill cidValues through parseCidRanges, and all sections
     * of another kind through parseCidValues. Because the single values are written last, they
     * replace range values for the same code.
     */
    private void parseCmap(String referenceName) throws Throwable {

        String referenceData = null;

        InputStream is = null;

        StringWriter w = new StringWriter();

        StringBuffer sb = new StringBuffer();

        sb.append(referenceName);
        sb.append(strings[0]);

        String resourceName = sb.toString();

        // Everything below, including the cidValues parsing, depends on this check.
        if (!referenceName.endsWith(strings[5]))
        {

            sb = new StringBuffer();

            sb.append(strings[20]);
            sb.append(resourceName);

            if (cachedClass == null) {
                try {
                    cachedClass = Class.forName(strings[19]);
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError().initCause(ex);
                }
            }

            is = cachedClass.getResourceAsStream(sb.toString());

            // A missing resource leaves the writer empty, and referenceData becomes an empty
            // string.
            if (is!=null)
            {
                w = new StringWriter();

                {
                    char[] buf = new char[1024];
                    int n;
                    try {
                        Reader r = new BufferedReader(new InputStreamReader(is, strings[12]));
                        while ((n = r.read(buf)) != -1)
                        {
                            w.write(buf, 0, n);
                        } 		
                    }
                    catch (Exception ex) {
                        throw new GeneratorException(strings[7]);
                    }		
                    finally {
                        try {
                            is.close();
                        } catch (Exception ex1) {
                            throw new GeneratorException(strings[3]);
                        }
                    }
                }
            }

            referenceData = w.toString();

            int startIndex = referenceData.indexOf(strings[8]);
            int endIndex = referenceData.indexOf(strings[9]);

            if (startIndex!=-1 && endIndex!=-1)
            {
                try {if (cmapReferences == null) cmapReferences = new ArrayList();} catch (GeneratorException ex1) {throw wrapException(ex1);}

                // Same 19-character offset as parseRangeList, but lines are stored untrimmed.
                String values = referenceData.substring(startIndex + 19, startIndex + 19 + endIndex - (startIndex+19) - 1).trim();

                String[] valueArray = values.split("\n");


                for (int i=0;i<valueArray.length;i++)
                {
                    cmapReferences.add(valueArray[i]);
                }


            }

            int cidRangeStart = -1;
            int cidRangeEnd = -1;


            // Start and end markers are paired by how often they occur, as in parseSections, until
            // no start marker remains.
            do
            {
                cidRangeStart = referenceData.indexOf(strings[13], cidRangeStart + 1);
                cidRangeEnd =   referenceData.indexOf(strings[25], cidRangeEnd + 1);


                if (cidRangeStart!=-1 && cidRangeEnd!=-1)
                    try {parseCidRanges(cidRangeStart, cidRangeEnd, referenceData);} catch (Exception ex) {throw wrapException(ex);}
            }
            while (cidRangeStart!=-1);

            int cidValueStart = -1;
            int cidValueEnd = -1;

            do {

                cidValueStart = referenceData.indexOf(strings[11], cidValueStart + 1);

                cidValueEnd =   referenceData.indexOf(strings[18], cidValueEnd + 1);


                if (cidValueStart!=-1 && cidValueEnd!=-1)
                    try {parseCidValues(cidValueStart, cidValueEnd, referenceData);} catch (Exception ex) {throw wrapException(ex);}

            } while (cidValueStart!=-1);
        }


    }


    /**
     * Takes the text from 16 characters past startIndex up to one character before endIndex, and
     * appends each trimmed line to codespaceRanges.
     */
    private void parseCodespaceRanges(String data, int startIndex, int endIndex) throws Exception {


        try {if (codespaceRanges == null) codespaceRanges = new ArrayList();} catch (GeneratorException ex) {throw wrapException(ex);}

        String values = data.substring(startIndex + 16, startIndex + 16 + endIndex - (startIndex+16) - 1).trim();


        String[] valueArray = values.split("\n");

        for (int i=0;i<valueArray.length;i++)
        {
            codespaceRanges.add(valueArray[i].trim());
        }

    }


    /**
     * Works like parseCodes, but on text where every two characters are the hex digits of one
     * byte, so the text length must be even. Unlike parseCodes it does not try single bytes after
     * a whole-code miss. After four unmatched bytes it steps the read position back, so bytes
     * outside the chosen code are read again.
     */
    private ArrayList decodeCodes(String textRun) throws Exception
    {

        ArrayList array = new ArrayList();

        int index = 0;

        ArrayList tempArray = new ArrayList();

        int byteInterval = 1;

        while (index < textRun.length())
        {
            char[] tempChar = new char[2];

            tempChar[0] = textRun.charAt(index);
            // Reads index + 1, so an odd-length text throws on its last character.
            tempChar[1] = textRun.charAt(index+1);

            String str = new String(tempChar);

            tempArray.add(new String(str));

            if (matchesRange(tempArray, byteInterval)) {
                String key = "";
                for (int m=0; m<tempArray.size();m++)
                    key = key + tempArray.get(m);
                if (key != "")
                {
                    try {
                        array.add(charMap.get(Long.valueOf(key,16)));
                    } catch (GeneratorException ex) {
                        throw wrapException(ex);
                    }
                }

                tempArray = new ArrayList();
                byteInterval = 1;
            }
            else
                byteInterval ++;

            if (byteInterval == 5) {
                byteInterval = byteInterval - 1;

                int match = -1;

                if (codespaceRanges != null)
                {
                    Diagnostics diagnostics = new Diagnostics(byteInterval);
                    matchCodespace(tempArray, diagnostics);
                    match = diagnostics.value;
                }

                // When no codespace entry fits, the width falls back to the narrowest range width.
                if (match == 0)
                    match = minByteLength();


                String key = "";

                if (match == 2) {
                    for (int k=0; k<tempArray.size()-2;k++)
                        key = key + tempArray.get(k);
                }
                else  if (match == 3) {
                    for (int k=0; k<tempArray.size()-1;k++)
                        key = key + tempArray.get(k);
                }
                else if (match == 4) {
                    for (int k=0; k<tempArray.size();k++)
                        key = key + tempArray.get(k);
                }

                if (key != "")
                {
                    try {
                        array.add(charMap.get(Long.valueOf(key,16)));
                    } catch (GeneratorException ex) {
                        throw wrapException(ex);
                    }
                }

                tempArray = new ArrayList();

                // Works out how many of the four bytes were not used. With match 2 the count is 4
                // - 2 = 2, so index drops by 4 characters from 6 to 2, and the +2 below resumes at
                // character 4, the third byte. With match 4 nothing is stepped back.
                if (match != 0)
                {
                    byteInterval = byteInterval - match;
                }
                else
                    byteInterval --;


                // step back over the characters that were not consumed
                index = index - (byteInterval * 2);

                byteInterval = 1;

            }

            // Moves to the next two-character byte.
            index = index + 2;

        }

        return array;
    }



    /**
     * Parses one section of single-code mappings into cidValues. The text runs from 11 characters
     * past startIndex up to one character before endIndex. Each line holds a hex code in angle
     * brackets followed by its value.
     */
    private void parseCidValues (int startIndex, int endIndex, String fontProgram) throws Exception {
        String values = fontProgram.substring(startIndex + 11, startIndex + 11 + endIndex - (startIndex+11) - 1).trim();

        String[] valueArray = values.split("\n");
        try {if (cidValues == null) cidValues = new long[65536];} catch (GeneratorException ex) {throw wrapException(ex);}


        for (int i=0;i<valueArray.length;i++)
        {
            valueArray[i] = valueArray[i].trim();
            String[] valueParts = valueArray[i].split(" ");
            String[] valueParts2 = new String[valueParts.length];

            int count = 0;

            for (int k=0;k<valueParts.length;k++)
            {
                // Non-empty parts are packed to the front, and the unused slots at the end stay
                // null.
                try {if (!valueParts[k].equals("") ) {valueParts2[count] = valueParts[k]; count++;}} catch (GeneratorException ex) {throw wrapException(ex);}
            }


            valueParts = valueParts2;

            growArray(valueParts, count);



            if ( valueParts.length < 2) continue;

            String rangeStart = valueParts[0];
            // Drops the first and last characters, and the hex number left inside is the cidValues
            // index, which must be below 65536.
            rangeStart = rangeStart.substring(1, rangeStart.length()-2 + 1);

            int rangeStartValue  = Integer.valueOf(rangeStart, 16);

            String rangeEnd = valueParts[1];

            long rangeEndValue = 0;

            if (valueParts[1].startsWith("") )
            {
                String hexRangeEnd = extractHex(valueParts[1]);

                if (hexRangeEnd.length() < 5)
                    rangeEndValue =  Integer.parseInt(hexRangeEnd, 16);
                else
                {
                    // Longer values are built as decimal text group by group, as in
                    // parseCharMappings: "<00410042>" gives 6566. The result is parsed as a long,
                    // so three groups cannot overflow.
                    String formattedRange = Integer.valueOf(hexRangeEnd.substring(0, 4), 16).toString() + Integer.valueOf(hexRangeEnd.substring(4, 8), 16).toString();

                    try {if (hexRangeEnd.length() > 8 && hexRangeEnd.length() < 13 ) formattedRange = formattedRange + Integer.valueOf(hexRangeEnd.substring(8, 12), 16).toString();} catch (GeneratorException ex) {throw wrapException(ex);}

                    rangeEndValue = Long.parseLong(formattedRange);
                }
            }
            else if (rangeEnd.startsWith("") ||  rangeEnd.startsWith(""))
            {
                ByteMapper byteMapper = new ByteMapper();

                if (valueParts[1].startsWith(""))
                    rangeEndValue = byteMapper.lookupCode(rangeEnd.substring(1, rangeEnd.lastIndexOf("") - 1));
                else
                    rangeEndValue = byteMapper.lookupCode(rangeEnd.substring(1));
            }
            else
                rangeEndValue = Integer.parseInt(valueParts[1]);



            // A later line for the same code overwrites this one.
            cidValues[rangeStartValue] = rangeEndValue;

        }

        return;


    }

    /**
     * Parses one section of code ranges into cidValues, using the same three-part line layout and
     * value forms as parseBfRanges. Lines that contain a space are split on spaces directly, and
     * other lines are cut at the separator. Every code from low to high must fit in the 65536-slot
     * array.
     */
    private void parseCidRanges(int startIndex, int endIndex, String data) throws Exception {
        try {if (cidValues == null) cidValues = new long[65536];} catch (GeneratorException ex) {throw wrapException(ex);}

        String values = data.substring(startIndex + 12, startIndex + 12 + endIndex - (startIndex+12) - 1).trim();


        String[] valueArray = values.split("\n");

        if (valueArray!= null && valueArray.length == 1)
        {
            valueArray = values.split("\r");
        }
        else if (valueArray != null){
        }
        else
            valueArray = values.split("\r");


        ByteMapper mapper = null;

        for (int i=0;i<valueArray.length;i++)
        {
            String[] valueParts = null;

            if (valueArray[i].indexOf(" ")>=0)
                valueParts = valueArray[i].split(" ");
            else
            {
                valueParts = new String[3];
                String trimmed = valueArray[i].trim();
                char separator = ' ';
                String temp;

                temp = trimmed.substring(0, 1);

                if (temp.equals(""))
                {
                    separator = ')';

                }
                else if (temp.equals("")) separator = '>';

                valueParts[0] = trimmed.substring(0, trimmed.indexOf(separator) + 1);

                valueParts[1] = trimmed.substring(trimmed.indexOf(separator) + 1, trimmed.indexOf(separator) + 1 + trimmed.indexOf(separator, trimmed.indexOf(separator)+1) + 1 - (trimmed.indexOf(separator) + 1));

                valueParts[2] = trimmed.substring(trimmed.indexOf(separator, trimmed.indexOf(separator) + 1 ) + 1);
            }




            if (valueParts.length>1)
            {
                for (int o=0; o<valueParts.length; o++)
                    valueParts[o] = valueParts[o].trim();

                String fromValue = extractHex(valueParts[0]);
                String toValue = extractHex(valueParts[1]);

                // Both bounds are parsed as hex ints and used as array indices.
                int fromValueL = Integer.valueOf(fromValue, 16);
                int toValueL = Integer.valueOf(toValue, 16);

                valueParts[2] = valueParts[2].trim();

                if (valueParts[2].startsWith(""))
                {
                    String[] temps = extractArrayItems(valueParts[2]);

                    for (int p=fromValueL;p<=toValueL;p++)
                    {
                        long unicode;


                        // A long item is read as three 4-digit groups, each turned into decimal
                        // text, then joined and parsed.
                        if (temps[p - fromValueL].length() > 10 ) unicode = Integer.valueOf(new StringBuffer().append(Integer.valueOf(temps[p - fromValueL].substring(1, 5), 16).toString()).append(Integer.valueOf(temps[p - fromValueL].substring(5, 9), 16).toString()).append(Integer.valueOf(temps[p - fromValueL].substring(9, 13), 16).toString()).toString()).longValue();
                        else {
                            try {if (temps[p - fromValueL].length() > 6 )
                                unicode = Long.valueOf(new StringBuffer().append(Integer.valueOf(temps[p - fromValueL].substring(1, 5), 16).toString()).append(Integer.valueOf(temps[p - fromValueL].substring(5, 9), 16).toString()).toString());
                            else
                                unicode = Long.parseLong(temps[p - fromValueL].substring(1, 5), 16);} catch (GeneratorException ex) {throw wrapException(ex);}
                        }


                        cidValues[p] = unicode;

                    }

                }
                else if (valueParts[2].startsWith(""))
                {
                    // The value starts at the hex number and goes up by one for each code in the
                    // range.
                    long num = Long.parseLong(extractHex(valueParts[2]).toString(), 16);

                    for (long p=fromValueL,u=num;p<=toValueL;p++,u++)
                    {
                        cidValues[(int)p] = u;
                    }

                }
                else if (valueParts[2].startsWith("")  || valueParts[2].startsWith(""))
                {
                    if (mapper==null) mapper = new ByteMapper();

                    long val;

                    if (valueParts[2].startsWith(""))
                        val = mapper.lookupCode(valueParts[2].substring(1));
                    else
                        val = mapper.lookupCode(valueParts[2].substring(1, valueParts[2].lastIndexOf("") - 1));

                    // A ByteMapper lookup gives one value that is stored for every code in the
                    // range, -1 included.
                    for (long p=fromValueL;p<=toValueL;p++)
                    {
                        cidValues[(int)p] = val;
                    }

                }
                else
                {
                    // The start value is decimal text, and it goes up by one per code.
                    long num = Integer.parseInt(valueParts[2]);

                    for (long p=fromValueL,u=num;p<=toValueL;p++,u++)
                    {
                        cidValues[(int)p] = u;
                    }
                }
            }

        }

        return;

    }



    /**
     * Works in base 16: for each character the total is multiplied by 16 and its position in the
     * table string is added. The input is upper-cased first. A character missing from the table
     * adds -1.
     */
    private long hexToLong(String input) {
        long result = 0;
        String hexText = strings[10];
        input = input.toUpperCase();
        for (int x = 0; x < input.length(); x++)
        {
            result *= 16;
            result += hexText.indexOf(input.charAt(x));
        }
        return result;
    }


    /**
     * Only a one-character string is changed: its character is XORed with 0xa8. Longer strings are
     * returned as they are.
     */
    private static char[] xorDecodeChars(String data) {
        char [] decoded = data.toCharArray();
        if (decoded.length < 2)
            decoded[0] ^= 0xa8;

        return decoded;
    }

    /**
     * Picks a decoding path from the CMap name and the run's isHex flag. For the two table names,
     * set runs are read as big-endian byte pairs and other runs as four-digit hex text, and
     * unmapped codes become spaces. For other names, set runs go through parseCodes and other runs
     * through decodeCodes. Both then feed mapCodes, which drops unmapped codes.
     */
    String decodeString(TextRun textRun) throws Exception
    {
        String decodedString = null;


        try {
            if (cmapName.equals(strings[17]) || this.cmapName.equals(strings[1]) )
            {
                if (textRun.isHex())
                    decodedString =  decodeTwoByteString (textRun);
                else
                    decodedString = mapHexString(textRun);
            }
            else
            {
                if (textRun.isHex())
                    decodedString = mapCodes(parseCodes(textRun.getBytes()));
                else
                    decodedString = mapCodes(decodeCodes(textRun.getText()));
            }
        } catch (GeneratorException ex) {
            throw wrapException(ex);
        }

        return decodedString;

    }

    /**
     * Parses the hex text, looks it up in cidValues, and returns a space when nothing is mapped.
     * The char cast keeps only the low 16 bits, so 0x1F600 would become 0xF600.
     */
    char hexToChar(String hex) throws Exception
    {
        char result =' ';

        int value = Integer.parseInt(hex, 16);

        try {if (getCidValue(value) !=Long.MIN_VALUE)
            result = ((char) getCidValue(value));} catch (GeneratorException ex) {throw wrapException(ex);}


        return result;

    }


    /**
     * Returns the text between the first '<' and the first '>': "<0041>" gives "0041". With no '<'
     * it starts at position 0, and with no '>' substring throws.
     */
    String extractHex(String input) {
        return input.substring(input.indexOf('<') + 1, input.indexOf('>'));
    }

    /**
     * Takes the text between the first '[' and the first ']' and splits it after each '>', using a
     * lookbehind that also eats the whitespace that follows. "[<0041> <0042>]" gives "<0041>" and
     * "<0042>", each still in brackets.
     */
    String[] extractArrayItems(String input) {
        String[] output;
        input = input.substring(input.indexOf('[') + 1, input.indexOf(']'));
        output = input.trim().split("(?<=>)\\s*");
        return output;
    }
    /**
     * Filled once by the static initializer. Every section marker, resource path part, charset
     * name and error message in the class is an index into this array.
     */
    private static final String[] strings;
    // Builds the string table from the length-prefixed encoded blocks.
    static
    {
        // Two loops fill the 27 slots in order, the first loop's entries followed by the second's.
        // Each pass decodes one slice with xorDecodeChars and then decryptString under that loop's
        // key. The character just past a slice gives the length of the next one, and the loop
        // stops when a slice ends at or past its limit.
        String decoded[] = new String[27];
        int stringIndex = 0;

        int beginIndex = 5;
        int n = -1, m, p;
        String tempString;

        do {
            n++;
            m = beginIndex + n;
            tempString = "".substring(n, m);
            tempString = decryptString(38, xorDecodeChars(tempString));
            decoded[stringIndex++] = tempString;

            if (m >= 438) break;

            beginIndex = "".charAt(m);
            n = m;

        } while (true);

        n = -1;
        beginIndex = 10;

        do {
            n++;
            p = beginIndex + n;
            tempString = "".substring(n, p);
            tempString = decryptString(190, xorDecodeChars(tempString));
            decoded[stringIndex++] = tempString;

            if (p >= 13) break;

            beginIndex = "".charAt(p);
            n = p;

        } while (true);




        // Assigned once. Any slot a loop did not reach stays null.
        strings = decoded;
    }

}
