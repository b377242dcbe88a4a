package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Font;

import java.util.Hashtable;

class PdfStringDecoder extends FontHandler {
    private static final String[] lookupNames;
    private boolean encodingSet = false;
    private boolean hasReference = false;
    private ByteMapper cmap = null;
    private ContentStream fontRef = null;
    private boolean hasCMap = false;
    private String encodingName = null;
    private Font font = null;
    private SymbolEncoding encodingHelper = null;

    // Builds the lookup table from the packed string data
    static {
        String[] names = new String[6];
        int secondStart = -1;
        char secondLength = '\u000e';
        char firstLength = '\u000e';
        int index = 0;
        int firstStart = -1;
        int nextIndex;
        while (true) {
            firstStart++;
            int end = firstLength + firstStart;
            String name = decodeString(46,
                    toCharArray(""
                    .substring(firstStart, end)));
            nextIndex = index + 1;
            names[index] = name;
            if (end >= 55) {
                break;
            }
            firstLength = ""
                    .charAt(end);
            index = nextIndex;
            firstStart = end;
        }
        while (true) {
            secondStart++;
            int end = secondLength + secondStart;
            String name = decodeString(189,
                    toCharArray(""
                    .substring(secondStart, end)));
            int following = nextIndex + 1;
            names[nextIndex] = name;
            if (end >= 27) {
                break;
            }
            secondLength = ""
                    .charAt(end);
            nextIndex = following;
            secondStart = end;
        }
        lookupNames = names;
    }

    PdfStringDecoder() {
    }

    private void readDifferences(PdfDictionary pdfDictionary, ObjectResolver resolver) throws Exception {
        DictionaryEntry de = pdfDictionary.getFirstEntry();
        int[] flags = PdfDocument.getStateFlags();
        Hashtable arrList = null;
        try {
            while (de != null) {
                switch (de.getKey().getNameHash()) {
                    case 738839499:
                        if (de.getValue().getType() == PdfObjectType.NAMEOBJECT) {
                            this.encodingName = ((PdfName) de.getValue()).getName();
                            if (!this.encodingName.equals(getFontName()) && !this.encodingName.equals(getAltName())) {
                                break;
                            }
                            this.encodingSet = true;
                            if (flags == null) {
                                break;
                            }
                        }
                        PdfDictionary differencesDict = (PdfDictionary) de.getValue().resolve(resolver);
                        if (flags == null) {
                            break;
                        }
                        // fall through
                    case 909148531:
                        if (arrList == null) {
                            arrList = new Hashtable();
                        }
                        PdfArray array = (PdfArray) de.getValue().resolve(resolver);
                        this.hasCMap = true;
                        int k = 0;
                        int j2 = 0;
                        while (k < array.size()) {
                            if (array.get(k).getType() == PdfObjectType.NUMBEROBJECT) {
                                arrList.put(new Integer(((PdfNumber) array.get(k)).getIntValue()), ((PdfName) array.get(k + 1)).getName());
                                j2 = ((PdfNumber) array.get(k)).getIntValue();
                                k += 2;
                                if (flags == null) {
                                    continue;
                                }
                            }
                            arrList.put(new Integer(++j2), ((PdfName) array.get(k)).getName());
                            k++;
                            if (flags != null) {
                                break;
                            }
                        }
                        this.encodingSet = true;
                        break;
                    default:
                        break;
                }
                de = de.getNext();
                if (flags != null) {
                    break;
                }
            }
            if (arrList != null) {
                this.cmap = new ByteMapper(arrList, this.encodingName);
            }
        } catch (MergerException me) {
            throw wrapException(me);
        }
    }

    private static Exception wrapException(Exception e1) {
        return e1;
    }

    private static String decodeString(int key, char[] text) {
        char ch;
        int length = text.length;
        for (int offset = 0; offset < length; offset++) {
            switch (offset % 7) {
                case 0:
                    ch = 30;
                    break;
                case 1:
                    ch = 213;
                    break;
                case 2:
                    ch = '(';
                    break;
                case 3:
                    ch = 186;
                    break;
                case 4:
                    ch = 'a';
                    break;
                case 5:
                    ch = 'x';
                    break;
                default:
                    ch = 128;
                    break;
            }
            text[offset] = (char) (text[offset] ^ (ch ^ key));
        }
        return new String(text).intern();
    }

    private static char[] toCharArray(String s) {
        char[] result = s.toCharArray();
        if (result.length < 2) {
            result[0] = (char) (result[0] ^ 128);
        }
        return result;
    }

    private void reset() {
    }

