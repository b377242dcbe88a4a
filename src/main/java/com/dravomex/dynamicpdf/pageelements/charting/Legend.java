package com.dravomex.dynamicpdf.pageelements.charting;

public class Legend {
}
