package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.pageelements.InheritableBoolean;

import java.util.Hashtable;

class MergedTextBuilder {
    private TextBlock[] blocks;
    private String[] refNames;
    private Hashtable fontHandlers;
    private Hashtable fontNameByKey;
    private int pageNumber;
    private static final String[] subtypeKeys;

    // Decodes the lookup strings compared against a font's subtype.
    static {
        char secondLength = '\u0005';
        String[] keys = new String[5];
        int secondStart = -1;
        char firstLength = '\b';
        int firstIndex = 0;
        int firstStart = -1;
        int nextIndex;

        while (true) {
            firstStart++;

            int end = firstLength + firstStart;
            String key = decodeString(234,
                    toXorChars("".substring(firstStart, end)));
            nextIndex = firstIndex + 1;
            keys[firstIndex] = key;

            if (end >= 20) {
                break;
            }

            firstLength = "".charAt(end);
            firstIndex = nextIndex;
            firstStart = end;
        }

        while (true) {
            secondStart++;

            int end = secondLength + secondStart;
            String key = decodeString(231,
                    toXorChars("".substring(secondStart, end)));
            int followingIndex = nextIndex + 1;
            keys[nextIndex] = key;

            if (end >= 13) {
                break;
            }

            secondLength = "".charAt(end);
            nextIndex = followingIndex;
            secondStart = end;
        }

        subtypeKeys = keys;
    }

    MergedTextBuilder(int length) {
        int[] flags = PdfDocument.getStateFlags();
        this.blocks = null;
        this.refNames = null;
        fontHandlers = new Hashtable();
        fontNameByKey = new Hashtable();
        pageNumber = 0;
        blocks = new TextBlock[length];
        int i = length;
        int z = 0;

        while (z < i) {
            blocks[z] = new TextBlock();
            z++;

            if (flags != null)
                break;

        }

    }

    private float computeOffset(float offset, float previousOffset,
        float defaultLeading, TextRun run) {
        int[] flags = PdfDocument.getStateFlags();

        if (run.hasLineOffset()) {
            if (run.getLineOffset() != Float.MIN_VALUE) {
                if ((offset > 0) && (run.getLineOffset() == -1)) {
                    if (offset == Float.MIN_VALUE) {
                        return offset;
                    }

                    offset -= defaultLeading;

                    if (flags == null) {
                        return run.isRelative()
                        ? ((run.getPosition() != Float.MIN_VALUE)
                        ? (offset + previousOffset) : previousOffset)
                        : offset;
                    }

                }

                if (offset == Float.MIN_VALUE) {
                    return offset;
                }

                offset -= run.getLineOffset();

                if (flags == null) {
                    return run.isRelative()
                    ? ((run.getPosition() != Float.MIN_VALUE) ? (offset + previousOffset)
                            : previousOffset) : offset;
                }

            }

            if (offset < 0) {
                if (offset == Float.MIN_VALUE) {
                    return offset;
                }

                offset -= defaultLeading;

                if (flags == null) {
                    return run.isRelative()
                    ? ((run.getPosition() != Float.MIN_VALUE)
                    ? (offset + previousOffset) : previousOffset) : offset;
                }

            }

            if (offset == Float.MIN_VALUE) {
                return offset;
            }

            offset += defaultLeading;
        }

        return run.isRelative()
        ? ((run.getPosition() != Float.MIN_VALUE) ? (offset + previousOffset)
                                        : previousOffset) : offset;
    }

    private static String decodeString(int key, char[] value) {
        int len = value.length;

        for (int i = 0; len > i; i++) {
            char c = value[i];
            int mod = i % 7;
            int mask = (mod == 0)
                ? 36 : ((mod == 1)
                ? 92 : ((mod == 2)
                ? 32 : ((mod == 3)
                ? 71 : ((mod == 4)
                ? 51 : ((mod == 5) ? 234 : 226)))));
            value[i] = (char) (c ^ (mask ^ key));
        }

        return new String(value).intern();
    }

