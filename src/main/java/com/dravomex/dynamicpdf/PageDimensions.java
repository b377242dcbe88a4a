/*
 * Describes a page as an outer edge rectangle plus an inner body rectangle, built from a width and
 * height, an existing Dimensions, or a PageSize with an orientation that defaults to portrait.
 * When no margin is given, every constructor passes 50. Coordinate conversion goes through getPdfX
 * and getPdfY, the scale is fixed at 1 on both axes, and no leading or trailing operators are
 * written. draw emits the edge as an array that starts at 0 0. When the body differs from the
 * edge, draw adds a second array with the body's four bounds. The static initializer builds the
 * message table and name bytes once, and draw and unsupported read them.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

public class PageDimensions extends AreaDimensions {

    /**
     * Same value as the 50.0F literal that the constructors pass when the caller gives no margin.
     */
    private static final float defaultMargin = 50.0F;

    /**
     * Error texts: slot 0 is thrown by draw when the edge is not at the origin, and slot 1 by
     * unsupported.
     */
    private static final String[] messages;

    /**
     * Orientation used by the PageSize constructors that take none.
     */
    private static final PageOrientation defaultOrientation;

    /**
     * Name bytes written just before the edge array in draw.
     */
    private static byte[] edgeName;

    /**
     * Name bytes written before the body array, which draw emits only when body and edge differ.
     */
    private static byte[] bodyName;

    static {
        // Each encoded segment is followed by a character holding the length of the next one.
        String[] create = new String[2];
        // count is the next free slot in create, and segmentLength holds the length of the segment
        // about to be read.
        int count = 0;
        int segmentLength = 84;
        // Starts at -1 because the increment at the top of the loop moves start past the length
        // character at the previous end; on the first pass it moves to 0.
        int start = -1;
        while (true) {
            start++;
            int end = segmentLength + start;
            String decoded = decodeString(94, toChars("".substring(start, end)));
            int nextCount = count + 1;
            create[count] = decoded;
            // The loop stops once a segment ends at or beyond offset 121, so the table holds one
            // entry per segment read, with room for two.
            if (end >= 121) {
                break;
            }
            // The character right after a segment gives the next segment's length through its char
            // code.
            segmentLength = "".charAt(end);
            start = end;
            count = nextCount;
        }

        messages = create;

        // Assigned in the static block before any PageSize constructor can read it.
        defaultOrientation = PageOrientation.PORTRAIT;
        edgeName = new byte[0];
        bodyName = new byte[0];
    }

    public PageDimensions(float width, float height) {
        // Uses the default margin of 50.
        this(dimensionsOf(width, height), 50.0F);
    }

    public PageDimensions(float width, float height, float margin) {
        this(dimensionsOf(width, height), margin);
    }

    public PageDimensions(Dimensions size) {
        this(size, 50.0F);
    }

    public PageDimensions(Dimensions size, float margin) {
        // Edge and body come from two separate cloneMe() calls, so they do not hold the same
        // reference; the body is built from its copy plus the margin.
        super(size.cloneMe(), new Dimensions(size.cloneMe(), margin));
    }

    public PageDimensions(Dimensions edge, Dimensions body) {
        // Each side is taken through its own cloneMe() call instead of keeping the caller's
        // objects.
        super(edge.cloneMe(), body.cloneMe());
    }

    public PageDimensions(PageSize size) {
        // Uses portrait orientation and a margin of 50.
        this(sizedDimensions(size, defaultOrientation), 50.0F);
    }

    public PageDimensions(PageSize size, float margin) {
        this(sizedDimensions(size, defaultOrientation), margin);
    }

    public PageDimensions(PageSize size, PageOrientation orientation) {
        this(sizedDimensions(size, orientation), 50.0F);
    }

    public PageDimensions(PageSize size, PageOrientation orientation, float margin) {
        this(sizedDimensions(size, orientation), margin);
    }

    private static Dimensions dimensionsOf(float width, float height) {
        return new Dimensions(width, height);
    }

    private static Dimensions sizedDimensions(PageSize size, PageOrientation orientation) {
        return new Dimensions(size, orientation);
    }

    /**
     * Changes chars in place: each character is XORed with key and with one of seven fixed values
     * picked by index % 7. For example, index 9 gives 9 % 7 = 2, so it is XORed with 189 and 94.
     * The result is interned.
     */
    private static String decodeString(int key, char[] chars) {
        int index = 0;

        for(int length = chars.length; length > index; ++index) {
            switch(index % 7) {
                case 0:
                    chars[index] = (char)(chars[index] ^ 14 ^ key);
                    break;
                case 1:
                    chars[index] = (char)(chars[index] ^ 51 ^ key);
                    break;
                case 2:
                    chars[index] = (char)(chars[index] ^ 189 ^ key);
                    break;
                case 3:
                    chars[index] = (char)(chars[index] ^ 95 ^ key);
                    break;
                case 4:
                    chars[index] = (char)(chars[index] ^ 59 ^ key);
                    break;
                case 5:
                    chars[index] = (char)(chars[index] ^ 161 ^ key);
                    break;
                default:
                    chars[index] = (char)(chars[index] ^ 206 ^ key);
            }
        }

        return new String(chars).intern();
    }

    /**
     * A one-character input has that character XORed with 206, the same value the default branch
     * of decodeString uses; longer inputs pass through unchanged.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 206);
        }
        return chars;
    }

    @Override
    public float toPdfX(float inputValue) {
        return this.getPdfX(inputValue);
    }

    @Override
    public float getLeftOffset(AreaDimensions edge, float left, float right) {
        // The right argument is ignored; the offset is the converted left minus the edge's left
        // margin.
        return this.toPdfX(left) - edge.getLeftMargin();
    }

    @Override
    public AreaDimensions unsupported() {
        // Always throws a GeneratorException carrying messages[1] and never returns an
        // AreaDimensions.
        throw new GeneratorException(messages[1]);
    }

    /**
     * A page area emits no operators before its content.
     */
    @Override
    public void writeLeadingOperators(OperatorWriter writer) {
    }

    @Override
    public float getScaleX() {
        // Page coordinates are not scaled.
        return 1.0F;
    }

    @Override
    public float toPdfY(float inputValue) {
        return this.getPdfY(inputValue);
    }

    @Override
    public float getTopOffset(AreaDimensions edge, float top, float bottom) {
        // The top argument is ignored. For example, with edge height 792, top margin 50 and
        // toPdfY(bottom) = 100, the result is 792 - 50 - 100 = 642.
        return edge.getHeight() - edge.getTopMargin() - this.toPdfY(bottom);
    }

    @Override
    public void writeTrailingOperators(OperatorWriter writer) {
    }

    @Override
    public float getScaleY() {
        return 1.0F;
    }

    public void draw(DocumentWriter writer) {
        // The edge must start at the origin, because the array written below begins with two
        // literal zeros instead of the edge's left and top.
        if (this.getEdge().getLeft() != 0.0F || this.getEdge().getTop() != 0.0F) {
            throw new IllegalArgumentException(messages[0]);
        } else {
            writer.writeName(edgeName);
            writer.writeArrayOpen();
            writer.writeNumber0();
            writer.writeNumber0();
            writer.writeNumber(this.getEdge().getRight());
            writer.writeNumber(this.getEdge().getBottom());
            writer.writeArrayClose();
            // The body array is written only when equals reports that the body differs from the
            // edge.
            if (!this.getBody().equals(this.getEdge())) {
                writer.writeName(bodyName);
                writer.writeArrayOpen();
                writer.writeNumber(this.getBody().getLeft());
                writer.writeNumber(this.getBody().getTop());
                writer.writeNumber(this.getBody().getRight());
                writer.writeNumber(this.getBody().getBottom());
                writer.writeArrayClose();
            }
        }
    }

    @Override
    public float getPdfY(float inputValue) {
        // Flips a top-down input into bottom-up PDF space. For example, edge bottom 792, body top
        // 50 and input 100 give 642; toPdfY returns this same value.
        return this.getEdge().getBottom() - this.getBody().getTop() - inputValue;
    }

    public void setMargins(float margin) {
        // Applies one value to all four sides in the order left, top, right, bottom.
        setLeftMargin(margin);
        setTopMargin(margin);
        setRightMargin(margin);
        setBottomMargin(margin);
    }

    public void setMargins(float horizontal, float vertical) {
        // horizontal goes to left and right, and vertical goes to top and bottom.
        setLeftMargin(horizontal);
        setTopMargin(vertical);
        setRightMargin(horizontal);
        setBottomMargin(vertical);
    }

    public void setMargins(float left, float top, float right, float bottom) {
        // Each side is set from its own argument in the order left, top, right, bottom.
        setLeftMargin(left);
        setTopMargin(top);
        setRightMargin(right);
        setBottomMargin(bottom);
    }
}
