/*
 * Lays out and draws one chart title across the chart, above or below the plot area, or beside an
 * x or y axis. a(Chart) copies an unset font, size and colour from the chart. a() then wraps the
 * text once, fixes height and returns it plus top and bottom padding, and TitleList sums these
 * into the offset for the next draw call so titles stack. Private a, b and c helpers turn an axis
 * anchor into a coordinate, and two private draw methods render horizontal wrapped lines or a
 * label turned 270 degrees. Integers from PlotAreaElement.b() and c() decide at many branches
 * whether a case returns or runs on into the next one.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisAnchorType;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisAnchorType;
import com.dravomex.dynamicpdf.text.TextLineList;

public class Title {
    
    /**
     * Wrapped text from the latest layout. a() rebuilds it while height is unset, and the
     * horizontal draw paths rebuild it before each draw, so it holds only the last wrap.
     */
    private TextLineList lines;
    
    /**
     * Rebuilt by every vertical draw and kept only as the last label drawn.
     */
    private Label label;

    /**
     * Float.MAX_VALUE marks width as unset. Drawing then wraps to the plot area's or chart's
     * width, less paddings, instead of this value.
     */
    private float width   = Float.MAX_VALUE;
    /**
     * Float.MAX_VALUE marks height as unset. a() replaces it with the measured text height on its
     * first call, and later text or font changes are not measured again unless it is set back to
     * Float.MAX_VALUE.
     */
    private float height  = Float.MAX_VALUE;

    /**
     * Chart-level drawing draws nothing for align values other than 0, 1 and 2. The axis draw
     * methods centre any align other than LEFT and RIGHT.
     */
    private Align align = Align.CENTER;

    /**
     * Every constructor sets top and bottom padding to 2 and side paddings to 0. For rotated
     * y-axis titles, bottomPadding becomes the horizontal gap from the axis, and leftPadding
     * shifts the label's anchor up from the plot area's bottom.
     */
    private float topPadding;
    private float bottomPadding;
    private float rightPadding;
    private float leftPadding;
    
    private String title;
    
    private Color textColor;
    private Font font;
    /**
     * Stays 0 unless given; a(Chart) treats any value at or below 0 as unset.
     */
    private float fontSize;
    
    /**
     * Font stays null and fontSize 0 here, so a(Chart) has to fill them before a() or any draw
     * method runs, or font.getTextLines throws NullPointerException.
     */
    public Title(String title){
        this.title = title;
        this.topPadding = 2.0f;
        this.bottomPadding = 2.0f;
        this.leftPadding = 0f;
        this.rightPadding = 0f;
    }
    
    public Title(String title, Color textColor){
        this.title = title;
        this.textColor = textColor;
        this.topPadding = 2f;
        this.bottomPadding = 2f;
        this.leftPadding = 0f;
        this.rightPadding = 0f;
    }
    
    public Title(String title, Font font, float fontSize){
        this.title = title;
        this.font = font;
        this.fontSize = fontSize;
        this.topPadding = 2f;
        this.bottomPadding = 2f;
        this.leftPadding = 0f;
        this.rightPadding = 0f;
    }
    
    public Title(String title, Font font, float fontSize, Color textColor){
        this.title = title;
        this.font = font;
        this.fontSize = fontSize;
        this.textColor = textColor;
        this.topPadding = 2f;
        this.bottomPadding = 2f;
        this.leftPadding = 0f;
        this.rightPadding = 0f;
    }
    
    /**
     * Y for an x-axis title at position 4, which moves with the axis anchor. Anchor value 1 puts
     * the title's bottom edge xAxis.v() above the plot area's top. Values 0 and 2 put its top
     * xAxis.x() below the plot area's bottom, but a nonzero flag sends them to the value-1
     * position as well. Other values give 0.
     */
    private float a(PlotArea plotArea, XAxis xAxis){
        int flag = PlotAreaElement.b();
        int value = xAxis.getAnchorType().getValue();
        if(value != 0){
            if(value == 1){
                float y = plotArea.getY() - xAxis.v() - height;
                return y;
            }
            if(value != 2){
                return 0.0f;
            }
        }
        float y = plotArea.getY() + plotArea.getHeight() + xAxis.x();
        if(flag == 0){
            return y;
        }
        y = plotArea.getY() - xAxis.v() - height;
        return y;
    }
    
    /**
     * X of a title anchored to the y axis. Value 1 sits right of the plot area past yAxis.x().
     * Values 0 and 2 start left of it, leaving yAxis.v() plus the title height, since the rotated
     * title's height is horizontal. Other values give 0.
     */
    private float a(PlotArea plotArea, YAxis yAxis){
        int flag = PlotAreaElement.b();
        int value = yAxis.getAnchorType().getValue();
        if(value != 0){
            if(value == 1){
                float right = plotArea.getX() + plotArea.getWidth();
                float x = yAxis.x() + right;
                return x;
            }
            if(value != 2){
                return 0.0f;
            }
        }
        float x = plotArea.getX() - yAxis.v() - height;
        // A nonzero flag sends values 0 and 2 to the right-hand position of value 1 as well.
        if(flag == 0){
            return x;
        }
        float right = plotArea.getX() + plotArea.getWidth();
        x = yAxis.x() + right;
        return x;
    }
    
    /**
     * Draws wrapped horizontal text with its top-left at (x, y). With width unset, the text wraps
     * to plotAreaWidth less side paddings. The labelled block ends there only when flag is
     * nonzero; otherwise the lines are wrapped again from width. Height bounds the wrap and is
     * Float.MAX_VALUE if not yet measured.
     */
    private void a(PageWriter writer, float x, float y, float plotAreaWidth){
        int flag = PlotAreaElement.c();
        TextAlign textAlign = TextAlign.CENTER;
        linesBuilt: {
            if(width == Float.MAX_VALUE){
                lines = font.getTextLines(title.toCharArray(), plotAreaWidth - leftPadding - rightPadding, height, this.fontSize);
                if(flag != 0){
                    break linesBuilt;
                }
            }
            lines = font.getTextLines(title.toCharArray(), width - leftPadding - rightPadding, height, this.fontSize);
        }
        // Align is mapped after wrapping, and any align other than these three keeps the CENTER
        // default.
        if(align == Align.LEFT){
            textAlign = TextAlign.LEFT;
        }
        if(align == Align.RIGHT){
            textAlign = TextAlign.RIGHT;
        }
        if(align == Align.CENTER){
            textAlign = TextAlign.CENTER;
        }
        lines.draw(writer, x, y, textAlign, textColor, null, 0.0f, false, false, false);
    }
    
    /**
     * Y for an x-axis title below the axis line (position 2): the title's top sits xAxis.z() past
     * the line, less the axis offset. Anchor 0 measures from the plot area's bottom, 1 from its
     * top, 2 from a floating line built from plotArea.l() values, and other anchors give 0. With
     * flag 0 each case returns; otherwise it runs into the next. Example: anchor 0, plot y 50,
     * height 200, z 10, offset 0 gives 260.
     */
    private float b(PlotArea plotArea, XAxis xAxis){
        int flag = PlotAreaElement.b();
        int value = xAxis.getAnchorType().getValue();
        float y;
        beforeFloating: {
            if(value != 0){
                if(value != 1){
                    if(value != 2){
                        return 0.0f;
                    }
                    break beforeFloating;
                }
            } else {
                y = plotArea.getY() + plotArea.getHeight() + xAxis.z() - xAxis.getOffset();
                if(flag == 0){
                    return y;
                }
            }
            y = plotArea.getY() + xAxis.z() - xAxis.getOffset();
            if(flag == 0){
                return y;
            }
        }
        // The floating line starts at the plot area's bottom and moves up by the offset scaled by
        // l().l()/l().c(), then by l().m() and l().b(), each times l().l().
        float axisY = plotArea.getY() + plotArea.getHeight() - xAxis.getOffset() * (plotArea.l().l()/plotArea.l().c()) - plotArea.l().m() * plotArea.l().l() - plotArea.l().b() * plotArea.l().l();
        y = xAxis.z() + axisY;
        return y;
    }
    
    /**
     * X just left of a y axis line. The rotated title's height and yAxis.z() are subtracted so
     * its far edge touches the axis side.
     */
    private float b(PlotArea plotArea, YAxis yAxis){
        int flag = PlotAreaElement.b();
        int value = yAxis.getAnchorType().getValue();
        float x;
        beforeFloating: {
            if(value != 0){
                if(value != 1){
                    if(value != 2){
                        return 0.0f;
                    }
                    break beforeFloating;
                }
            } else {
                // Anchor 0 measures from the plot's left edge, 1 from its right edge and 2 from a
                // floating line of plotArea.k() values. Each case returns when flag is 0. Example:
                // anchor 0, plot x 40, offset 0, height 12, z 5 gives 40 - 17 = 23.
                x = plotArea.getX() + yAxis.getOffset() - (height + yAxis.z());
                if(flag == 0){
                    return x;
                }
            }
            x = plotArea.getX() + plotArea.getWidth() + yAxis.getOffset() - (height + yAxis.z());
            if(flag == 0){
                return x;
            }
        }
        x = plotArea.getX() + yAxis.getOffset() * (plotArea.k().l()/plotArea.k().c()) + plotArea.k().n() * plotArea.k().l() + plotArea.k().b() * plotArea.k().l() - (height + yAxis.z());
        return x;
    }
    
    /**
     * Draws the title as a Label rotated 270 degrees and anchored at (x, y). The text runs along
     * the y axis, so an unset width makes the label's length plotAreaHeight less side paddings,
     * while height is its thickness. With flag 0 that label is drawn and the method returns;
     * otherwise the label is rebuilt from width and drawn.
     */
    private void b(PageWriter writer, float x, float y, float plotAreaHeight){
        int flag = PlotAreaElement.b();
        TextAlign textAlign = TextAlign.CENTER;
        if(align == Align.LEFT){
            textAlign = TextAlign.LEFT;
        }
        if(align == Align.RIGHT){
            textAlign = TextAlign.RIGHT;
        }
        if(align == Align.CENTER){
            textAlign = TextAlign.CENTER;
        }
        if(width == Float.MAX_VALUE){
            this.label = new Label(title, x, y, plotAreaHeight - leftPadding - rightPadding, height, this.font, fontSize, textAlign, textColor);
            if(flag == 0){
                this.label.setAngle(270.0f);
                this.label.draw(writer);
                return;
            }
        }
        this.label = new Label(title, x, y, width - leftPadding - rightPadding, height, this.font, fontSize, textAlign, textColor);
        this.label.setAngle(270.0f);
        this.label.draw(writer);
    }
    
    /**
     * Y for an x-axis title above the axis line (position 3). Unlike b, height is also subtracted,
     * so the title's bottom edge stops xAxis.z() short of the line. Anchors 0, 1 and 2 use the
     * plot bottom, plot top and floating line, and others give 0. Here flag comes from c(), and a
     * nonzero flag makes a case return. Example: anchor 1, plot y 50, z 10, height 12, offset 0
     * gives 28.
     */
    private float c(PlotArea plotArea, XAxis xAxis){
        int flag = PlotAreaElement.c();
        int value = xAxis.getAnchorType().getValue();
        float y;
        beforeFloating: {
            if(value != 0){
                if(value != 1){
                    if(value != 2){
                        return 0.0f;
                    }
                    break beforeFloating;
                }
            } else {
                y = plotArea.getY() + plotArea.getHeight() - xAxis.z() - height - xAxis.getOffset();
                if(flag != 0){
                    return y;
                }
            }
            y = plotArea.getY() - xAxis.z() - height - xAxis.getOffset();
            if(flag != 0){
                return y;
            }
        }
        y = plotArea.getY() + plotArea.getHeight() - xAxis.getOffset() * (plotArea.l().l()/plotArea.l().c()) - plotArea.l().m() * plotArea.l().l() - plotArea.l().b() * plotArea.l().l() - xAxis.z() - height;
        return y;
    }
    
    /**
     * X for a y-axis title right of the axis line (position 3). The title starts yAxis.z() past
     * the line and extends away from it, so no height is subtracted. Anchors 0, 1 and 2 use the
     * plot's left edge, right edge and floating line, and each case returns when flag is 0.
     * Example: anchor 1, plot x 40, width 300, offset 0, z 5 gives 345.
     */
    private float c(PlotArea plotArea, YAxis yAxis){
        int flag = PlotAreaElement.b();
        int value = yAxis.getAnchorType().getValue();
        float x;
        beforeFloating: {
            if(value != 0){
                if(value != 1){
                    if(value != 2){
                        return 0.0f;
                    }
                    break beforeFloating;
                }
            } else {
                x = plotArea.getX() + yAxis.getOffset() + yAxis.z();
                if(flag == 0){
                    return x;
                }
            }
            x = plotArea.getX() + plotArea.getWidth() + yAxis.getOffset() + yAxis.z();
            if(flag == 0){
                return x;
            }
        }
        // Same floating line as b(PlotArea, YAxis), without height and z taken off.
        float axisX = plotArea.getX() + yAxis.getOffset() * (plotArea.k().l()/plotArea.k().c()) + plotArea.k().n() * plotArea.k().l() + plotArea.k().b() * plotArea.k().l();
        x = yAxis.z() + axisX;
        return x;
    }
       
    /**
     * Measures lazily. With height unset, the text is wrapped at width, which may still be
     * Float.MAX_VALUE, and height takes the lines' required height, so later calls skip the
     * measure. The result is the space this title takes in a stack: a required height of 12 with
     * default paddings gives 12 + 2 + 2 = 16. A null font or title throws NullPointerException.
     */
    public float a(){
        if(height == Float.MAX_VALUE) {
            lines = font.getTextLines(title.toCharArray(), width, height, fontSize);
            height = lines.getRequiredHeight(0);
        }
        return height + topPadding + bottomPadding;
    }
    
    /*package private*/
    void a(PageWriter writer, Chart chart, TitlePosition position, float yOffset, boolean pageSet){
        int flag = PlotAreaElement.c();
        float widthToUse;
        if(width == Float.MAX_VALUE){
            // Example: chart width 400, chart side paddings 10 and 10, title side paddings 0 give
            // a wrap width of 380. With flag 0 the next line bases the wrap width on width itself.
            widthToUse = chart.getWidth() - chart.getLeftPadding() - chart.getRightPadding() - leftPadding - rightPadding;
            if(flag == 0){
                widthToUse = width - chart.getLeftPadding() - chart.getRightPadding() - leftPadding - rightPadding;
            }
        } else {
            widthToUse = width - chart.getLeftPadding() - chart.getRightPadding() - leftPadding - rightPadding;
        }
        lines = font.getTextLines(title.toCharArray(), widthToUse, height, this.fontSize);
        int value = align.getValue();
        beforeRight: {
            if(value != 0){
                if(value != 1){
                    if(value != 2){
                        return;
                    }
                    break beforeRight;
                }
            } else {
                // position 4 lays the titles out from the chart's top edge, others from its bottom edge
                if(position.getValue() == 4){
                    if(pageSet){
                        lines.draw(writer, chart.getX() + chart.getLeftPadding() + leftPadding, chart.getY() + chart.getTopPadding() + yOffset, TextAlign.LEFT, textColor, null, 0.0f, false, false, false);
                        if(flag != 0){
                            return;
                        }
                    }
                    lines.draw(writer, chart.getX() + chart.getLeftPadding() + leftPadding, chart.getY() + chart.getTopPadding() + yOffset + topPadding, TextAlign.LEFT, textColor, null, 0.0f, false, false, false);
                    if(flag != 0){
                        return;
                    }
                }
                // Here pageSet leaves out this title's bottom padding.
                if(pageSet){
                    lines.draw(writer, chart.getX() + chart.getLeftPadding() + leftPadding, chart.getY() + chart.getHeight() - (yOffset + height + chart.getBottomPadding()), TextAlign.LEFT, textColor, null, 0.0f, false, false, false);
                    if(flag != 0){
                        return;
                    }
                }
                // Bottom edge: the y is counted up from the chart's bottom. For example, chart y
                // 0, height 300, bottom padding 10, yOffset 0, title height 12 and title bottom
                // padding 2 give 300 - 24 = 276.
                lines.draw(writer, chart.getX() + chart.getLeftPadding() + leftPadding, chart.getY() + chart.getHeight() - (yOffset + height + chart.getBottomPadding() + bottomPadding), TextAlign.LEFT, textColor, null, 0.0f, false, false, false);
                if(flag != 0){
                    return;
                }
            }
            // Align value 1 uses the same placements as the LEFT case, drawn centred.
            if(position.getValue() == 4){
                if(pageSet){
                    lines.draw(writer, chart.getX() + chart.getLeftPadding() + leftPadding, chart.getY() + chart.getTopPadding() + yOffset, TextAlign.CENTER, textColor, null, 0.0f, false, false, false);
                    if(flag != 0){
                        return;
                    }
                }
                lines.draw(writer, chart.getX() + chart.getLeftPadding() + leftPadding, chart.getY() + chart.getTopPadding() + yOffset + topPadding, TextAlign.CENTER, textColor, null, 0.0f, false, false, false);
                if(flag != 0){
                    return;
                }
            }
            if(pageSet){
                lines.draw(writer, chart.getX() + chart.getLeftPadding() + leftPadding, chart.getY() + chart.getHeight() - (yOffset + height + chart.getBottomPadding()), TextAlign.CENTER, textColor, null, 0.0f, false, false, false);
                if(flag != 0){
                    return;
                }
            }
            lines.draw(writer, chart.getX() + chart.getLeftPadding() + leftPadding, chart.getY() + chart.getHeight() - (yOffset + height + chart.getBottomPadding() + bottomPadding), TextAlign.CENTER, textColor, null, 0.0f, false, false, false);
            if(flag != 0){
                return;
            }
        }
        // Align value 2 arrives through the labelled break and uses the same placements, drawn
        // right-aligned.
        if(position.getValue() == 4){
            if(pageSet){
                lines.draw(writer, chart.getX() + chart.getLeftPadding() + leftPadding, chart.getY() + chart.getTopPadding() + yOffset, TextAlign.RIGHT, textColor, null, 0.0f, false, false, false);
                if(flag != 0){
                    return;
                }
            }
            lines.draw(writer, chart.getX() + chart.getLeftPadding() + leftPadding, chart.getY() + chart.getTopPadding() + yOffset + topPadding, TextAlign.RIGHT, textColor, null, 0.0f, false, false, false);
            if(flag != 0){
                return;
            }
        }
        if(pageSet){
            lines.draw(writer, chart.getX() + chart.getLeftPadding() + leftPadding, chart.getY() + chart.getHeight() - (yOffset + height + chart.getBottomPadding()), TextAlign.RIGHT, textColor, null, 0.0f, false, false, false);
            if(flag != 0){
                return;
            }
        }
        lines.draw(writer, chart.getX() + chart.getLeftPadding() + leftPadding, chart.getY() + chart.getHeight() - (yOffset + height + chart.getBottomPadding() + bottomPadding), TextAlign.RIGHT, textColor, null, 0.0f, false, false, false);
    }
    
    /*package private*/
    void a(PageWriter writer, PlotArea plotArea, TitlePosition position, float yOffset, float titleTotalHeight){
        int flag = PlotAreaElement.c();
        // Both y formulas use height, so it is measured first.
        if(height == Float.MAX_VALUE) {
            a();
        }
        int value = position.getValue();
        if(value != 0){
            if(value != 1){
                return;
            }
        } else {
            // With flag 0, position 0 runs on into position 1's draw as well.
            a(writer, plotArea.getX() + leftPadding, plotArea.getY() - yOffset - height - bottomPadding - titleTotalHeight, plotArea.getWidth());
            if(flag != 0){
                return;
            }
        }
        a(writer, plotArea.getX() + leftPadding, plotArea.getY() + plotArea.getHeight() + yOffset + topPadding + titleTotalHeight, plotArea.getWidth());
    }
    
    /*package private*/
    void a(PageWriter writer, PlotArea plotArea, XAxis xAxis, float yOffset) {
        float x = plotArea.getX() + leftPadding;
        int flag = PlotAreaElement.c();
        int value = xAxis.getTitlePosition().getValue();
        float y;
        beforeAnchored: {
            beforeOuter: {
                beforeInner: {
                    if(value != 0){
                        if(value != 1){
                            if(value != 2){
                                if(value != 3){
                                    if(value != 4){
                                        y = 0.0f;
                                        a(writer, x, y, plotArea.getWidth());
                                        return;
                                    }
                                    break beforeAnchored;
                                }
                                break beforeOuter;
                            }
                            break beforeInner;
                        }
                    } else {
                        y = plotArea.getY() + plotArea.getHeight() + xAxis.x() + topPadding + yOffset;
                        if(flag != 0){
                            a(writer, x, y, plotArea.getWidth());
                            return;
                        }
                    }
                    y = plotArea.getY() - xAxis.v() - height - bottomPadding - yOffset;
                    if(flag != 0){
                        a(writer, x, y, plotArea.getWidth());
                        return;
                    }
                }
                y = b(plotArea, xAxis) + topPadding + yOffset;
                if(flag != 0){
                    a(writer, x, y, plotArea.getWidth());
                    return;
                }
            }
            y = c(plotArea, xAxis) - bottomPadding - yOffset;
            if(flag != 0){
                a(writer, x, y, plotArea.getWidth());
                return;
            }
        }
        // A TOP anchor stacks upward, taking off yOffset and bottomPadding. With flag 0 those are
        // added back along with topPadding, a net shift of topPadding minus bottomPadding. Other
        // anchors stack downward.
        y = a(plotArea, xAxis);
        if(xAxis.getAnchorType() == XAxisAnchorType.TOP){
            y = y - yOffset - bottomPadding;
            if(flag == 0){
                y = y + yOffset + topPadding;
            }
        } else {
            y = y + yOffset + topPadding;
        }
        a(writer, x, y, plotArea.getWidth());
    }

    /*package private*/
    void a(PageWriter writer, PlotArea plotArea, YAxis yAxis, float yOffset) {
        // The label is anchored at the plot area's bottom edge, and leftPadding moves that anchor
        // toward the top.
        float y = plotArea.getY() + plotArea.getHeight() - leftPadding;
        int flag = PlotAreaElement.b();
        int value = yAxis.getTitlePosition().getValue();
        float x;
        beforeAnchored: {
            beforeOuter: {
                beforeInner: {
                    if(value != 0){
                        if(value != 1){
                            if(value != 2){
                                if(value != 3){
                                    if(value != 4){
                                        x = 0.0f;
                                        b(writer, x, y, plotArea.getHeight());
                                        return;
                                    }
                                    break beforeAnchored;
                                }
                                break beforeOuter;
                            }
                            break beforeInner;
                        }
                    } else {
                        x = plotArea.getX() - yAxis.v() - height - bottomPadding - yOffset;
                        if(flag == 0){
                            b(writer, x, y, plotArea.getHeight());
                            return;
                        }
                    }
                    x = plotArea.getX() + plotArea.getWidth() + yAxis.x() + bottomPadding + yOffset;
                    if(flag == 0){
                        b(writer, x, y, plotArea.getHeight());
                        return;
                    }
                }
                x = b(plotArea, yAxis) - bottomPadding - yOffset;
                if(flag == 0){
                    b(writer, x, y, plotArea.getHeight());
                    return;
                }
            }
            x = c(plotArea, yAxis) + bottomPadding + yOffset;
            if(flag == 0){
                b(writer, x, y, plotArea.getHeight());
                return;
            }
        }
        // A RIGHT anchor adds bottomPadding and yOffset to move outward, and a nonzero flag takes
        // them off again, leaving the helper's x. LEFT and FLOATING subtract them.
        x = a(plotArea, yAxis);
        if(yAxis.getAnchorType() == YAxisAnchorType.RIGHT){
            x = bottomPadding + (x + yOffset);
            if(flag != 0){
                x = x - yOffset - bottomPadding;
            }
        } else {
            x = x - yOffset - bottomPadding;
        }
        b(writer, x, y, plotArea.getHeight());
    }

    /**
     * Fills in only what is unset: a null font or colour, or a size at or below 0, comes from the
     * chart, so explicit settings survive. TitleList.add calls this when the list has a chart.
     */
    public void a(Chart chart) {
        if(font == null){
            font = chart.getFont();
        }

        if(fontSize <= 0){
            fontSize = chart.getFontSize();
        }

        if(textColor == null){
            textColor = chart.getTextColor();
        }
    }

    /**
     * Gets the align.
     * @return Returns a Align
     */
    public Align getAlign() {
        return align;
    }
    /**
     * Gets the bottomPadding.
     * @return Returns a float
     */
    public float getBottomPadding() {
        return bottomPadding;
    }
    /**
     * Gets the font.
     * @return a Font
     */
    public Font getFont() {
        return font;
    }
    /**
     * Gets the fontSize.
     * @return a float
     */
    public float getFontSize() {
        return fontSize;
    }
    /**
     * Gets the height.
     * @return Returns a float
     */
    public float getHeight() {
        return height;
    }
    /**
     * Gets the leftPadding.
     * @return Returns a float
     */
    public float getLeftPadding() {
        return leftPadding;
    }
    /**
     * Gets the rightPadding.
     * @return Returns a float
     */
    public float getRightPadding() {
        return rightPadding;
    }
    /**
     * Gets the textColor.
     * @return Returns a Color
     */
    public Color getTextColor() {
        return textColor;
    }
    /**
     * Gets the title.
     * @return Returns a String
     */
    public String getTitle() {
        return title;
    }
    /**
     * Gets the topPadding.
     * @return Returns a float
     */
    public float getTopPadding() {
        return topPadding;
    }
    /**
     * Gets the width.
     * @return Returns a float
     */
    public float getWidth() {
        return width;
    }
    /**
     * Sets the align.
     * @param align The align to set
     */
    public void setAlign(Align align) {
        this.align = align;
    }
    /**
     * Sets the bottomPadding.
     * @param bottomPadding The bottomPadding to set
     */
    public void setBottomPadding(float bottomPadding) {
        this.bottomPadding = bottomPadding;
    }
    /**
     * Sets the font.
     * @param font The font to set
     */
    public void setFont(Font font) {
        this.font = font;
    }
    /**
     * Sets the fontSize.
     * @param fontSize The fontSize to set
     */
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }
    /**
     * Sets the height.
     * @param height The height to set
     */
    public void setHeight(float height) {
        // Passing Float.MAX_VALUE makes the next a() call measure the text again.
        this.height = height;
    }
    /**
     * Sets the leftPadding.
     * @param leftPadding The leftPadding to set
     */
    public void setLeftPadding(float leftPadding) {
        this.leftPadding = leftPadding;
    }
    /**
     * Sets the rightPadding.
     * @param rightPadding The rightPadding to set
     */
    public void setRightPadding(float rightPadding) {
        this.rightPadding = rightPadding;
    }
    /**
     * Sets the textColor.
     * @param textColor The textColor to set
     */
    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }
    /**
     * Sets the title.
     * @param title The title to set
     */
    public void setTitle(String title) {
        // An already measured height is kept, so new text is not measured again while height is
        // set.
        this.title = title;
    }
    /**
     * Sets the topPadding.
     * @param topPadding The topPadding to set
     */
    public void setTopPadding(float topPadding) {
        this.topPadding = topPadding;
    }
    /**
     * Sets the width.
     * @param width The width to set
     */
    public void setWidth(float width) {
        this.width = width;
    }
}