    private void appendSeparator(float offset, String text,
        float previousOffset, float previousAscent, float previousDescent,
        TextRun run, String key, StringBuffer lineText) {
        int[] flags = PdfDocument.getStateFlags();
        float fontSize = 12;

        if (run.getFontSize() > 1) {
            fontSize = run.getFontSize();
        }

        float ascent = ((FontHandler) this.fontHandlers.get(this.fontNameByKey
                .get(key))).getFont().getAscender(fontSize);
        float descent = ((FontHandler) this.fontHandlers.get(this.fontNameByKey
                .get(key))).getFont().getDescender(fontSize);
        float baseline = 0.45F * ascent + offset;

        if ((offset == 0) || (((int) offset) == ((int) previousOffset))) {
            if (lineText.length() == 0 || lineText.charAt(lineText.length() - 1) == ' ') {
                return;
            }

            lineText.append(' ');

            if (flags == null) {
                return;
            }
        }

        if (lineText.length() != 0) {
            if (ascent > previousAscent) {
                float bottom = previousOffset + descent;

                if ((((int) bottom) <= Math.round(baseline)) &&
                        ((baseline - bottom) <= ascent)) {
                    if (lineText.charAt(lineText.length() - 1) == ' ') {
                        return;
                    }

                    lineText.append(' ');

                    if (flags == null) {
                        return;
                    }
                }
            }

            if (previousOffset < offset) {
                int top = (int) (previousAscent + previousOffset);

                if ((top >= (int) offset) &&
                        (((int) (descent + offset)) <= top)) {
                    if (lineText.charAt(lineText.length() - 1) == ' ') {
                        return;
                    }

                    lineText.append(' ');

                    if (flags == null) {
                        return;
                    }
                }
            }

            if ((previousOffset > offset) &&
                    ((((int) (previousDescent / 2 + previousOffset)) <= (int) offset) ||
                    (((int) (offset + ascent / 2)) >= (int) previousOffset))) {
                if (lineText.charAt(lineText.length() - 1) == ' ') {
                    return;
                }

                lineText.append(' ');

                if (flags == null) {
                    return;
                }
            }

            if (!text.equals("") ||
                    (text.equals(" ") && (run.getContent() != null))) {
                lineText.append("\n");
            }
        }
    }

    private void registerFontHandlers(PdfDictionary resources,
        ObjectResolver or, String[] refNames) throws Throwable {
        DictionaryEntry fonts = resources.getFirstEntry();
        int[] flags = PdfDocument.getStateFlags();
        DictionaryEntry subtypeEntry;
        String type;
        String refName = null;
        PdfDictionary font = null;

        int i = 0;

        while (fonts != null) {
            if (fonts.getValue().getType() == PdfObjectType.REFERENCEOBJECT) {
                font = (PdfDictionary) fonts.getValue().resolve(or);
                refName = refNames[i];
                i++;
            } else {
                font = null;
            }

            if (font != null) {
                if (!fontHandlers.containsKey(refName)) {
                    subtypeEntry = font.getFirstEntry();
                    type = null;

                    while (subtypeEntry != null) {
                        if (subtypeEntry.getKey().getHash() == 332800284) {
                            type = ((PdfName) subtypeEntry.getValue()).getName();
                        }

                        subtypeEntry = subtypeEntry.getNext();

                        if (type != null) {
                            break;
                        }
                    }

                    handlers: {
                        if (type.equals(subtypeKeys[3]) ||
                                type.equals(subtypeKeys[4])) {
                            PdfStringDecoder fh = new PdfStringDecoder();
                            fh.parseEncoding(or, fonts);
                            fontHandlers.put(refName, fh);

                            if (flags == null) {
                                break handlers;
                            }
                        }

                        if (type.equals(subtypeKeys[1])) {
                            FontTextDecoder fh = new FontTextDecoder();
                            fh.collectFontInfo(or, fonts);
                            fontHandlers.put(refName, fh);

                            if (flags == null) {
                                break handlers;
                            }
                        }

                        if (type.equals(subtypeKeys[2])) {
                            EncodedFontDecoder fh = new EncodedFontDecoder();
                            fh.load(or, fonts);
                            fontHandlers.put(refName, fh);

                            if (flags == null) {
                                break handlers;
                            }
                        }

                        if (type.equals(subtypeKeys[0])) {
                            StandardFontDecoder fh = new StandardFontDecoder();
                            fh.load(or, fonts);
                            fontHandlers.put(refName, fh);
                        }
                    }
                }

                if (!fontNameByKey.containsKey(fonts.getKey().getName() + "" +
                            String.valueOf(pageNumber))) {
                    fontNameByKey.put(fonts.getKey().getName() + "" +
                        String.valueOf(pageNumber), refName);
                }
            }

            fonts = fonts.getNext();

            if (flags != null) {
                break;
            }
        }
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();

        if (chars.length < 2) {
            chars[0] ^= 226;
        }

        return chars;
    }

