package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.ScalarDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.ScalarDataLabelPosition;
import com.dravomex.dynamicpdf.pageelements.charting.SeriesBase;

public class PieSeries extends SeriesBase {

   private static final String[] decodedStrings;

   // XORs each character with a key that depends on its position and on the given key.
   private static String decodeString(int key, char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int mask;
         switch(index % 7) {
         case 0:
            mask = 22;
            break;
         case 1:
            mask = 109;
            break;
         case 2:
            mask = 248;
            break;
         case 3:
            mask = 137;
            break;
         case 4:
            mask = 81;
            break;
         case 5:
            mask = 181;
            break;
         default:
            mask = 132;
         }

         chars[index] = (char)(current ^ (mask ^ key));
      }

      return (new String(chars)).intern();
   }

   private static char[] toCharArrayPadded(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 132;
      }

      return chars;
   }

   static {
      // Each entry is stored as a length character followed by the encoded text.
      String[] strings = new String[2];
      int index = 0;
      char length = '\u0005';
      int start = -1;

      while(true) {
         ++start;
         int end = length + start;
         String decoded = decodeString(11, toCharArrayPadded("".substring(start, end)));
         int nextIndex = index + 1;
         strings[index] = decoded;
         if(end >= 10) {
            break;
         }

         length = "".charAt(end);
         start = end;
         index = nextIndex;
      }

      decodedStrings = strings;
   }
   private Color borderColor;
   private float borderWidth;
   private SeriesLabel label;
   private ScalarDataLabel dataLabel;
   private PieSeriesElementList elements;
   private ScalarDataLabelPosition dataLabelPosition;
   private float x;
   private float y;
   private float height;
   private float width;
   private float xOffset;
   private float yOffset;
   private float radius;
   private int elementIndex;
   private float startAngle;
   private String valueFormat;
   private String percentageFormat;
   private boolean radiusSet;


   public PieSeries() {
      this((SeriesLabel)null, 0.0F, (Color)null, (Legend)null);
   }

   public PieSeries(float borderWidth, Color borderColor) {
      this((SeriesLabel)null, borderWidth, borderColor, (Legend)null);
   }

   public PieSeries(float borderWidth, Color borderColor, Legend legend) {
      this((SeriesLabel)null, borderWidth, borderColor, legend);
   }

   public PieSeries(Legend legend) {
      this((SeriesLabel)null, 0.0F, (Color)null, legend);
   }

   public PieSeries(SeriesLabel label) {
      this(label, 0.0F, (Color)null, (Legend)null);
   }

   public PieSeries(SeriesLabel label, float borderWidth, Color borderColor, Legend legend) {
      this.dataLabelPosition = ScalarDataLabelPosition.OUTSIDE;
      this.startAngle = 0.0F;
      this.xOffset = -1.0F;
      this.yOffset = -1.0F;
      this.radius = -1.0F;
      this.x = -1.0F;
      this.y = -1.0F;
      this.width = -1.0F;
      this.height = -1.0F;
      String[] strings = decodedStrings;
      this.valueFormat = strings[1];
      this.percentageFormat = strings[0];
      this.radiusSet = false;
      this.label = label;
      super.setDrawBehindAxis(true);
      if(legend != null) {
         super.setLegend(legend);
      }

      this.borderWidth = borderWidth;
      this.borderColor = borderColor;
      this.elements = new PieSeriesElementList(this);
   }

   // Computes the size of this series' cell in the plot area from the number of pie series.
   private void computeSliceSize(float seriesCount) {
      int[] flags = XYSeries.getFlags();
      float widthFactor = 1.0F;
      float heightFactor;
      if(seriesCount == 1.0F && flags != null) {
         heightFactor = 1.0F;
      } else {
         float factor;
         if(seriesCount == 2.0F) {
            if(this.getPlotArea().getWidth() >= this.getPlotArea().getHeight()) {
               factor = 1.0F / seriesCount;
               if(flags != null) {
                  heightFactor = 1.0F;
                  widthFactor = factor;
                  this.width = this.getPlotArea().getWidth() * widthFactor;
                  this.height = this.getPlotArea().getHeight() * heightFactor;
                  return;
               }
            }

            heightFactor = 1.0F / seriesCount;
            if(flags != null) {
               this.width = this.getPlotArea().getWidth() * widthFactor;
               this.height = this.getPlotArea().getHeight() * heightFactor;
               return;
            }
         }

         if(this.getPlotArea().getWidth() >= this.getPlotArea().getHeight()) {
            if(seriesCount % 2.0F == 0.0F) {
               factor = 1.0F / (seriesCount / 2.0F);
               if(flags == null) {
                  factor = 1.0F / ((int)seriesCount / 2 + 1);
               }
            } else {
               factor = 1.0F / ((int)seriesCount / 2 + 1);
            }

            if(flags != null) {
               heightFactor = 0.5F;
               widthFactor = factor;
               this.width = this.getPlotArea().getWidth() * widthFactor;
               this.height = this.getPlotArea().getHeight() * heightFactor;
               return;
            }
         }

         if(seriesCount % 2.0F == 0.0F) {
            heightFactor = 1.0F / (seriesCount / 2.0F);
            if(flags == null) {
               heightFactor = 1.0F / ((int)seriesCount / 2 + 1);
            }
         } else {
            heightFactor = 1.0F / ((int)seriesCount / 2 + 1);
         }

         widthFactor = 0.5F;
      }

      this.width = this.getPlotArea().getWidth() * widthFactor;
      this.height = this.getPlotArea().getHeight() * heightFactor;
   }

   void setRadiusValue(float radius) {
      this.radius = radius;
   }

   void setElementIndex(int elementIndex) {
      this.elementIndex = elementIndex;
   }

   @Override
   public void drawBehindAxis(PageWriter writer) {
      this.elements.drawBehindAxis(writer);
   }

   boolean isRadiusSet() {
      return this.radiusSet;
   }

   @Override
   public void drawInFront(PageWriter writer) {
      this.elements.drawInFront(writer);
      SeriesLabel seriesLabel = this.label;
      if(seriesLabel != null && seriesLabel.getText() != null) {
         this.label.draw(writer, this.x, this.y, this.width, this.height);
      }
   }

   boolean hasCustomRadius() {
      return this.radiusSet;
   }

   void layoutElements() {
      int[] flags = XYSeries.getFlags();
      float seriesCount = this.getPlotArea().getSeries().getPieSeriesCount();
      if(this.x == -1.0F || this.y == -1.0F || this.width == -1.0F || this.height == -1.0F) {
         this.computeSliceSize(seriesCount);
         float offsetY = 0.0F;
         float offsetX;
         layout: {
            float rowOffset;
            if(seriesCount == 2.0F) {
               if(this.getPlotArea().getWidth() >= this.getPlotArea().getHeight()) {
                  offsetX = this.width * this.elementIndex;
                  if(flags != null) {
                     break layout;
                  }

                  offsetY = offsetX;
               }

               rowOffset = this.height * this.elementIndex;
               if(flags != null) {
                  offsetX = offsetY;
                  offsetY = rowOffset;
                  break layout;
               }
            } else {
               rowOffset = 0.0F;
            }

            if(this.getPlotArea().getWidth() >= this.getPlotArea().getHeight()) {
               int index = this.elementIndex;
               float half = seriesCount / 2.0F;
               if(index < half) {
                  offsetY = index * this.width;
                  if(flags != null) {
                     offsetX = offsetY;
                     offsetY = rowOffset;
                     break layout;
                  }
               }

               offsetX = this.width * (this.elementIndex % (int)Math.ceil(half));
               offsetY = this.height * 1.0F;
               if(flags != null) {
                  break layout;
               }
            } else {
               offsetX = offsetY;
            }

            int index = this.elementIndex;
            float half = seriesCount / 2.0F;
            if(index < half) {
               offsetY = index * this.height;
               if(flags == null) {
                  offsetX = this.width * 1.0F;
                  offsetY = this.height * (this.elementIndex % (int)Math.ceil(half));
               }
            } else {
               offsetX = this.width * 1.0F;
               offsetY = this.height * (this.elementIndex % (int)Math.ceil(half));
            }
         }

         this.x = this.getPlotArea().getX() + offsetX;
         this.y = this.getPlotArea().getY() + offsetY;
      }

      if((this.xOffset != -1.0F || this.yOffset != -1.0F) && this.radius == -1.0F) {
         float currentHeight = this.height;
         if(currentHeight / 2.0F < this.width / 2.0F) {
            this.setRadius(currentHeight / 2.0F - 5.0F);
            if(flags == null) {
               this.setRadius(this.width / 2.0F - 5.0F);
            }
         } else {
            this.setRadius(this.width / 2.0F - 5.0F);
         }
      }

      if(this.xOffset == -1.0F) {
         this.xOffset = this.x + this.width / 2.0F;
      }

      if(this.yOffset == -1.0F) {
         this.yOffset = this.y + this.height / 2.0F;
      }

      SeriesLabel seriesLabel = this.label;
      if(seriesLabel != null && seriesLabel.getText() != null) {
         this.label.initialize(this.getPlotArea().getChart());
      }

      float centerX = this.xOffset;
      if(this.radius == -1.0F) {
         if(this.dataLabelPosition == ScalarDataLabelPosition.OutsideWithConnectors) {
            float savedHeight = this.height;
            SeriesLabel currentLabel = this.label;
            if(currentLabel != null && currentLabel.getText() != null) {
               this.height -= this.label.getRequiredHeight(this.width);
            }

            float availableHeight = this.height;
            if(availableHeight / 2.0F < this.width / 2.0F) {
               this.radius = availableHeight / 2.0F - 5.0F;
               if(flags == null) {
                  this.radius = this.width / 2.0F - 5.0F;
               }
            } else {
               this.radius = this.width / 2.0F - 5.0F;
            }

            this.elements.layout();
            this.elements.prepareLabels();
            if(this.elements.hasLabels()) {
               this.elements.splitLabels();
               this.elements.measureLabels();
               float leftWidth = this.elements.getMaxLeftLabelWidth();
               float maxLabelWidth = Math.max(this.elements.getMaxRightLabelWidth(), leftWidth);
               float distance = this.radius + 10.0F;
               float halfLabelWidth = maxLabelWidth / 2.0F;
               // Label columns are placed on the left (angle pi) and right (angle 0) of the pie.
               float leftX = (distance + halfLabelWidth) * (float)Math.cos(Math.PI) + centerX;
               float rightX = (this.radius + 10.0F + halfLabelWidth) * (float)Math.cos(0.0D) + centerX;
               this.elements.setLabelColumns(leftX, rightX);
            }

            this.height = savedHeight;
            if(flags != null) {
               return;
            }
         }

         float savedHeight = this.height;
         SeriesLabel currentLabel = this.label;
         if(currentLabel != null && currentLabel.getText() != null) {
            this.height -= this.label.getRequiredHeight(this.width);
         }

         float availableHeight = this.height;
         if(availableHeight / 2.0F < this.width / 2.0F) {
            this.radius = availableHeight / 2.0F - 5.0F;
            if(flags == null) {
               this.radius = this.width / 2.0F - 5.0F;
            }
         } else {
            this.radius = this.width / 2.0F - 5.0F;
         }

         this.elements.layout();
         this.height = savedHeight;
         if(flags != null) {
            return;
         }
      }

      if(this.dataLabelPosition == ScalarDataLabelPosition.OutsideWithConnectors) {
         this.elements.layout();
         this.elements.prepareLabels();
         if(this.elements.hasLabels()) {
            this.elements.splitLabels();
            this.elements.measureLabels();
         }

         float leftX = (this.radius + 10.0F) * (float)Math.cos(Math.PI) + centerX;
         float rightX = centerX + (this.radius + 10.0F) * (float)Math.cos(0.0D);
         this.elements.setLabelColumns(leftX, rightX);
      }
   }

   public Color getBorderColor() {
      return this.borderColor;
   }

   public float getBorderWidth() {
      return this.borderWidth;
   }

   public ScalarDataLabel getDataLabel() {
      return this.dataLabel;
   }

   public ScalarDataLabelPosition getDataLabelPosition() {
      return this.dataLabelPosition;
   }

   public PieSeriesElementList getElements() {
      return this.elements;
   }

   public float getHeight() {
      return this.height;
   }

   public SeriesLabel getLabel() {
      return this.label;
   }

   public String getPercentageFormat() {
      return this.percentageFormat;
   }

   public float getRadius() {
      return this.radius;
   }

   public float getStartAngle() {
      return this.startAngle;
   }

   public String getValueFormat() {
      return this.valueFormat;
   }

   public float getWidth() {
      return this.width;
   }

   public float getX() {
      return this.x;
   }

   public float getXOffset() {
      return this.xOffset;
   }

   public float getY() {
      return this.y;
   }

   public float getYOffset() {
      return this.yOffset;
   }

   public void setArea(float x, float y, float width, float height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public void setBorderColor(Color borderColor) {
      this.borderColor = borderColor;
   }

   public void setBorderWidth(float borderWidth) {
      this.borderWidth = borderWidth;
   }

   public void setDataLabel(ScalarDataLabel dataLabel) {
      this.dataLabel = dataLabel;
   }

   public void setDataLabelPosition(ScalarDataLabelPosition dataLabelPosition) {
      this.dataLabelPosition = dataLabelPosition;
   }

   public void setLabel(SeriesLabel label) {
      this.label = label;
   }

   public void setPercentageFormat(String percentageFormat) {
      this.percentageFormat = percentageFormat;
   }

   public void setRadius(float radius) {
      this.radius = radius;
      this.radiusSet = true;
   }

   public void setStartAngle(float startAngle) {
      this.startAngle = startAngle;
   }

   public void setValueFormat(String valueFormat) {
      this.valueFormat = valueFormat;
   }

   public void setXOffset(float xOffset) {
      this.xOffset = xOffset;
   }

   public void setYOffset(float yOffset) {
      this.yOffset = yOffset;
   }
}
