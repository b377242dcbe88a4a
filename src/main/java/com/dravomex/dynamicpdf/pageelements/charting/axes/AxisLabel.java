package com.dravomex.dynamicpdf.pageelements.charting.axes;

public class AxisLabel {
}
