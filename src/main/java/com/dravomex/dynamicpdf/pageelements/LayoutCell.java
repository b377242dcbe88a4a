package com.dravomex.dynamicpdf.pageelements;

/**
 * A laid out cell of a table.
 */
class LayoutCell {
}
