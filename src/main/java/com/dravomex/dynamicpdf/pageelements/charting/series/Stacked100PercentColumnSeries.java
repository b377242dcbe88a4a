/*
 * Draws a 100%-stacked column series and computes the value range its axis needs, in the same way
 * as the bar form but reading getColumnValues. collectElements builds a typed array from the
 * element list and prepares each element's values, and every other method works on that array.
 * drawBehindAxis chooses a series count and calls drawStackedColumns, which sums absolute values
 * per position and passes those totals to each element's draw. The min, max and min-percent
 * methods stack negative values, stack positive values, and measure the negative share per
 * position.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Arrays;

public class Stacked100PercentColumnSeries extends Stacked100PercentSeries {

   /**
    * Index of this series among the stacked column series, given to every element's draw; it is 0
    * until setSeriesIndex sets it.
    */
   private int seriesIndex;


   Stacked100PercentColumnSeries(XAxis xAxis, YAxis yAxis) {
      super(xAxis, yAxis);
      // Columns are painted in drawBehindAxis, while drawInFront only forwards to the elements.
      super.setDrawBehindAxis(true);
   }

   private void drawStackedColumns(PageWriter writer, Stacked100PercentColumnSeriesElement[] elements, int index, int seriesCount) {
      // Totals are sized by getValueCount; an element whose values are shorter adds nothing past
      // its own length. Example: [2, -5] and [4] give totals [6, 5].
      float[] totals = new float[this.getValueCount()];
      int[] flags = XYSeries.getFlags();
      int valueIndex = 0;

      // Sum of the absolute values at each position, used as the 100% reference.
      while(valueIndex < totals.length) {
         int elementIndex = 0;

         while(elementIndex < elements.length) {
            float[] values = elements[elementIndex].getValues().getColumnValues();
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
         // Each element receives the shared totals together with the whole array and its own index
         // in it.
         elements[elementIndex].draw(writer, elements, elementIndex, index, seriesCount, totals);
         ++elementIndex;
         if(flags == null) {
            break;
         }
      }

   }

   private Stacked100PercentColumnSeriesElement[] collectElements() {
      Stacked100PercentColumnSeriesElement[] elements = new Stacked100PercentColumnSeriesElement[this.getElementList().size()];
      int[] flags = XYSeries.getFlags();
      int index = 0;

      while(index < this.getElementList().size()) {
         elements[index] = (Stacked100PercentColumnSeriesElement)this.getElementList().get(index);
         // prepare runs before any getColumnValues read, and it runs again every time a draw or
         // range method calls collectElements.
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
      Stacked100PercentColumnSeriesElement[] elements = this.collectElements();
      int[] flags = XYSeries.getFlags();
      int seriesCount;
      // Date-time subclasses are counted among date-time stacked 100% column series; other
      // instances use the plain stacked 100% column count.
      if(this instanceof DateTime100PercentStackedColumnSeries) {
         seriesCount = this.getPlotArea().getSeries().getDateTimeStacked100PercentColumnSeriesCount();
         if(flags == null) {
            seriesCount = this.getPlotArea().getSeries().getStacked100PercentColumnSeriesCount();
         }
      } else {
         seriesCount = this.getPlotArea().getSeries().getStacked100PercentColumnSeriesCount();
      }

      this.drawStackedColumns(writer, elements, this.seriesIndex, seriesCount);
   }

   @Override
   public void drawInFront(PageWriter writer) {
      int[] flags = XYSeries.getFlags();
      int index = 0;

      while(index < this.getElementList().size()) {
         ((Stacked100PercentColumnSeriesElement)this.getElementList().get(index)).drawInFront(writer);
         ++index;
         if(flags == null) {
            break;
         }
      }

   }

   @Override
   public void computeMinimum() {
      Stacked100PercentColumnSeriesElement[] elements = this.collectElements();
      int[] flags = XYSeries.getFlags();
      int valueCount = this.getValueCount();
      float[] sums = new float[valueCount];
      int valueIndex = 0;

      while(valueIndex < valueCount) {
         int elementIndex = 0;

         while(elementIndex < elements.length) {
            float[] values = elements[elementIndex].getValues().getColumnValues();
            // Only values below zero are added. Example: -2 and -6 at one position give -8, and a
            // position without negatives stays 0.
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

      // If there are no positions the minimum stays as it was. Otherwise the first slot after
      // sorting is the lowest, and it is never positive because untouched slots remain 0.
      if(valueCount > 0) {
         Arrays.sort(sums);
         this.setMinimumValue(sums[0]);
      }

   }

   @Override
   public void computeMaximum() {
      Stacked100PercentColumnSeriesElement[] elements = this.collectElements();
      int valueCount = this.getValueCount();
      float[] sums = new float[valueCount];
      int[] flags = XYSeries.getFlags();
      int valueIndex = 0;

      while(valueIndex < valueCount) {
         int elementIndex = 0;

         while(elementIndex < elements.length) {
            float[] values = elements[elementIndex].getValues().getColumnValues();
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
         // The largest positive stack is the last slot after the ascending sort, and it is at
         // least 0.
         Arrays.sort(sums);
         --valueCount;
         this.setMaximumValue(sums[valueCount]);
      }

   }

   @Override
   public void computeMinimumPercent() {
      Stacked100PercentColumnSeriesElement[] elements = this.collectElements();
      int valueCount = this.getValueCount();
      float[] totals = new float[valueCount];
      int[] flags = XYSeries.getFlags();
      float[] negativeSums = new float[valueCount];
      int valueIndex = 0;

      while(valueIndex < valueCount) {
         int elementIndex = 0;

         while(elementIndex < elements.length) {
            float[] values = elements[elementIndex].getValues().getColumnValues();
            if(valueIndex < values.length) {
               // Absolute values of both signs make up the denominator that the negative share is
               // measured against.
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

         // This only ever lowers the stored minimum, so the earlier minimum matters. Example:
         // values -3 and 1 give -3 / 4 * 100 = -75.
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
