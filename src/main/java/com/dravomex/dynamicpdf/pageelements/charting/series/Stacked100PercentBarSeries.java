/*
 * Draws a 100%-stacked bar series and works out the value range its axis needs. collectElements
 * copies the element list into a typed array and calls prepare on each element's values, and every
 * drawing and range method starts from that array. drawBehindAxis picks a series count from the
 * plot area's series list and hands it, with seriesIndex, to drawStackedBars. That method sums
 * absolute values per position and passes those totals to each element's draw. computeMinimum and
 * computeMaximum stack the negative and positive values per position, and computeMinimumPercent
 * turns each position's negative share into a percentage.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Arrays;

public class Stacked100PercentBarSeries extends Stacked100PercentSeries {

   /**
    * Position of this series among the stacked bars of its plot area, passed to every element's
    * draw; it stays 0 until setSeriesIndex is called.
    */
   private int seriesIndex;


   Stacked100PercentBarSeries(XAxis xAxis, YAxis yAxis) {
      super(xAxis, yAxis);
      // Bars are painted in drawBehindAxis, while drawInFront only forwards to the elements.
      super.setDrawBehindAxis(true);
   }

   private void drawStackedBars(PageWriter writer, Stacked100PercentBarSeriesElement[] elements, int index, int seriesCount) {
      // One slot per value position; an element with fewer values adds nothing to the later slots
      // because of the length check. Example: elements [3, -2] and [1] give totals [4, 2].
      float[] totals = new float[this.getValueCount()];
      int[] flags = XYSeries.getFlags();
      int valueIndex = 0;

      // Sum of the absolute values at each position, used as the 100% reference.
      while(valueIndex < totals.length) {
         int elementIndex = 0;

         while(elementIndex < elements.length) {
            float[] values = elements[elementIndex].getValues().getBarValues();
            if(valueIndex < values.length) {
               totals[valueIndex] += Math.abs(values[valueIndex]);
            }

            ++elementIndex;
            if(flags == null) {
               break;
            }
         }

         ++valueIndex;
         if(flags == null) {
            break;
         }
      }

      int elementIndex = 0;

      while(elementIndex < elements.length) {
         // Each element gets the same totals array, the whole element array and its own position
         // in it.
         elements[elementIndex].draw(writer, elements, elementIndex, index, seriesCount, totals);
         ++elementIndex;
         if(flags == null) {
            break;
         }
      }

   }

   private Stacked100PercentBarSeriesElement[] collectElements() {
      Stacked100PercentBarSeriesElement[] elements = new Stacked100PercentBarSeriesElement[this.getElementList().size()];
      int[] flags = XYSeries.getFlags();
      int index = 0;

      while(index < this.getElementList().size()) {
         elements[index] = (Stacked100PercentBarSeriesElement)this.getElementList().get(index);
         // Values are prepared before any getBarValues read; since every range and draw method
         // calls collectElements, prepare runs again on each of those calls.
         elements[index].getValues().prepare();
         ++index;
         if(flags == null) {
            break;
         }
      }

      return elements;
   }

   void setSeriesIndex(int seriesIndex) {
      this.seriesIndex = seriesIndex;
   }

   @Override
   public void drawBehindAxis(PageWriter writer) {
      Stacked100PercentBarSeriesElement[] elements = this.collectElements();
      int[] flags = XYSeries.getFlags();
      int seriesCount;
      // A date-time subclass takes the count of date-time stacked 100% bar series, and any other
      // instance takes the plain stacked 100% bar count.
      if(this instanceof DateTime100PercentStackedBarSeries) {
         seriesCount = this.getPlotArea().getSeries().getDateTimeStacked100PercentBarSeriesCount();
         if(flags == null) {
            seriesCount = this.getPlotArea().getSeries().getStacked100PercentBarSeriesCount();
         }
      } else {
         seriesCount = this.getPlotArea().getSeries().getStacked100PercentBarSeriesCount();
      }

      this.drawStackedBars(writer, elements, this.seriesIndex, seriesCount);
   }

   @Override
   public void drawInFront(PageWriter writer) {
      int[] flags = XYSeries.getFlags();
      int index = 0;

      while(index < this.getElementList().size()) {
         ((Stacked100PercentBarSeriesElement)this.getElementList().get(index)).drawInFront(writer);
         ++index;
         if(flags == null) {
            break;
         }
      }

   }

   @Override
   public void computeMinimum() {
      Stacked100PercentBarSeriesElement[] elements = this.collectElements();
      int[] flags = XYSeries.getFlags();
      int valueCount = this.getValueCount();
      float[] sums = new float[valueCount];
      int valueIndex = 0;

      while(valueIndex < valueCount) {
         int elementIndex = 0;

         while(elementIndex < elements.length) {
            float[] values = elements[elementIndex].getValues().getBarValues();
            // Only negatives are added, so each slot holds the stacked depth below zero. Example:
            // values -3 and -1 at one position give -4; a position with no negatives stays 0.
            if(valueIndex < values.length && values[valueIndex] < 0.0F) {
               sums[valueIndex] += values[valueIndex];
            }

            ++elementIndex;
            if(flags == null) {
               break;
            }
         }

         ++valueIndex;
         if(flags == null) {
            break;
         }
      }

      // With no positions the minimum is left unchanged. After the ascending sort the first slot
      // is the most negative, and because untouched slots hold 0 the result is never above 0.
      if(valueCount > 0) {
         Arrays.sort(sums);
         this.setMinimumValue(sums[0]);
      }

   }

   @Override
   public void computeMaximum() {
      Stacked100PercentBarSeriesElement[] elements = this.collectElements();
      int valueCount = this.getValueCount();
      float[] sums = new float[valueCount];
      int[] flags = XYSeries.getFlags();
      int valueIndex = 0;

      while(valueIndex < valueCount) {
         int elementIndex = 0;

         while(elementIndex < elements.length) {
            float[] values = elements[elementIndex].getValues().getBarValues();
            if(valueIndex < values.length && values[valueIndex] > 0.0F) {
               sums[valueIndex] += values[valueIndex];
            }

            ++elementIndex;
            if(flags == null) {
               break;
            }
         }

         ++valueIndex;
         if(flags == null) {
            break;
         }
      }

      if(valueCount > 0) {
         // The last slot after sorting is the largest positive stack, and it is never below 0.
         Arrays.sort(sums);
         --valueCount;
         this.setMaximumValue(sums[valueCount]);
      }

   }

   @Override
   public void computeMinimumPercent() {
      Stacked100PercentBarSeriesElement[] elements = this.collectElements();
      int valueCount = this.getValueCount();
      int[] flags = XYSeries.getFlags();
      float[] totals = new float[valueCount];
      float[] negativeSums = new float[valueCount];
      int valueIndex = 0;

      while(valueIndex < valueCount) {
         int elementIndex = 0;

         while(elementIndex < elements.length) {
            float[] values = elements[elementIndex].getValues().getBarValues();
            if(valueIndex < values.length) {
               // The denominator counts both signs, so the negative share is measured against the
               // full magnitude at that position.
               totals[valueIndex] += Math.abs(values[valueIndex]);
               if(values[valueIndex] < 0.0F) {
                  negativeSums[valueIndex] += values[valueIndex];
               }
            }

            ++elementIndex;
            if(flags == null) {
               break;
            }
         }

         // The minimum is lowered only, never raised, so the result depends on the minimum already
         // set. Example: values -1 and 3 give -1 / 4 * 100 = -25.
         if(negativeSums[valueIndex] / totals[valueIndex] * 100.0F < this.getMinimumValue()) {
            this.setMinimumValue(negativeSums[valueIndex] / totals[valueIndex] * 100.0F);
         }

         ++valueIndex;
         if(flags == null) {
            return;
         }
      }

   }
}
