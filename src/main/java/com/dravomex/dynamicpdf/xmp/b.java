package com.dravomex.dynamicpdf.xmp;

public class b extends XmpDataType {

    private static final String[] LABELS;
    private float height;
    private String unit;
    private float width;

    static {
        // Each entry is stored with its length in the preceding character.
        String[] strArr = new String[9];
        int secondStart = -1;
        char length = '\u000b';
        int index = 0;
        int start = -1;
        int next;
        while (true) {
            start++;
            int end = length + start;
            String str = decodeChars(228, toXorChars(""
                    .substring(start, end)));
            next = index + 1;
            strArr[index] = str;
            if (end >= 119) {
                break;
            }
            length = ""
                    .charAt(end);
            index = next;
            start = end;
        }
        char secondLength = '\r';
        while (true) {
            secondStart++;
            int end = secondLength + secondStart;
            String str = decodeChars(71, toXorChars(""
                    .substring(secondStart, end)));
            int following = next + 1;
            strArr[next] = str;
            if (end >= 36) {
                break;
            }
            secondLength = ""
                    .charAt(end);
            next = following;
            secondStart = end;
        }
        LABELS = strArr;
    }

    b() {
    }

    b(float width, float height, String unit) {
        this.width = width;
        this.height = height;
        this.unit = unit;
    }

    // XORs each character with a position-dependent mask and the given key.
    private static String decodeChars(int i, char[] cArr) {
        int mask;
        int length = cArr.length;
        for (int i2 = 0; length > i2; i2++) {
            char c = cArr[i2];
            switch (i2 % 7) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 198;
                    break;
                case 2:
                    mask = 169;
                    break;
                case 3:
                    mask = 177;
                    break;
                case 4:
                    mask = 246;
                    break;
                case 5:
                    mask = 144;
                    break;
                default:
                    mask = 2;
                    break;
            }
            cArr[i2] = (char) (c ^ (mask ^ i));
        }
        return new String(cArr).intern();
    }

    private static char[] toXorChars(String str) {
        char[] toCharArray = str.toCharArray();
        if (toCharArray.length < 2) {
            toCharArray[0] = (char) (toCharArray[0] ^ 2);
        }
        return toCharArray;
    }

    void setWidth(float width) {
        this.width = width;
    }

    void setUnit(String unit) {
        this.unit = unit;
    }

    void setHeight(float height) {
        this.height = height;
    }

    @Override
    public void draw(XmpWriter xmpWriter) {
        xmpWriter.beginDescription(LABELS[2], LABELS[6]);
        xmpWriter.draw(LABELS[3] + this.width + LABELS[0]);
        xmpWriter.draw(LABELS[7] + this.height + LABELS[1]);
        xmpWriter.draw(LABELS[4] + this.unit + LABELS[5]);
        xmpWriter.draw(LABELS[8]);
    }

    public float getHeight() {
        return this.height;
    }

    public String getUnit() {
        return this.unit;
    }

    public float getWidth() {
        return this.width;
    }
}
