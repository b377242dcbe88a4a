package com.dravomex.dynamicpdf.pageelements.charting;

class PlotAreaElement {
}
