package com.dravomex.dynamicpdf.xmp;

/**
 * Base of the XMP schemas, each written as one description.
 */
public abstract class XmpSchema {
    protected abstract void draw(XmpWriter writer);

    /**
     * Whether the schema has what it needs to be written.
     */
    public boolean isValid() {
        return true;
    }
}
