package com.dravomex.dynamicpdf.pageelements.charting.axes;

public class YAxis extends com.dravomex.dynamicpdf.pageelements.charting.Axis {
}
