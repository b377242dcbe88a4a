package com.dravomex.dynamicpdf.pageelements.charting;

/**
 * The data labels of the values of a series.
 */
public class ScalarDataLabel {
}
