/*
 * Keeps the plot areas of one chart in insertion order and treats the first one, whether added or
 * created on demand, as the primary area. layoutAreas stacks the areas vertically from
 * caller-supplied offsets and heights. draw fills in missing sizes for auto-layout charts, rejects
 * areas without a positive size, then writes each area to the page. The series and x-axis helpers
 * walk the same list, but each of these loops can end early depending on a flag read from
 * PlotAreaElement.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

public class PlotAreaList
{
  /**
   * Message used for every GeneratorException thrown by draw.
   */
  private static final String errorMessage = decode(200, toCharBuffer(""));
  
  /**
   * Always the first element of plotAreas once it is set, because only an empty list ever makes an
   * area primary.
   */
  private PlotArea primaryPlotArea;
  private ArrayList plotAreas;
  private Chart chart;
  
  PlotAreaList(Chart chart)
  {
    this.chart = chart;
    this.plotAreas = new ArrayList();
  }
  
  // Decodes an encoded string with a position-dependent XOR key.
  private static String decode(int key, char[] buffer)
  {
    int length = buffer.length;
    for (int i = 0; length > i; i++) {
      switch (i % 7)
      {
      case 0: 
        buffer[i] = ((char)(buffer[i] ^ 0x53 ^ key));
        break;
      case 1: 
        buffer[i] = ((char)(buffer[i] ^ 0xFB ^ key));
        break;
      case 2: 
        buffer[i] = ((char)(buffer[i] ^ 0x95 ^ key));
        break;
      case 3: 
        buffer[i] = ((char)(buffer[i] ^ 0x29 ^ key));
        break;
      case 4: 
        buffer[i] = ((char)(buffer[i] ^ 0xDE ^ key));
        break;
      case 5: 
        buffer[i] = ((char)(buffer[i] ^ 0x1F ^ key));
        break;
      default: 
        buffer[i] = ((char)(buffer[i] ^ 0xF0 ^ key));
      }
    }
    return new String(buffer).intern();
  }
  
  private static char[] toCharBuffer(String encoded)
  {
    char[] result = encoded.toCharArray();
    if (result.length < 2) {
      result[0] = ((char)(result[0] ^ 0xF0));
    }
    return result;
  }
  
  /**
   * Lazily builds a centred area at half the chart's size. For example, a chart at (100, 50) sized
   * 400x200 gives an area at (200, 100) sized 200x100.
   */
  PlotArea getOrCreatePlotArea()
  {
    if (this.primaryPlotArea == null)
    {
      float xOffset = this.chart.getWidth() / 4.0F;
      float yOffset = this.chart.getHeight() / 4.0F;
      this.primaryPlotArea = new PlotArea(this.chart.getX() + xOffset, this.chart.getY() + yOffset, this.chart.getWidth() / 2.0F, this.chart.getHeight() / 2.0F);
      
      this.primaryPlotArea.attachChart(this.chart);
      
      this.plotAreas.add(this.primaryPlotArea);
    }
    
    return this.primaryPlotArea;
  }
  
  /**
   * Both arrays must have an entry for each area reached by the loop.
   */
  void layoutAreas(float x, float[] y, float[] height, float width, float padding)
  {
    int flag = PlotAreaElement.getContinueFlag();
    float offset = 0.0F;
    for (int i = 0; i < this.plotAreas.size(); i++)
    {
      PlotArea plotArea = (PlotArea)this.plotAreas.get(i);
      // Each y[i] is a gap added to the running offset, not an absolute position. With y = {10,
      // 5}, height = {100, 80} and padding 20, the first area gets Y 10, the offset becomes 130,
      // and the second area gets Y 135.
      offset += y[i];
      plotArea.setX(x);
      plotArea.setY(offset);
      plotArea.setWidth(width);
      plotArea.setHeight(height[i]);
      offset += height[i] + padding;
      // A zero flag stops the layout after the first area.
      if (flag == 0) {
        break;
      }
    }
  }
  
  void draw(PageWriter pageWriter)
  {
    int flag = PlotAreaElement.getStopFlag();
    for (int i = 0; i < this.plotAreas.size(); i++)
    {
      PlotArea plotArea = (PlotArea)this.plotAreas.get(i);
      // With auto layout, a missing width or height becomes half the chart's size, and the area is
      // placed in the chart's right or lower half.
      if (plotArea.getChart().getAutoLayout())
      {
        if (plotArea.getWidth() <= 0.0F)
        {
          plotArea.setWidth(plotArea.getChart().getWidth() / 2.0F);
          plotArea.setX(plotArea.getChart().getX() + plotArea.getChart().getWidth() / 2.0F);
        }
        if (plotArea.getHeight() <= 0.0F)
        {
          plotArea.setHeight(plotArea.getChart().getHeight() / 2.0F);
          plotArea.setY(plotArea.getChart().getY() + plotArea.getChart().getHeight() / 2.0F);
        }
      }
      // The negated comparisons also reject NaN sizes.
      if (!(plotArea.getWidth() > 0.0F) || !(plotArea.getHeight() > 0.0F)) {
        throw new GeneratorException(errorMessage);
      }
      plotArea.draw(pageWriter);
      // A non-zero flag makes the call fail after the first area has been written.
      if (flag != 0) {
        throw new GeneratorException(errorMessage);
      }
    }
  }
  
  /**
   * The new area becomes primary only when the list was empty, so an area created earlier by
   * getOrCreatePlotArea stays primary.
   */
  public PlotArea add(float x, float y, float width, float height)
  {
    PlotArea plotArea = new PlotArea(x, y, width, height);
    this.plotAreas.add(plotArea);
    plotArea.attachChart(this.chart);
    if (this.plotAreas.size() == 1) {
      this.primaryPlotArea = plotArea;
    }
    return plotArea;
  }
  
  /**
   * Returns the internal list itself, so changes made by callers affect layout and drawing.
   */
  ArrayList getPlotAreas()
  {
    return this.plotAreas;
  }
  
  void updateSeries()
  {
    int flag = PlotAreaElement.getContinueFlag();
    for (int i = 0; i < this.plotAreas.size(); i++)
    {
      PlotArea plotArea = (PlotArea)this.plotAreas.get(i);
      // Only areas whose series has a positive maximum value are laid out again.
      if (plotArea.getSeries().getMaxValue() > 0.0F) {
        plotArea.getSeries().updateLayout();
      }
      if (flag == 0) {
        break;
      }
    }
  }
  
  /**
   * Starts from 0, so an empty list or all-negative lengths yield 0.
   */
  float getMaxXAxisLength()
  {
    int flag = PlotAreaElement.getContinueFlag();
    float result = 0.0F;
    for (int i = 0; i < this.plotAreas.size(); i++)
    {
      float temp = ((PlotArea)this.plotAreas.get(i)).getXAxes().getLength();
      if (result < temp) {
        result = temp;
      }
      if (flag == 0) {
        break;
      }
    }
    return result;
  }
  
  /**
   * Also starts from 0, but this loop stops after the first area when the stop flag is non-zero.
   */
  float getMaxXAxisStart()
  {
    int flag = PlotAreaElement.getStopFlag();
    float result = 0.0F;
    for (int i = 0; i < this.plotAreas.size(); i++)
    {
      float temp = ((PlotArea)this.plotAreas.get(i)).getXAxes().getStart();
      if (result < temp) {
        result = temp;
      }
      if (flag != 0) {
        break;
      }
    }
    return result;
  }
  
  public int size()
  {
    return this.plotAreas.size();
  }
  
  /**
   * An index outside 0 to size() - 1 throws IndexOutOfBoundsException from the list.
   */
  public PlotArea getPlotArea(int index)
  {
    return (PlotArea)this.plotAreas.get(index);
  }
}