    String getLineText(int index) {
        int[] flags = PdfDocument.getStateFlags();
        StringBuffer lineText = new StringBuffer();
        float previousWidth = 0;
        float previousAscent = 0;
        float previousDescent = 0;
        TextRun run = null;

        for (int i = 0; i < this.blocks[index].getRuns().size(); i++) {
            run = (TextRun) this.blocks[index].getRuns().get(i);

            float leftOffset = run.getPosition();
            Font font = null;
            String key = run.getFontKey() + "" + String.valueOf(index);

            String text = null;
            float defaultLeading = 0;
            float descent = 0;
            float ascent = 0;

            if ((fontNameByKey.get(key) != null)) {
                float fontSize = 12;

                if (run.getFontSize() > 1) {
                    fontSize = run.getFontSize();
                }

                if (fontHandlers.get(fontNameByKey.get(key)) != null) {
                    font = ((FontHandler) fontHandlers.get(
                                fontNameByKey.get(key))).getFont();
                    ascent = font.getAscender(fontSize);
                    descent = font.getDescender(fontSize);
                    defaultLeading = font.getDefaultLeading(fontSize);
                    text = ((FontHandler) fontHandlers.get(
                                fontNameByKey.get(key))).decodeText(run);
                }
            }

            float previousOffset = computeOffset(leftOffset, previousWidth,
                    defaultLeading, run);

            separator: {
                if (run.getNewLine() != InheritableBoolean.INHERIT) {
                    if (run.getNewLine() == InheritableBoolean.TRUE) {
                        previousOffset = previousWidth - defaultLeading;
                        lineText.append("\n");

                        if (flags == null) {
                            break separator;
                        }
                    }

                    lineText.append(' ');

                    if (flags == null) {
                        break separator;
                    }
                }

                if (i > 0) {
                    if ((previousOffset != Float.MIN_VALUE) &&
                            (previousWidth != previousOffset)) {
                        if ((fontNameByKey.get(key) != null) &&
                                (fontHandlers.get(fontNameByKey.get(key)) != null)) {
                            appendSeparator(previousOffset, text,
                                previousWidth, previousAscent, previousDescent,
                                run, key, lineText);

                            if (flags != null) {
                                lineText.append(' ');
                            }
                        }
                    } else {
                        lineText.append(' ');
                    }
                }
            }

            if ((fontNameByKey.get(key) != null) &&
                    (fontHandlers.get(fontNameByKey.get(key)) != null)) {
                lineText.append(text);

                if (!text.equals("")) {
                    if ((previousOffset != Float.MIN_VALUE) &&
                            (previousOffset != 0)) {
                        previousWidth = previousOffset;
                    }

                    previousAscent = ascent;
                    previousDescent = descent;
                }
            }

            if (flags != null) {
                break;
            }
        }

        return lineText.toString();
    }

    void setContext(String[] refNames, PdfDictionary resources,
        ObjectResolver or, int page) throws Throwable {
        if (resources != null) {
            pageNumber = page;
            registerFontHandlers(resources, or, refNames);
        }

        this.refNames = refNames;
    }

    TextBlock getBlock(int index) {
        return this.blocks[index];
    }
}
