/*
 * Holds the settings of one border: a width, color and line style shared by all sides, plus one
 * CellBorderStyle per side linked back to this Border. Float.MIN_VALUE marks an unset width and
 * null marks an unset color or line style. These markers let the copy constructor lay one Border
 * over a fallback, let withDefaults fill gaps with 1, black and solid, and let mergeFrom fill gaps
 * from another Border. Each public setter changes the shared value, clears the matching setting on
 * all four sides and discards the BorderOwner's layout cells.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;

public class Border {
   private float width;
   private Color color;
   private LineStyle lineStyle;
   private CellBorderStyle top;
   private CellBorderStyle bottom;
   private CellBorderStyle left;
   private CellBorderStyle right;
   /**
    * Receives the invalidation calls from every setter; copies made by withDefaults keep the same
    * owner.
    */
   private BorderOwner owner;

   Border(BorderOwner owner) {
      // Float.MIN_VALUE is the smallest positive float, not the most negative one, so a width of 0
      // still counts as set.
      this.width = Float.MIN_VALUE;
      this.color = null;
      this.lineStyle = null;
      this.owner = owner;
      // Each side is given this Border so it can refer back to it.
      this.top = new CellBorderStyle(this);
      this.bottom = new CellBorderStyle(this);
      this.left = new CellBorderStyle(this);
      this.right = new CellBorderStyle(this);
   }

   Border(Border border, Border fallback) {
      int flowFlag = TaggablePageElement.secondaryFlowFlag();
      this.width = Float.MIN_VALUE;
      this.color = null;
      this.lineStyle = null;
      // For width, color and line style, the border's value wins and the fallback's is used only
      // when the border's is unset. A nonzero flowFlag restores the border's value whether it is
      // set or not.
      if (border.getWidth() == Float.MIN_VALUE) {
         this.width = fallback.getWidth();
         if (flowFlag != 0) {
            this.width = border.width;
         }
      } else {
         this.width = border.width;
      }

      if (border.getColor() == null) {
         this.color = fallback.getColor();
         if (flowFlag != 0) {
            this.color = border.getColor();
         }
      } else {
         this.color = border.getColor();
      }

      if (border.getLineStyle() == null) {
         this.lineStyle = fallback.getLineStyle();
         if (flowFlag != 0) {
            this.lineStyle = border.getLineStyle();
         }
      } else {
         this.lineStyle = border.getLineStyle();
      }

      topStyle: {
         // A null side on border shares the fallback's side object itself rather than a copy and,
         // with a zero flag, ends the block there. Otherwise a new style is built from both inputs
         // and linked to this Border. The same rule repeats for bottom, left and right.
         if (border.getTop() == null) {
            this.top = fallback.getTop();
            if (flowFlag == 0) {
               break topStyle;
            }
         }
         this.top = new CellBorderStyle(border.getTop(), fallback.getTop(), this);
      }

      bottomStyle: {
         if (border.getBottom() == null) {
            this.bottom = fallback.getBottom();
            if (flowFlag == 0) {
               break bottomStyle;
            }
         }
         this.bottom = new CellBorderStyle(border.getBottom(), fallback.getBottom(), this);
      }

      leftStyle: {
         if (border.getLeft() == null) {
            this.left = fallback.getLeft();
            if (flowFlag == 0) {
               break leftStyle;
            }
         }
         this.left = new CellBorderStyle(border.getLeft(), fallback.getLeft(), this);
      }

      if (border.getRight() == null) {
         this.right = fallback.getRight();
         if (flowFlag == 0) {
            return;
         }
      }
      this.right = new CellBorderStyle(border.getRight(), fallback.getRight(), this);
   }

   /**
    * With useDefaults false, the copy keeps every unset marker. With true, an unset width becomes
    * 1, an unset color black and an unset line style solid, so a border with only its color set
    * copies to width 1, that color and solid.
    */
   Border withDefaults(boolean useDefaults) {
      int flowFlag = TaggablePageElement.secondaryFlowFlag();
      Border copy = new Border(this.owner);
      if (this.width != Float.MIN_VALUE || !useDefaults) {
         copy.width = this.width;
      } else {
         copy.width = 1.0F;
         if (flowFlag != 0) {
            copy.width = this.width;
         }
      }

      if (this.color != null || !useDefaults) {
         copy.color = this.color;
      } else {
         copy.color = Grayscale.getBlack();
         if (flowFlag != 0) {
            copy.color = this.color;
         }
      }

      if (this.lineStyle != null || !useDefaults) {
         copy.lineStyle = this.lineStyle;
      } else {
         copy.lineStyle = LineStyle.getSolid();
         if (flowFlag != 0) {
            copy.lineStyle = this.lineStyle;
         }
      }

      // Each side is copied through copyFor so the new styles point at the copy rather than at
      // this Border.
      copy.top = this.top.copyFor(copy);
      copy.bottom = this.bottom.copyFor(copy);
      copy.left = this.left.copyFor(copy);
      copy.right = this.right.copyFor(copy);
      return copy;
   }

   /**
    * Fills only this Border's unset values from border and lets each side merge with its
    * counterpart; values already set are kept, and border must not be null.
    */
   void mergeFrom(Border border) {
      if(width == Float.MIN_VALUE)
         width = border.width;
      if(color == null)
         color = border.color;
      if(lineStyle == null)
         lineStyle = border.lineStyle;

      top.mergeFrom(border.top);
      bottom.mergeFrom(border.bottom);
      left.mergeFrom(border.left);
      right.mergeFrom(border.right);
   }

   public boolean hasUniformColor() {
      // True when all four sides return the same reference, including all null. It is also true
      // when top, bottom and left are non-null and each equals the next side by equals. A null top
      // color alongside a non-null bottom gives false.
      return (
              this.getTop().getColor() == this.getBottom().getColor()
                      && this.getBottom().getColor() == this.getLeft().getColor()
                      && this.getLeft().getColor() == this.getRight().getColor())
              || this.getTop().getColor() != null
              && this.getTop().getColor().equals(this.getBottom().getColor())
              && this.getBottom().getColor() != null
              && this.getBottom().getColor().equals(this.getLeft().getColor())
              && this.getLeft().getColor() != null
              && this.getLeft().getColor().equals(this.getRight().getColor());
   }

   public boolean hasUniformLineStyle() {
      // Line styles are compared by reference only, so two distinct but equivalent LineStyle
      // objects count as different.
      return this.getTop().getLineStyle() == this.getBottom().getLineStyle()
              && this.getBottom().getLineStyle() == this.getLeft().getLineStyle()
              && this.getLeft().getLineStyle() == this.getRight().getLineStyle();
   }

   public boolean hasUniformWidth() {
      // Widths are compared with ==, so a NaN width on any side makes the result false.
      return this.getTop().getWidth() == this.getBottom().getWidth()
              && this.getBottom().getWidth() == this.getLeft().getWidth()
              && this.getLeft().getWidth() == this.getRight().getWidth();
   }

   BorderOwner getOwner() {
      return this.owner;
   }

   public CellBorderStyle getBottom() {
      return this.bottom;
   }

   public Color getColor() {
      return this.color;
   }

   public CellBorderStyle getLeft() {
      return this.left;
   }

   public LineStyle getLineStyle() {
      return this.lineStyle;
   }

   public CellBorderStyle getRight() {
      return this.right;
   }

   public CellBorderStyle getTop() {
      return this.top;
   }

   public float getWidth() {
      return this.width;
   }

   public void setColor(Color color) {
      this.color = color;
      // Clearing each side's color leaves the border-wide value as the only one set, and nulling
      // the owner's layout cells discards its current layout.
      this.top.setColor((Color)null);
      this.bottom.setColor((Color)null);
      this.left.setColor((Color)null);
      this.right.setColor((Color)null);
      this.owner.setLayoutCells((LayoutCell[][])null);
   }

   public void setLineStyle(LineStyle lineStyle) {
      this.lineStyle = lineStyle;
      this.top.setLineStyle((LineStyle)null);
      this.bottom.setLineStyle((LineStyle)null);
      this.left.setLineStyle((LineStyle)null);
      this.right.setLineStyle((LineStyle)null);
      this.owner.setLayoutCells((LayoutCell[][])null);
   }

   public void setWidth(float width) {
      this.width = width;
      // Unlike the color and line style setters, this one also marks the owner's widths and
      // heights dirty, because a width change can alter sizes.
      this.top.setWidth(Float.MIN_VALUE);
      this.bottom.setWidth(Float.MIN_VALUE);
      this.left.setWidth(Float.MIN_VALUE);
      this.right.setWidth(Float.MIN_VALUE);
      this.owner.setWidthsDirty(true);
      this.owner.setHeightsDirty(true);
      this.owner.setLayoutCells((LayoutCell[][])null);
   }
}
