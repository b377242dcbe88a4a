package com.dravomex.dynamicpdf.xmp;

/**
 * The array kinds of the schema properties that are not Dublin Core ones.
 */
final class XmpArrayType {
    /** xmp:Advisory is an unordered array (bag). */
    static final a ADVISORY = a.ONE_OPTION;
}
