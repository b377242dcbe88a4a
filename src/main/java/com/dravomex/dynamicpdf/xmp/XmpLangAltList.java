package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.HtmlEscaper;

import java.util.ArrayList;

public class XmpLangAltList extends XmpCollection {
    private static final String[] markup;

    private String defaultLang = "";
    private ArrayList entries;

    // Decodes the markup strings from two packed, length-prefixed runs.
    static {
        String[] decoded = new String[6];
        int secondStart = -1;
        char length = '\u000e';
        int index = 0;
        int start = -1;
        int nextIndex;
        while (true) {
            start++;
            int end = length + start;
            String s = decode(164,
                    toChars(""
                    .substring(start, end)));
            nextIndex = index + 1;
            decoded[index] = s;
            if (end >= 51) {
                break;
            }
            length = ""
                    .charAt(end);
            index = nextIndex;
            start = end;
        }
        char secondLength = '!';
        while (true) {
            secondStart++;
            int end = secondLength + secondStart;
            String s = decode(140,
                    toChars(""
                    .substring(secondStart, end)));
            int following = nextIndex + 1;
            decoded[nextIndex] = s;
            if (end >= 47) {
                break;
            }
            secondLength = ""
                    .charAt(end);
            nextIndex = following;
            secondStart = end;
        }
        markup = decoded;
    }

    XmpLangAltList() {
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int slot = pos % 7;
            chars[pos] = (char) (ch ^ ((slot != 0
                    ? slot != 1 ? slot != 2 ? slot != 3 ? slot != 4 ? slot != 5 ? 79 : 124 : 26 : 245 : 27 : 170 : 138) ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4f;
        }
        return chars;
    }

    /**
     * Adds a language to the list of items to be written.
     * @param lang The language for the added entry.
     * @param text The text to use for the added entry in the specified language.
     */
    public void addLang(String lang, String text) {
        if (entries == null) {
            entries = new ArrayList();
        }
        entries.add(new LangEntry(lang, text));
    }
/**
 *  Draws the object to the XmpWriter.
 * @param w The XmpWriter to write the object to.
 */
    @Override
    public void draw(XmpWriter w) {
        int flag = XmpDataType.getBranchFlag();
        w.draw(markup[5]);
        if (defaultLang.equals("") && w.getTitle() != null) {
            defaultLang = w.getTitle();
        }
        w.draw(new StringBuffer().append(markup[4]).append(HtmlEscaper.escape(defaultLang)).append(markup[1]).toString());
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                LangEntry entry = (LangEntry) (entries.get(i));
                w.draw(new StringBuffer().append(markup[3]).append(entry.getLang()).append(markup[2]).append(HtmlEscaper.escape(entry.getText())).append(markup[1]).toString());
                if (flag == 0) {
                    break;
                }

            }
        }

        w.draw(markup[0]);
    }
/**
 * Sets the default text to be used for the item.
 * @param lang The default text.
 */
    public void setDefault(String lang) {
        defaultLang = lang;
    }
/**
 * Gets the count of items that will be written from this object.
 * @return An integer indicating the count of items that will be written from this object.
 */
    @Override
    public int size() {
        return entries.size();
    }
}
