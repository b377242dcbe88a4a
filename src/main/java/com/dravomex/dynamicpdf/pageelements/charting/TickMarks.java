package com.dravomex.dynamicpdf.pageelements.charting;

public abstract class TickMarks {
}
