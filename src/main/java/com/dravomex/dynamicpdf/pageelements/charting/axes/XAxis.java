package com.dravomex.dynamicpdf.pageelements.charting.axes;

public class XAxis extends com.dravomex.dynamicpdf.pageelements.charting.Axis {
}
