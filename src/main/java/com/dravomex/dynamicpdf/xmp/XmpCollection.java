package com.dravomex.dynamicpdf.xmp;

/**
 * Base of the XMP values that hold several items.
 */
public abstract class XmpCollection extends XmpDataType {
    public abstract int size();
}
