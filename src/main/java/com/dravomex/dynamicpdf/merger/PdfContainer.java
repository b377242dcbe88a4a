package com.dravomex.dynamicpdf.merger;

/**
 * Holds the elements read from a source PDF.
 */
abstract class PdfContainer {
}
