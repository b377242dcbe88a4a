/*
 * Describes a rectangle drawn rotated inside a parent area, with local coordinates starting at 0,0
 * and a 2x2 rotation matrix a, b, c, d. writeBeginTransform saves the graphics state and emits a
 * translation and the matrix, and writeEndTransform restores that state, so the two calls must be
 * paired. Page size comes from the parent, and mapping back to outer coordinates throws.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.GeneratorException;

class RotatedAreaDimensions extends AreaDimensions {

    private float a = 0;
    private float b = 0;
    private float c = 0;
    private float d = 0;
    private float h = 0;
    private float startLeft = 0;
    private float startTop = 0;
    private double angle = 0;
    private AreaDimensions parent = null;

    RotatedAreaDimensions(AreaDimensions parent, float left, float top,
        float width, float height, float angle) {
        super(new Dimensions(0.0F, 0.0F, width, height));
        this.parent = parent;
        this.startLeft = left;
        this.startTop = top;
        // The degrees are negated and converted to radians for the matrix, while the stored angle
        // is the positive radian value. For 90 degrees, rad is -π/2, so a = 0, b = -1, c = 1, d =
        // 0 and angle = π/2.
        double rad = -angle * (Math.PI / 180);
        this.a = (float) Math.cos(rad);
        this.b = (float) Math.sin(rad);
        this.c = -this.b;
        this.d = this.a;
        this.h = height;
        this.angle = -rad;
    }

    RotatedAreaDimensions(AreaDimensions parent, float left, float top,
        float width, float height, float a, float b, float c, float d) {
        super(new Dimensions(0.0F, 0.0F, width, height));
        this.startLeft = left;
        this.startTop = top;
        this.parent = parent;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.h = height;
        // Recovers the angle from the matrix so that it matches the other constructor: for a = 0
        // and b = -1, atan2 gives -π/2 and angle becomes π/2.
        this.angle = -Math.atan2(b, a);
    }

    @Override
    public float getPdfX(float x) {
        return x;
    }

    @Override
    public float getPdfY(float y) {
        // Flips y against the area's height, so local y grows downward; with height 200, y = 50
        // maps to 150.
        return this.h - y;
    }

    @Override
    public float getOuterX(float x) {
        throw new GeneratorException(messages[1]);
    }

    @Override
    public float getOuterY(float y) {
        throw new GeneratorException(messages[0]);
    }

    @Override
    public float getRotatedX(AreaDimensions range, float x, float y) {
        float left = this.getBody().getLeft();
        // Rotates the point by angle around the body's left and top. At angle π/2 this gives left
        // - y here and top + x in getRotatedY.
        return (left + x * (float) Math.cos(angle) - y
            * (float) Math.sin(angle));
    }

    @Override
    public float getRotatedY(AreaDimensions range, float x, float y) {
        float top = this.getBody().getTop();
        return (top + x * (float) Math.sin(angle) + y
            * (float) Math.cos(angle));
    }

    @Override
    public float getPageWidth() {
        return this.parent.getPageWidth();
    }

    @Override
    public float getPageHeight() {
        return this.parent.getPageHeight();
    }

    @Override
    public AreaDimensions getParent() {
        return this.parent;
    }

    @Override
    public void writeBeginTransform(OperatorWriter writer) {
        // Saving the state first lets write_Q in writeEndTransform undo both cm operators. With
        // angle 0 (b = 0, d = 1) the translation becomes the parent's PDF position of the area's
        // lower-left corner.
        writer.write_q_(true);
        // translate to the rotated origin, then apply the rotation matrix
        writer.write_cm(
                this.b * this.h
                        + this.parent.getPdfX(this.startLeft), this.h
                        - this.d * this.h
                        + this.parent.getPdfY(this.startTop + this.h));
        // Because it is emitted after the translation, local points are rotated about the local
        // origin before being moved there.
        writer.write_cm(this.a, this.b, this.c, this.d);
    }

    @Override
    public void writeEndTransform(OperatorWriter writer) {
        writer.write_Q(true);
    }

    /**
     * Exception texts built once by the static initializer; getOuterY uses index 0 and getOuterX
     * uses index 1.
     */
    private static final String[] messages;

    static {
        String[] decoded = new String[2];
        int index = 0;
        char partLength = '8';
        int start = -1;
        while (true) {
            start++;
            int end = partLength + start;
            String value = decrypt(233,
                    toChars(""
                    .substring(start, end)));
            int nextIndex = index + 1;
            decoded[index] = value;
            if (end >= 113) {
                break;
            }
            partLength = ""
                    .charAt(end);
            start = end;
            index = nextIndex;
        }
        messages = decoded;
    }

    // Decodes an obfuscated string literal.
    private static String decrypt(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            char mask;
            switch (i % 7) {
                case 5:
                    mask = '\u00e5';
                    break;
                case 0:
                    mask = '\u0019';
                    break;
                case 1:
                    mask = '\n';
                    break;
                case 2:
                    mask = '\u00e1';
                    break;
                case 3:
                    mask = '\u00fb';
                    break;
                case 4:
                    mask = '\u0089';
                    break;
                default:
                    mask = ':';
            }
            chars[i] = (char) (c ^ mask ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= ':';
        }
        return chars;
    }
}
