/*
 * Draws the short horizontal tick marks of a chart's Y axis into a PDF page stream. draw is the
 * entry point: it fills unset style, width, color and interval from the axis through
 * applyDefaults, then picks an x coordinate from the axis anchor (left edge, right edge or a
 * floating position derived from X axis spacing). It passes that x and a start y to
 * drawMajorTickMarks or drawMinorTickMarks. Each of those resolves an AUTOMATIC position to a
 * concrete side, adds one segment per tick at y positions spaced by a fixed step, and strokes them
 * all at once. The position field is shared state: once a draw resolves AUTOMATIC, later draws and
 * getRequiredSpace see the resolved side.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.TickMarks;

public class YAxisTickMarks extends TickMarks {
    /**
     * Starts as AUTOMATIC; the draw methods overwrite it with RIGHT or LEFT for anchors 0, 1 and
     * 2, so the default lasts only until the first draw.
     */
    private YAxisTickMarksPosition position = YAxisTickMarksPosition.AUTOMATIC;

    public YAxisTickMarks() {
    }

    /**
     * The length is the inherited field that decides how far each mark extends from the axis line.
     */
    public YAxisTickMarks(float length) {
        super(length);
    }

    /**
     * Moves down from the plot area's y plus height by intervalOffset whole intervals; with y 50,
     * height 200, spacing 20 and offset 1 the first mark sits at 230.
     */
    private float getStartY(PlotArea plotArea, YAxis yAxis) {
        return plotArea.getY() + plotArea.getHeight() - yAxis.getIntervalSpacing() * yAxis.getIntervalOffset();
    }

    /**
     * ticksPerInterval is the axis tick interval over this object's interval. With tick interval
     * 10 and mark interval 5 it is 2, spacing is half the interval spacing, skipped is 1, and with
     * number 4 the bound is 4 * 2 - 1 = 7, giving indices 0 to 6.
     */
    private void drawMajorTickMarks(PageWriter pageWriter, YAxis yAxis, int number, float x, float startY) {
        // When the flag table is null each loop draws at most one mark and the cases fall through.
        String[] flags = XAxis.getStringTable();
        float ticksPerInterval = yAxis.getTickInterval() / getInterval();
        float spacing = yAxis.getIntervalSpacing() / ticksPerInterval;
        // Truncated count of extra ticks per interval, subtracted from the bound so marks stop at
        // the last interval line; zero when there is at most one tick per interval.
        int skipped = ticksPerInterval > 1.0f ? (int) (ticksPerInterval - 1.0f) : 0;
        // Half the axis line width, so a mark that starts on the axis side covers the axis line
        // instead of starting at its centre.
        float lineWidth = yAxis.getLineWidth() / 2.0f;
        // Written before the None check, so the style is emitted even when no segment follows.
        writeLineStyle(pageWriter);
        // AUTOMATIC is value 3; anchor 1 maps to RIGHT and anchors 0 and 2 to LEFT, so the marks
        // point away from the plot area for edge anchors, and the choice is stored for later
        // calls.
        if (this.position.getValue() == 3) {
            if (yAxis.getAnchorType().getValue() == 1) {
                this.position = YAxisTickMarksPosition.RIGHT;
            }
            if (yAxis.getAnchorType().getValue() == 0 || yAxis.getAnchorType().getValue() == 2) {
                this.position = YAxisTickMarksPosition.LEFT;
            }
        }
        // A None line style skips every segment and the final stroke.
        if (getLineStyle() != LineStyle.getNone()) {
            int index;
            switch (this.position.getValue()) {
                // RIGHT: runs from half a line width left of the axis to length points right of
                // it.
                case 0:
                    index = 0;
                    do {
                        if (index < number * ticksPerInterval - skipped) {
                            drawLine(pageWriter, x - lineWidth, startY - index * spacing, x + length, startY - index * spacing);
                            index++;
                        } else {
                            break;
                        }
                    } while (flags != null);
                    if (flags != null) {
                        break;
                    }
                // LEFT: the mirror of RIGHT, ending length points left of the axis.
                case 1:
                    index = 0;
                    do {
                        if (index < number * ticksPerInterval - skipped) {
                            drawLine(pageWriter, x + lineWidth, startY - index * spacing, x - length, startY - index * spacing);
                            index++;
                        } else {
                            break;
                        }
                    } while (flags != null);
                    if (flags != null) {
                        break;
                    }
                // ACROSS: centred on the axis with half the length on each side and no line-width
                // adjustment.
                case 2:
                    index = 0;
                    do {
                        if (index < number * ticksPerInterval - skipped) {
                            drawLine(pageWriter, x - (length / 2.0f), startY - index * spacing, (length / 2.0f) + x, startY - index * spacing);
                            index++;
                        } else {
                            break;
                        }
                    } while (flags != null);
                    break;
                default:
                    break;
            }
            // One stroke covers every segment added by the chosen case.
            pageWriter.write_S();
        }
    }

    /**
     * Only unset values are filled (null, or an interval or width of zero or less), so anything
     * set on the tick marks wins over the axis values.
     */
    private void applyDefaults(YAxis yAxis, TickSpacing tickSpacing) {
        if (getLineStyle() == null) {
            setLineStyle(yAxis.getLineStyle());
        }
        if (getWidth() <= 0.0f) {
            setWidth(yAxis.getLineWidth());
        }
        if (getColor() == null) {
            setColor(yAxis.getLineColor());
        }
        if (getInterval() <= 0.0f && tickSpacing == TickSpacing.MAJOR) {
            setInterval(yAxis.getTickInterval());
        }
        if (getInterval() <= 0.0f && tickSpacing == TickSpacing.MINOR) {
            // A minor default of half the tick interval gives two minor steps per major interval;
            // tick interval 10 yields 5.
            setInterval(yAxis.getTickInterval() / 2.0f);
        }
    }

    /**
     * Left-anchored axes sit at the plot area's x shifted by the axis offset.
     */
    private float getLeftX(PlotArea plotArea, YAxis yAxis) {
        return plotArea.getX() + yAxis.getOffset();
    }

    /**
     * Follows the major path but leaves out positions shared with major marks, so the two sets
     * never overdraw each other.
     */
    private void drawMinorTickMarks(PageWriter pageWriter, YAxis yAxis, int number, float x, float startY) {
        // When the flag table is null each loop draws at most one mark and the cases fall through.
        String[] flags = XAxis.getStringTable();
        float ticksPerInterval = yAxis.getTickInterval() / getInterval();
        float spacing = yAxis.getIntervalSpacing() / ticksPerInterval;
        int skipped = ticksPerInterval > 1.0f ? (int) (ticksPerInterval - 1.0f) : 0;
        float lineWidth = yAxis.getLineWidth() / 2.0f;
        // Zero when no major marks exist, which turns off the coincidence test and draws every
        // position.
        float majorInterval = yAxis.getMajorTickMarks() != null ? yAxis.getMajorTickMarks().getInterval() : 0.0f;
        // Index 0 lines up with a major mark, so it is skipped when major marks exist; the loop
        // bound is reduced by the same amount.
        int first = yAxis.getMajorTickMarks() != null && flags != null ? 1 : 0;
        writeLineStyle(pageWriter);
        if (this.position.getValue() == 3) {
            if (yAxis.getAnchorType().getValue() == 1) {
                this.position = YAxisTickMarksPosition.RIGHT;
            }
            if (yAxis.getAnchorType().getValue() == 0 || yAxis.getAnchorType().getValue() == 2) {
                this.position = YAxisTickMarksPosition.LEFT;
            }
        }
        // Unlike the major path this returns early, so with a None style no stroke is written.
        if (getLineStyle() == LineStyle.getNone()) {
            return;
        }
        int index;
        switch (this.position.getValue()) {
            case 0:
                index = first;
                do {
                    if (index < number * ticksPerInterval - first - skipped) {
                        // Positions that coincide with a major tick mark are skipped.
                        if (majorInterval == 0.0f || (getInterval() * index) % majorInterval == 0.0f) {
                            if (majorInterval == 0.0f) {
                                drawLine(pageWriter, x - lineWidth, startY - (index * spacing), x + length, startY - (index * spacing));
                            }
                        } else {
                            // Reached when the position is not a multiple of the major interval:
                            // with minor 5 and major 10, index 1 (5) is drawn here while index 2
                            // (10) is skipped.
                            drawLine(pageWriter, x - lineWidth, startY - (index * spacing), x + length, startY - (index * spacing));
                        }
                        index++;
                    } else {
                        break;
                    }
                } while (flags != null);
                if (flags != null) {
                    break;
                }
            case 1:
                index = first;
                do {
                    if (index < number * ticksPerInterval - first - skipped) {
                        if (majorInterval == 0.0f || (getInterval() * index) % majorInterval == 0.0f) {
                            if (majorInterval == 0.0f) {
                                drawLine(pageWriter, x + lineWidth, startY - (index * spacing), x - length, startY - (index * spacing));
                            }
                        } else {
                            drawLine(pageWriter, x + lineWidth, startY - (index * spacing), x - length, startY - (index * spacing));
                        }
                        index++;
                    } else {
                        break;
                    }
                } while (flags != null);
                if (flags != null) {
                    break;
                }
            case 2:
                index = first;
                do {
                    if (index < number * ticksPerInterval - first - skipped) {
                        if (majorInterval == 0.0f || (getInterval() * index) % majorInterval == 0.0f) {
                            if (majorInterval == 0.0f) {
                                // ACROSS draws the same centred segment as the major path, only
                                // from right to left.
                                drawLine(pageWriter, (length / 2.0f) + x, startY - (index * spacing), x - (length / 2.0f), startY - (index * spacing));
                            }
                        } else {
                            drawLine(pageWriter, (length / 2.0f) + x, startY - (index * spacing), x - (length / 2.0f), startY - (index * spacing));
                        }
                        index++;
                    } else {
                        break;
                    }
                } while (flags != null);
                break;
            default:
                break;
        }
        // Strokes all minor segments together.
        pageWriter.write_S();
    }

    /**
     * Right-anchored axes sit past the plot area's full width, again shifted by the axis offset.
     */
    private float getRightX(PlotArea plotArea, YAxis yAxis) {
        return plotArea.getX() + plotArea.getWidth() + yAxis.getOffset();
    }

    /**
     * The offset is in X axis value units and becomes points through intervalSpacing /
     * tickInterval; layout shift and X interval offset are added as whole intervals. With spacing
     * 40, tick interval 10 and offset 25 the offset adds 100 points.
     */
    private float getFloatingX(PlotArea plotArea, YAxis yAxis) {
        return (((plotArea.getX() + (yAxis.getOffset() * (plotArea.getXAxis().getIntervalSpacing() / plotArea.getXAxis().getTickInterval()))) + (plotArea.getLayout().getShift() * plotArea.getXAxis().getIntervalSpacing())) + (plotArea.getXAxis().getIntervalOffset() * plotArea.getXAxis().getIntervalSpacing()));
    }

    // Space the tick marks take beside an axis with the given anchor.
    float getRequiredSpace(YAxisAnchorType yAxisAnchorType) {
        // For a LEFT anchor, RIGHT marks point into the plot and need nothing, LEFT marks need the
        // full length and ACROSS half; right and floating anchors reverse the first two. AUTOMATIC
        // reaches the default branch and counts as zero.
        String[] flags = XAxis.getStringTable();
        float rightSpace = 0.0f;
        float leftSpace = 0.0f;
        if (yAxisAnchorType == YAxisAnchorType.LEFT) {
            switch (this.position.getValue()) {
                case 0:
                    leftSpace = 0.0f;
                    if (flags != null) {
                        break;
                    }
                case 1:
                    leftSpace = length;
                    if (flags != null) {
                        break;
                    }
                case 2:
                    leftSpace = length / 2.0f;
                    break;
                default:
                    break;
            }
        }
        if (yAxisAnchorType == YAxisAnchorType.RIGHT || yAxisAnchorType == YAxisAnchorType.FLOATING) {
            switch (this.position.getValue()) {
                case 0:
                    rightSpace = length;
                    if (flags != null) {
                        break;
                    }
                case 1:
                    rightSpace = 0.0f;
                    if (flags != null) {
                        break;
                    }
                case 2:
                    rightSpace = length / 2.0f;
                    break;
                default:
                    break;
            }
        }
        // Any anchor other than LEFT reports the right-hand figure, which stays zero unless the
        // anchor is RIGHT or FLOATING.
        return yAxisAnchorType == YAxisAnchorType.LEFT ? leftSpace : rightSpace;
    }

    /**
     * applyDefaults runs first because both draw methods divide by getInterval. Anchor values 0, 1
     * and 2 choose the left, right or floating x, and tick spacing 0 or 1 chooses major or minor
     * marks; number is multiplied by ticks per interval to bound the mark count.
     */
    void draw(PageWriter pageWriter, PlotArea plotArea, YAxis yAxis, int number, TickSpacing tickSpacing) {
        String[] flags = XAxis.getStringTable();
        applyDefaults(yAxis, tickSpacing);
        switch (yAxis.getAnchorType().getValue()) {
            case 0:
                switch (tickSpacing.getValue()) {
                    case 0:
                        drawMajorTickMarks(pageWriter, yAxis, number, getLeftX(plotArea, yAxis), getStartY(plotArea, yAxis));
                        if (flags != null) {
                            break;
                        }
                    case 1:
                        drawMinorTickMarks(pageWriter, yAxis, number, getLeftX(plotArea, yAxis), getStartY(plotArea, yAxis));
                        break;
                    default:
                        break;
                }
                if (flags != null) {
                    return;
                }
            case 1:
                switch (tickSpacing.getValue()) {
                    case 0:
                        drawMajorTickMarks(pageWriter, yAxis, number, getRightX(plotArea, yAxis), getStartY(plotArea, yAxis));
                        if (flags != null) {
                            break;
                        }
                    case 1:
                        drawMinorTickMarks(pageWriter, yAxis, number, getRightX(plotArea, yAxis), getStartY(plotArea, yAxis));
                        break;
                    default:
                        break;
                }
                if (flags != null) {
                    return;
                }
            case 2:
                switch (tickSpacing.getValue()) {
                    case 0:
                        drawMajorTickMarks(pageWriter, yAxis, number, getFloatingX(plotArea, yAxis), getStartY(plotArea, yAxis));
                        if (flags != null) {
                            break;
                        }
                    case 1:
                        drawMinorTickMarks(pageWriter, yAxis, number, getFloatingX(plotArea, yAxis), getStartY(plotArea, yAxis));
                        break;
                    default:
                        break;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns AUTOMATIC until a draw with anchor 0, 1 or 2 has replaced it with the resolved side.
     */
    public YAxisTickMarksPosition getPosition() {
        return this.position;
    }

    /**
     * Setting AUTOMATIC again makes the next draw resolve the side anew; a null position fails
     * when a draw method reads its value.
     */
    public void setPosition(YAxisTickMarksPosition yAxisTickMarksPosition) {
        this.position = yAxisTickMarksPosition;
    }
}