    @Override
    char decodeByte(byte code) {
        try {
            if (this.hasCMap) {
                return this.cmap.mapByte(code);
            }
            if (this.encodingSet) {
                return (char) code;
            }
            return ' ';
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    String readString(TextRun t) {
        try {
            boolean doEscape = true;
            byte[] bArray = getBytes(t.getRawValue());
            if (t.isHexEncoded()) {
                bArray = decodeHex(bArray);
                doEscape = false;
            }
            if (!this.encodingSet || this.hasReference) {
                if (this.hasReference) {
                    t.setBytes(bArray);
                    return this.fontRef.decodeText(t, this);
                }
                if (this.encodingName != null && (this.encodingName.equals(lookupNames[0]) || this.encodingName.equals(lookupNames[1]))) {
                    return this.encodingHelper.mapBytesToString(bArray);
                }
                try {
                    return new String(bArray, lookupNames[5]);
                } catch (Exception e) {
                    throw new MergerException(lookupNames[4]);
                }
            } else if (doEscape) {
                if (this.hasCMap) {
                    return this.cmap.mapText(t.getText());
                }
                if (this.encodingName.equals(getAltName())) {
                    return decodeAltText(t.getText());
                }
                return decodeText(t.getText());
            } else if (this.hasCMap) {
                return this.cmap.mapBytes(bArray);
            } else {
                if (this.encodingName.equals(getAltName())) {
                    return decodeAltBytes(bArray);
                }
                try {
                    return new String(bArray, lookupNames[5]);
                } catch (Exception e2) {
                    throw new MergerException(lookupNames[4]);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    void parseEncoding(ObjectResolver resolver, DictionaryEntry parentEntry) throws Exception {
        int[] flags = PdfDocument.getStateFlags();
        PdfDictionary fontDict = (PdfDictionary) parentEntry.getValue().resolve(resolver);
        String keyName = null;
        DictionaryEntry de = fontDict.getFirstEntry();
        boolean useAltEncoding = false;
        try {
            while (de != null) {
                switch (de.getKey().getNameHash()) {
                    case 42320626:
                        if (de.getValue().getType() != PdfObjectType.NAMEOBJECT) {
                            break;
                        }
                        keyName = ((PdfName) de.getValue()).getName();
                        reset();
                        this.font = super.getFont();
                        if (flags == null) {
                            break;
                        }
                        // fall through
                    case 95985731:
                        if (de.getValue().getType() == PdfObjectType.NAMEOBJECT) {
                            this.encodingName = ((PdfName) de.getValue()).getName();
                            if (!this.encodingName.equals(getFontName()) && !this.encodingName.equals(getAltName())) {
                                break;
                            }
                            this.encodingSet = true;
                            useAltEncoding = true;
                            if (flags == null) {
                                break;
                            }
                        }
                        PdfDictionary differencesDict = (PdfDictionary) de.getValue().resolve(resolver);
                        if (differencesDict == null) {
                            break;
                        }
                        readDifferences(differencesDict, resolver);
                        if (flags == null) {
                            break;
                        }
                        // fall through
                    case 598973023:
                        PdfDictionary descriptorDict = (PdfDictionary) de.getValue().resolve(resolver);
                        if (descriptorDict == null) {
                            break;
                        }
                        readDifferences(descriptorDict, resolver);
                        if (flags == null) {
                            break;
                        }
                        // fall through
                    case 338928268:
                        if (de.getValue().getType() == PdfObjectType.REFERENCEOBJECT) {
                            PdfDictionary toUnicode = (PdfDictionary) de.getValue().resolve(resolver);
                            this.hasReference = true;
                            this.encodingSet = false;
                            this.fontRef = new ContentStream(((MergedImageStream) toUnicode).getData());
                        }
                        break;
                    default:
                        break;
                }
                if (useAltEncoding) {
                    break;
                }
                de = de.getNext();
                if (flags != null) {
                    break;
                }
            }
            if (this.encodingSet || this.hasReference) {
                return;
            }
            if (keyName.equals(lookupNames[3])) {
                this.encodingName = lookupNames[0];
                this.encodingHelper = new SymbolEncoding(keyName);
                if (flags == null) {
                    return;
                }
            }
            if (keyName.equals(lookupNames[2])) {
                this.encodingName = lookupNames[1];
                this.encodingHelper = new SymbolEncoding(keyName);
            }
        } catch (MergerException me2) {
            throw wrapException(me2);
        }
    }

    @Override
    boolean isEncodingSet() {
        return this.encodingSet;
    }

    @Override
    boolean isReference() {
        return this.hasReference;
    }

    @Override
    Font getFont() {
        try {
            if (this.font != null) {
                return this.font;
            }
            return super.getFont();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
