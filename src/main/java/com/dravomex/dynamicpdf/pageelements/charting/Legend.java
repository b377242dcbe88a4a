package com.dravomex.dynamicpdf.pageelements.charting;

/**
 * The legend a series is listed in.
 */
public class Legend {
}
