/*
 * Turns the text runs of a merged PDF page into characters: it first reads a font dictionary, then
 * sends each run, hex code or byte down whichever decoding path that font's settings select.
 * collectFontInfo walks the font dictionary's entries by key hash. It records the base font name,
 * whether that name is one of the symbol font names, whether an encoding reference was present
 * (which builds a ContentStream) and, when conditions allow, a CMapParser used as the Unicode map.
 * decodeSegment, decodeHexChar and decodeByte only read these fields, so collectFontInfo must run
 * first on the same instance. A static table built once at class load supplies a charset name, an
 * error message, a loader class name, a resource prefix and two base font names that the methods
 * compare against.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.pageelements.InheritableBoolean;

class FontTextDecoder extends FontHandler {

    /**
     * True once the base font name matches a symbol font name; an indirect encoding entry clears
     * it again, so a symbol font with an explicit encoding is not decoded as symbolic.
     */
    private boolean symbolic = false;
    /**
     * Set only when an encoding entry is an indirect reference; it selects the ContentStream path
     * and stops collectFontInfo from building a CMapParser.
     */
    private boolean encodingSet = false;
    /**
     * Guards every use of byteMapper, so byteMapper may stay null while this is false.
     */
    private boolean hasByteMapper = false;
    /**
     * Set at the end of collectFontInfo together with encodingLookup; the decode methods read
     * encodingLookup only when this is true.
     */
    private boolean hasUnicodeMap = false;
    /**
     * symbolic is only ever set after this name is assigned, so the symbolic branches of
     * decodeSegment always see a name.
     */
    private java.lang.String baseFontName = null;
    private com.dravomex.dynamicpdf.Font font = null;
    private ByteMapper byteMapper = null;
    private ContentStream contentStream = null;
    private CMapParser encodingLookup = null;
    /**
     * Holds the joined system-info text from readNameFromEntry, or null; it feeds both the
     * trailing-hyphen test in collectFontInfo and the CMapParser.
     */
    private java.lang.String fontDescriptorPath = null;
    /**
     * Fallback for decodeHexChar when the CMap yields a space; filled by loadEncoder from font.
     */
    private com.dravomex.dynamicpdf.text.Encoder encoder = null;

    /**
     * Resolves the entry and reads a system-info name from a dictionary value. For an array it
     * reads each non-null element in turn, so the result comes from the last non-null element,
     * even if that element gives null. Any other value type returns null.
     */
    private String readNameFromEntry(DictionaryEntry entry,
            ObjectResolver resolver) throws java.lang.Exception {

        // when control flags are set, the array is only read up to its first element
        int[] flags = PdfDocument.getControlFlags();
        PdfDictionary valueDic;
        java.lang.String name = null;
        if (entry.getValue().resolve(resolver).getType() == PdfObjectType.DICTIONARYOBJECT) {
            valueDic = (PdfDictionary) entry.getValue().resolve(resolver);
            name = this.readNameFromDict(valueDic, resolver);
        } else {
            if (entry.getValue().resolve(resolver).getType() == PdfObjectType.ARRAYOBJECT) {
                PdfArray valueArray = (PdfArray)entry.getValue().resolve(resolver);
                for (int i=0; i<valueArray.size(); i++) {
                    if (valueArray.get(i) != null) {
                        // Each non-null element is cast to a dictionary after resolving.
                        valueDic = (PdfDictionary) valueArray.get(i).resolve(resolver);
                        name = this.readNameFromDict(valueDic, resolver);
                    }
                    if (flags != null) {
                        break;
                    }
                }
            }
        }
        return name;
    }

    /**
     * Scans for the system-info key, reads its nested registry and ordering strings, and returns
     * them joined registry first with no separator, e.g. "X" and "Y" give "XY". It returns right
     * after that key is handled, so later entries are not examined; null means the key was absent.
     */
    private String readNameFromDict(PdfDictionary dict,
            ObjectResolver resolver) throws java.lang.Exception {

        int[] flags = PdfDocument.getControlFlags();
        java.lang.String cidSystemInfoOrderingValue = null;
        java.lang.String cidSystemInfoRegistryValue = null;
        boolean foundCidSystemInfo = false;
        DictionaryEntry cidSystemInfoEntry;
        for (DictionaryEntry e = dict.getFirstEntry(); e != null; e = e.getNext()) {
            // Keys are matched by their hash code rather than by comparing names.
            if (e.getKey().getHash() == 821360159) {
                cidSystemInfoEntry = ((PdfDictionary)e.getValue().resolve(resolver)).getFirstEntry();
                for (;cidSystemInfoEntry != null; cidSystemInfoEntry = cidSystemInfoEntry.getNext()) {
                    switch (cidSystemInfoEntry.getKey().getHash()) {
                        // With control flags set, this case falls into the next one instead of
                        // stopping.
                        case 264819413: {
                            cidSystemInfoOrderingValue = ((PdfStringObject)cidSystemInfoEntry.getValue()).getText();
                            if (flags == null) {
                                break;
                            }
                        }
                        case 311768778: {
                            cidSystemInfoRegistryValue = ((PdfStringObject)cidSystemInfoEntry.getValue()).getText();
                            if (flags != null) {
                                ((PdfNumber)cidSystemInfoEntry.getValue()).getValue();
                            }
                            break;
                        }
                        case 912349080: {
                            ((PdfNumber)cidSystemInfoEntry.getValue()).getValue();
                            break;
                        }
                    }
                    if (flags != null) {
                        break;
                    }
                }
                foundCidSystemInfo = true;
            }
            if (foundCidSystemInfo) {
                try {
                    // Concatenation turns a missing part into the text null, e.g. registry "X"
                    // with no ordering gives "Xnull".
                    return cidSystemInfoRegistryValue + "" + cidSystemInfoOrderingValue;
                } catch (MergerException err) {
                    throw wrapException(err);
                }
            }
            if (flags != null) {
                break;
            }
        }
        return null;
    }

    /**
     * Looks for one key; when its value is a name, the name becomes baseFontName and the font is
     * marked symbolic if it is a symbol font name. Other keys and value types leave the state
     * unchanged.
     */
    private void readEntries(PdfDictionary dict) throws java.lang.Exception {

        int[] flags = PdfDocument.getControlFlags();
        DictionaryEntry e = dict.getFirstEntry();

        while (e != null) {
            try {
                // The labelled block lets each test skip to the next entry with break entry while
                // e is still advanced below.
                entry: {
                    if (e.getKey().getHash() != 738839499) {
                        break entry;
                    }
                    if (e.getValue().getType() == PdfObjectType.NAMEOBJECT) {
                        // Overwrites any name set earlier, so the last name read wins.
                        this.baseFontName = ((PdfName)e.getValue()).getName();
                        if (!this.baseFontName.equals(getSymbolFontName())
                                && !this.baseFontName.equals(getAlternateSymbolFontName())) {
                            break entry;
                        }
                        this.symbolic = true;
                        if (flags == null) {
                            break entry;
                        }
                    }
                    if (e.getValue().getType() == PdfObjectType.DICTIONARYOBJECT) {
                        PdfDictionary fontDescriptorValue = (PdfDictionary)e.getValue();
                    }
                }
            } catch (MergerException err) {
                throw wrapException(err);
            }
            e = e.getNext();
            if (flags != null) {
                break;
            }
        }
    }

    /**
     * Returns its argument unchanged, so each throw wrapException(err) rethrows the same
     * exception.
     */
    private static Exception wrapException(Exception err) {
        return err;
    }

    /**
     * Works in place: each char is XORed with the key and with a mask chosen by its position
     * modulo 7. For example, index 9 gives 9 % 7 = 2 and so mask 52. The changed array becomes an
     * interned String, and the caller's array is modified.
     */
    private static String decodeString(int key, char[] input) {
        int length = input.length;
        for (int index = 0;length > index; ++index) {
            char current = input[index];
            int mask = index % 7;
            if (mask != 0) {
                if (mask != 1) {
                    if (mask != 2) {
                        if (mask != 3) {
                            if (mask != 4) {
                                if (mask != 5) {
                                    mask = 91;
                                } else {
                                    mask = 190;
                                }
                            } else {
                                mask = 168;
                            }
                        } else {
                            mask = 240;
                        }
                    } else {
                        mask = 52;
                    }
                } else {
                    mask = 89;
                }
            } else {
                mask = 240;
            }
            input[index] = (char)(current ^ key ^ mask);
        }
        return new String(input).intern();
    }

    /**
     * True if a resource named by the prefix constant plus the identifier opens through the loader
     * class; otherwise true only for the two special base font names. A missing loader class
     * surfaces as a NoClassDefFoundError whose cause is the original ClassNotFoundException.
     */
    private boolean hasResource(java.lang.String identifier) throws Exception {
        StringBuffer buffer = new StringBuffer();
        java.lang.String resourceName = buffer.append(constants[3]).append(identifier).toString();
        Class loader;
        try {
            // The first call looks the class up by name and stores it in the static field, and
            // later calls reuse it.
            if (loaderClass == null) { 
                try {
                    loader = Class.forName(constants[2]);
                } catch (ClassNotFoundException notFound) {
                    throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(notFound);
                }
                loaderClass = loader;
            } else { 
                loader = loaderClass;
            }
        } catch (MergerException err) {
            throw wrapException(err);
        }
        if (loader.getResourceAsStream(resourceName) != null) {
            return true;
        }
        try {
            return identifier.equals(constants[5]) || identifier.equals(constants[4]);
        } catch (MergerException err) {
            throw wrapException(err);
        }
    }

    /**
     * Copies the encoder of the font cached by collectFontInfo; with no font, encoder keeps its
     * current value.
     */
    private void loadEncoder() throws Exception {

        try {
            if (this.font != null) {
                this.encoder = this.font.getEncoder();
            }
        } catch (MergerException err) {
            throw wrapException(err);
        }
    }

    /**
     * Six strings set once by the static initialiser: slot 0 is a charset name and slot 1 an error
     * message for byte decoding, slots 2 and 3 are the loader class name and resource prefix, and
     * slots 4 and 5 are base font names handled specially.
     */
    private static final String[] constants;
    // decodes the string table
    static {
        // Two passes, each with its own key, fill consecutive slots. Each pass reads a length,
        // decodes that many chars following it with decodeString and stores the result, then takes
        // the next length from the char just past that slice until the pass's end bound is
        // reached. The first length of each pass is the starting value of c.
        String[] parts = new String[6];
        int idx = 0;
        int pos = -1;
        char c = '\f';
        String s;
        do {s = "";
            pos++;
            int start = pos;
            int end = start + (char)c;
            char[] chars = stringToChars(s.substring(start, end));
            s = FontTextDecoder.decodeString(251, chars);
            parts[idx++] = s;
            if (end >= 107) {break;}
            c = "".charAt(end);
            pos = end;
        } while(true);
        pos = -1;
        c = '\n';
        do {s = "";
            pos++;
            int start = pos;
            int end = start + (char)c;
            char[] chars = stringToChars(s.substring(start, end));
            s = FontTextDecoder.decodeString(57, chars);
            parts[idx++] = s;
            if (end >= 21) {break;}
            c = "".charAt(end);
            pos = end;
        } while(true);
        constants = parts;
    }
    /**
     * A one-character slice is XORed with 0x5B before decodeString applies its own masks; longer
     * slices come back unchanged.
     */
    private static char[] stringToChars(String str) {
        char[] temp = str.toCharArray();
        if (temp.length < 2) {
            temp[0] = (char) (temp[0] ^ 0x5B);
        }
        return temp;
    }

    /**
     * Static and package-visible, so every instance shares the cached class.
     */
    static Class loaderClass;

    /**
     * Maps one byte through byteMapper when present. Otherwise a symbolic font keeps the raw
     * value, and every other font gets a space. The cast sign-extends, e.g. byte -56 becomes char
     * 0xFFC8.
     */
    @Override
    char decodeByte(byte value) {
        if (hasByteMapper) {
            return byteMapper.mapByte(value);
        }
        if (symbolic) {
            return (char) value;
        }
        return ' ';
    }

    /**
     * With no encoding set, a space comes back unless both a Unicode map and byteMapper exist;
     * byteMapper then maps the low byte of the parsed code, e.g. "1A3" parses to 419 and casts to
     * byte 0xA3. With an encoding set, byteMapper is used when there is no Unicode map; with one,
     * the CMap is tried first and the UnicodeEncoder second.
     */
    @Override
    char decodeHexChar(String hex) throws Exception {
        int code;
        if (!encodingSet) { 
            if (!hasUnicodeMap) { 
                return ' ';
            }
            if (hasByteMapper) { 
                code = Integer.parseInt(hex, 16);
                return byteMapper.mapByte((byte) code);
            }
            return ' ';
        }
        if (!hasUnicodeMap) { 
            if (hasByteMapper) { 
                code = Integer.parseInt(hex, 16);
                return byteMapper.mapByte((byte) code);
            }
            return ' ';
        }
        char mapped = encodingLookup.hexToChar(hex);
        // A space from the CMap counts as unmapped, so a code that truly maps to a space also
        // falls through to the encoder.
        if (mapped != ' ') { 
            return encodingLookup.hexToChar(hex);
        }
        // The encoder is cast to UnicodeEncoder before use.
        if (encoder != null) { 
            return ((com.dravomex.dynamicpdf.text.UnicodeEncoder) encoder)
            .getUnicodeValue(java.lang.Integer.valueOf(hex, 16));
        }
        return ' ';
    }

    /**
     * Tries its routes in order: symbolic without an encoding, encoding without a Unicode map, no
     * Unicode map, a special base font with an encoding, and finally the CMap. textMode stays 1
     * for single-byte runs and becomes 0 after two-byte conversion, which decides whether symbolic
     * fonts decode the run's text or its bytes.
     */
    @Override
    String decodeSegment(TextRun run) throws Exception {
        byte[] bytes = toBytes(run.getRawData());
        byte textMode = 1;
        if (run.isTwoByte()) { 
            bytes = decodeTwoByteString(bytes);
            textMode = 0;
        }
        // Example: a two-byte run in a symbolic font with no mapper and a name other than the
        // alternate symbol name reaches the charset decode below.
        if (symbolic && !encodingSet) { 
            if (textMode != 0) { 
                if (hasByteMapper) { 
                    return byteMapper.mapText(run.getText());
                }
                if (baseFontName.equals(getAlternateSymbolFontName())) { 
                    return decodeSymbolText(run.getText());
                }
                return decodeText(run.getText());
            }
            if (hasByteMapper) { 
                return byteMapper.mapBytes(bytes);
            }
            if (baseFontName.equals(getAlternateSymbolFontName())) { 
                return decodeSymbolBytes(bytes);
            }
            try {
                return new String(bytes, constants[0]);
            } catch (Exception err) {
                throw new MergerException(constants[1]);
            }
        }
        if (encodingSet && !hasUnicodeMap) { 
            // The converted bytes are stored on the run because contentStream.decode receives only
            // the run and this handler.
            run.setBytes(bytes);
            return contentStream.decode(run, this);
        }
        if (!hasUnicodeMap) { 
            try {
                return new String(bytes, constants[0]);
            } catch (Exception err) {
                throw new MergerException(constants[1]);
            }
        }
        run.setBytes(bytes);
        // Only reached with a Unicode map; for the special base fonts with an encoding set, the
        // content stream still comes before the CMap.
        if (encodingSet && (baseFontName.equals(constants[5])
                               || baseFontName.equals(constants[4]))) {
            return contentStream.decode(run, this);
        }
        return encodingLookup.decodeString(run);
    }

    /**
     * Walks the font dictionary's entries, matched by key hash, to fill the decoding fields. It
     * then decides whether to build a CMapParser: that needs either a stream value or a base font
     * whose resource exists, and is skipped when an encoding is set or the base font has a special
     * name.
     */
    void collectFontInfo(ObjectResolver resolver, DictionaryEntry e) throws java.lang.Throwable {

        // when control flags are set, matching cases fall through and the loop stops after one entry
        int[] flags = PdfDocument.getControlFlags();
        PdfDictionary fontDict = (PdfDictionary)e.getValue().resolve(resolver);
        DictionaryEntry entry = fontDict.getFirstEntry();
        // Only the symbol-font branch changes done, so without control flags every other font has
        // all its entries read.
        InheritableBoolean done = InheritableBoolean.INHERIT;
        MergedImageStream cmapEncodingValue = null;
        while (entry != null) {
            try {
                switch (entry.getKey().getHash()) {
                    case 42320626: {
                        if (entry.getValue().getType() != PdfObjectType.NAMEOBJECT) { break; }
                        ((PdfName)entry.getValue()).getName();
                        // Caches the superclass font so that getFont and loadEncoder use this
                        // field.
                        font = super.getFont();
                        if (flags == null) {
                            break;
                        }
                    }
                    case 95985731: {
                        if (entry.getValue().getType() == PdfObjectType.NAMEOBJECT) {
                            this.baseFontName = ((PdfName)entry.getValue()).getName();
                            if (!this.baseFontName.equals(getSymbolFontName())
                                    && !this.baseFontName.equals(getAlternateSymbolFontName())) {
                                break;
                            }
                            this.symbolic = true;
                            // Records the symbol font; done is checked after the switch to end the
                            // walk.
                            done = InheritableBoolean.TRUE;
                            if (flags == null) {
                                break;
                            }
                        }
                        // A stream value is kept as cmapEncodingValue for the CMapParser and skips
                        // the resource checks after the loop.
                        if (entry.getValue() instanceof MergedImageStream) {
                            cmapEncodingValue = (MergedImageStream)entry.getValue();
                            if (flags == null) {
                                break;
                            }
                        }
                        // Any other value is resolved and, when non-null, scanned by readEntries
                        // for a base font name.
                        PdfDictionary field = (PdfDictionary)entry.getValue().resolve(resolver);
                        if (field == null) {
                            break;
                        }
                        readEntries(field);
                        if (flags == null) {
                            break;
                        }
                    }
                    case 598973023: {
                        PdfDictionary descriptor = (PdfDictionary)entry.getValue().resolve(resolver);
                        if (descriptor == null) {
                            break;
                        }
                        readEntries(descriptor);
                        if (flags == null) {
                            break;
                        }
                    }
                    case 750505570: {
                        fontDescriptorPath = readNameFromEntry(entry, resolver);
                        if (flags == null) {
                            break;
                        }
                    }
                    case 338928268: {
                        // Only an indirect reference counts, and a direct value leaves the
                        // encoding unset. The resolved object is cast to a stream whose data seeds
                        // the ContentStream, and symbolic is cleared.
                        if (entry.getValue().getType() == PdfObjectType.REFERENCEOBJECT) {
                            PdfDictionary encodingDict = (PdfDictionary)entry.getValue().resolve(resolver);
                            this.encodingSet = true;
                            this.symbolic = false;
                            this.contentStream = new ContentStream(((MergedImageStream)encodingDict).getData());
                        }
                        break;
                    }
                }
            } catch (MergerException err) {
                throw wrapException(err);
            }
            if (done.getValue() == 1) {
                break;
            }
            entry = entry.getNext();
            if (flags != null) {
                break;
            }
        }

        if (cmapEncodingValue == null) {
            try {
                if (baseFontName != null && hasResource(baseFontName)) {
                    // With the resource present, a descriptor name whose first hyphen is its last
                    // character ends here with no map: "AB-" has indexOf 2, which equals length 3
                    // minus 1, while "A-B" goes on.
                    if (fontDescriptorPath != null && fontDescriptorPath.indexOf('-') == (this.fontDescriptorPath.length() - 1)) {
                        return;
                    }
                } else {
                    return;
                }
            } catch (MergerException err) {
                throw wrapException(err);
            }
        }
        try {
            // For an encoding or a special base font name, runs take the content stream or charset
            // paths, so no CMap is built and hasUnicodeMap stays false.
            if(encodingSet || constants[5].equals(baseFontName)||
                    constants[4].equals(baseFontName))
                return;
            hasUnicodeMap = true;
            // When a stream value was found, the resource checks were skipped, so baseFontName or
            // fontDescriptorPath may still be null here.
            encodingLookup = new CMapParser(baseFontName,
                                            fontDescriptorPath,
                                            cmapEncodingValue);
        } catch (MergerException err) {
            throw wrapException(err);
        }
    }

    @Override
    boolean isSymbolic() {
        return symbolic;
    }

    @Override
    boolean isEncodingSet() {
        return encodingSet;
    }

    /**
     * Prefers the font cached by collectFontInfo and otherwise asks the superclass.
     */
    @Override
    com.dravomex.dynamicpdf.Font getFont() {
        if (font != null) {
            return font;
        }
        return super.getFont();
    }

}
