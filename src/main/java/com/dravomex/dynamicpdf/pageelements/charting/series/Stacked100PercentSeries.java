package com.dravomex.dynamicpdf.pageelements.charting.series;

public abstract class Stacked100PercentSeries {
}
