package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.DateUtil;
import com.dravomex.dynamicpdf.HtmlEscaper;

import java.util.Date;

public class XmpArray extends XmpCollection {
    private static final String[] markup;

    private String[] values;
    private int count = 0;
    private a mode;

    // Decodes the markup strings from two packed, length-prefixed runs.
    static {
        String[] decoded = new String[8];
        int secondStart = -1;
        char length = '\r';
        int index = 0;
        int start = -1;
        int nextIndex;
        while (true) {
            start++;
            int end = length + start;
            String s = decode(236,
                    toChars(""
                    .substring(start, end)));
            nextIndex = index + 1;
            decoded[index] = s;
            if (end >= 86) {
                break;
            }
            length = ""
                    .charAt(end);
            index = nextIndex;
            start = end;
        }
        char secondLength = '\n';
        while (true) {
            secondStart++;
            int end = secondLength + secondStart;
            String s = decode(162,
                    toChars("".substring(secondStart, end)));
            int following = nextIndex + 1;
            decoded[nextIndex] = s;
            if (end >= 23) {
                break;
            }
            secondLength = "".charAt(end);
            nextIndex = following;
            secondStart = end;
        }
        markup = decoded;
    }

    XmpArray(a mode) {
        this.mode = mode;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int slot = pos % 7;
            chars[pos] = (char) (ch ^ ((slot != 0
                    ? slot != 1 ? slot != 2 ? slot != 3 ? slot != 4 ? slot != 5 ? 86 : 39 : 104 : 157 : 176 : 196 : 145) ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x56;
        }
        return chars;
    }

    private void ensureCapacity(int numItems) {
        if (values.length - count < numItems) {
            String[] newArray = new String[values.length * 2];
            System.arraycopy(values, 0, newArray, 0, values.length);
            values = newArray;
        }
    }

    private void writeValues(XmpWriter w) {
        int flag = XmpDataType.getLoopFlag();
        for (int i = 0; i < count; i++) {
            w.draw(markup[7]);
            w.draw(HtmlEscaper.escape(values[i]));
            w.draw(markup[6]);
            if (flag != 0) {
                break;
            }

        }
    }
/**
 * Adds a string value to the array.
 * @param value The value to add to the array.
 */
    public void add(String value) {
        if (values == null) {
            values = new String[1];
        }
        ensureCapacity(1);
        values[count++] = value;
    }
/**
 * Adds a datetime value to the array.
 * @param date The datetime value to add to the array.
 */
    public void add(Date date) {
        if (values == null) {
            values = new String[1];
        }
        ensureCapacity(1);
        values[count++] = DateUtil.w3cDate(date);
    }
/**
 * Draws the array to the XMP document.
 * @param w the XMP writer object to write the array to.
 */
    @Override
    public void draw(XmpWriter w) {
        int flag = XmpDataType.getBranchFlag();
        if (values != null) {
            switch (mode.getValue()) {
                case 0:
                    w.draw(markup[0]);
                    this.writeValues(w);
                    w.draw(markup[1]);
                    if (flag != 0) {
                        return;
                    }
// fall through

                case 1:
                    w.draw(markup[4]);
                    this.writeValues(w);
                    w.draw(markup[5]);
                    if (flag != 0) {
                        return;
                    }
// fall through

                case 2:
                    w.draw(markup[2]);
                    this.writeValues(w);
                    w.draw(markup[3]);
                    break;

            }
        }
    }
/**
 * Gets the count of items in the array.
 * @return An integer representing the count of items in the array.
 */
    @Override
    public int size() {
        return count;
    }
}
