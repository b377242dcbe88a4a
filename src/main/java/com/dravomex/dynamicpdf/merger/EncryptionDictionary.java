package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.EncryptionMode;

public class EncryptionDictionary extends Resource {
    private static final String[] filterNames;
    private static byte[] filterKey;
    private static byte[] decodeParmsKey;
    private static byte[] cryptFilterKey;
    private static byte[] cryptMethodKey;
    private PdfDictionary dictionary;

    static {
        String[] decoded = new String[2];
        int start = -1;
        int slot = 0;
        char length = '\u0004';
        while (true) {
            start++;
            int end = length + start;
            String value = decodeString(90, prepareKey("".substring(start, end)));
            int nextSlot = slot + 1;
            decoded[slot] = value;
            if (end >= 10) {
                break;
            }
            length = "".charAt(end);
            slot = nextSlot;
            start = end;
        }
        filterNames = decoded;
        filterKey = new byte[]{};
        decodeParmsKey = new byte[]{};
        cryptFilterKey = new byte[]{};
        cryptMethodKey = new byte[]{};
    }

    public EncryptionDictionary(PdfDictionary dictionary, DocumentWriter writer) {
        this.dictionary = dictionary;
        DictionaryEntry entry = this.dictionary.getEntries();
        while (entry != null) {
            int code = entry.getKey().getCode();
            if (code == 111594775) {
                if (entry.getValue().getType() == PdfObjectType.ARRAYOBJECT) {
                    PdfArray array = (PdfArray) entry.getValue();
                    for (int i = 0; i < array.size(); i++) {
                        if (((PdfName) array.get(i)).getName().equals(filterNames[1])) {
                            array.get(i).setEnabled(false);
                        }
                    }
                } else if (entry.getValue().getType() == PdfObjectType.NAMEOBJECT
                        && ((PdfName) entry.getValue()).getName().equals(filterNames[1])) {
                    entry.getValue().setEnabled(false);
                }
            } else if (code == 567551866) {
                if (entry.getValue().getType() == PdfObjectType.ARRAYOBJECT) {
                    PdfArray array = (PdfArray) entry.getValue();
                    for (int i = 0; i < array.size(); i++) {
                        if (array.get(i).getType() == PdfObjectType.DICTIONARYOBJECT) {
                            DictionaryEntry parameter = ((PdfDictionary) array.get(i)).getEntries();
                            while (parameter != null) {
                                if (parameter.getKey().getName().equals(filterNames[0])) {
                                    array.get(i).setEnabled(false);
                                }
                                parameter = parameter.getNext();
                            }
                        }
                    }
                }
            } else if (code == 211216860) {
                if (writer.getDocument().getSecurity() != null
                        && writer.getDocument().getSecurity().getEncryptionMode() == EncryptionMode.AES
                        && writer.getDocument().getSecurity().requiresCryptFilter()
                        && writer.getDocument().getSecurity().requiresCryptFilter()) {
                    entry.setEnabled(false);
                }
            }
            entry = entry.getNext();
        }
    }

    private static String decodeString(int seed, char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int position = i % 7;
            chars[i] = (char) (ch ^ ((position != 0
                    ? position != 1 ? position != 2 ? position != 3 ? position != 4 ? position != 5 ? 227 : 59 : 215
                    : 138 : 7 : 14 : 190) ^ seed));
        }
        return new String(chars).intern();
    }

    private static char[] prepareKey(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xe3;
        }
        return chars;
    }

    @Override
    public void draw(DocumentWriter writer) {
        if (writer.getDocument().getSecurity() != null
                && writer.getDocument().getSecurity().getEncryptionMode() == EncryptionMode.AES
                && writer.getDocument().getSecurity().requiresCryptFilter()) {
            writer.writeBeginObject();
            writer.writeDictionaryOpen();
            DictionaryEntry entry = dictionary.getEntries();
            while (entry != null) {
                entry.draw(writer);
                entry = entry.getNext();
            }
            writer.writeName(text_Filter);
            writer.writeArrayOpen();
            writer.writeName(filterKey);
            writer.writeName(text_FlateDecode);
            writer.writeArrayClose();
            writer.writeName(decodeParmsKey);
            writer.writeArrayOpen();
            writer.writeDictionaryOpen();
            writer.writeName(cryptFilterKey);
            writer.writeName(cryptMethodKey);
            writer.writeDictionaryClose();
            writer.writeNull();
            writer.writeArrayClose();
            if (dictionary.isStream()) {
                ((MergedImageStream) dictionary).writeStream(writer);
            } else {
                writer.writeDictionaryClose();
            }
            writer.writeEndObject();
            return;
        }
        writer.writeBeginObject();
        dictionary.draw(writer);
        writer.writeEndObject();
    }

    @Override
    public int getRequiredPdfObjects() {
        return 1;
    }
}
