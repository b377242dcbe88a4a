package com.dravomex.dynamicpdf.pageelements.charting.series;

public class SeriesLabel {
}
