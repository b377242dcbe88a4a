/*
 * Holds one side's width, colour and line style, any of which may be unset; each getter falls back
 * to the owning Border for an unset value. The two-style constructor and mergeFrom combine styles
 * property by property, and copyFor copies a side onto another border. Because Float.MIN_VALUE
 * marks an unset width, a width of exactly that value cannot be set explicitly.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;

/**
 * One side of a border. A property that is not set (a null colour or line style, a width of
 * Float.MIN_VALUE) is taken from the border.
 */
public class CellBorderStyle {
   private float width = Float.MIN_VALUE;
   private Color color;
   private LineStyle lineStyle;
   private Border border;

   CellBorderStyle(Border border) {
      this.border = border;
   }

   CellBorderStyle(CellBorderStyle style, CellBorderStyle fallback, Border border) {
      this.border = border;
      // Each property comes from style when set and otherwise from fallback, which may itself be
      // unset, leaving the border to decide.
      this.width = style.width != Float.MIN_VALUE ? style.width : fallback.width;
      this.color = style.color != null ? style.color : fallback.color;
      this.lineStyle = style.lineStyle != null ? style.lineStyle : fallback.lineStyle;
   }

   CellBorderStyle copyFor(Border border) {
      CellBorderStyle copy = new CellBorderStyle(border);
      copy.width = this.width;
      copy.color = this.color;
      copy.lineStyle = this.lineStyle;
      return copy;
   }

   /**
    * Fills only the unset properties. Example: a red side merged with a blue, 2-point style stays
    * red and takes the 2-point width.
    */
   void mergeFrom(CellBorderStyle style) {
      if (width == Float.MIN_VALUE) {
         width = style.width;
      }
      if (color == null) {
         color = style.color;
      }
      if (lineStyle == null) {
         lineStyle = style.lineStyle;
      }
   }

   public Color getColor() {
      return color != null ? color : border.getColor();
   }

   public void setColor(Color color) {
      this.color = color;
   }

   public LineStyle getLineStyle() {
      return lineStyle != null ? lineStyle : border.getLineStyle();
   }

   public void setLineStyle(LineStyle lineStyle) {
      this.lineStyle = lineStyle;
   }

   public float getWidth() {
      return width != Float.MIN_VALUE ? width : border.getWidth();
   }

   public void setWidth(float width) {
      this.width = width;
   }
}
