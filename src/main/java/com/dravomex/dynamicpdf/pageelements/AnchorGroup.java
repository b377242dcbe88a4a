/*
 * Places a fixed-size box of child elements on the page by alignment and draws the children inside
 * it. draw picks x from the Align value and y from the VAlign value, measured against the page
 * body or, with AnchorTo.EDGES, stretched out by the margins. It then shifts the writer's
 * dimensions to that box, lets Group draw the children and resets the dimensions. The constructor
 * anchors to MARGINS, and the setters change fields that the next draw reads.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.VAlign;
import com.dravomex.dynamicpdf.io.PageWriter;

public class AnchorGroup extends Group {
   private float width;
   private float height;
   private Align align;
   private VAlign vAlign;
   private AnchorTo anchorTo;

   public AnchorGroup(float width, float height, Align align, VAlign vAlign) {
      // MARGINS is the default, so x and y are measured from the body unless setAnchorTo changes
      // it.
      this.anchorTo = AnchorTo.MARGINS;
      this.width = width;
      this.height = height;
      this.align = align;
      this.vAlign = vAlign;
   }

   @Override
   public void draw(PageWriter pageWriter) {
      int flowFlag = TaggablePageElement.primaryFlowFlag();
      // An empty group draws nothing and leaves the writer's dimensions untouched.
      if (this.hasPageElements()) {
         int alignValue = this.align.getValue();
         float y = 0.0F;
         float x;
         horizontal: {
            centered: {
               // Align value 0 takes the else branch, value 2 enters at the right-hand assignment
               // below, and any other value breaks straight to the centered case. Each break
               // guarded by flowFlag leaves the block only when that flag is nonzero; when it is
               // zero, control falls on to the next assignment, which overwrites x.
               if (alignValue != 0) {
                  if (alignValue != 2) {
                     break centered;
                  }
               } else {
                  if (this.anchorTo != AnchorTo.EDGES) {
                     x = 0.0F;
                     break horizontal;
                  }
                  x = 0.0F - pageWriter.getDimensions().getLeftMargin();
                  if (flowFlag != 0) {
                     break horizontal;
                  }
               }
               // Example: a body width of 500 and a group width of 100 give x = 400; with EDGES
               // and a right margin of 36, x becomes 436.
               x = pageWriter.getDimensions().getBody().getWidth() - this.width;
               if (this.anchorTo != AnchorTo.EDGES) {
                  break horizontal;
               }
               x += pageWriter.getDimensions().getRightMargin();
               if (flowFlag != 0) {
                  break horizontal;
               }
            }
            // The same numbers centered give (500 - 100) / 2 = 200; with EDGES the shift is half
            // of right margin minus left margin, so equal margins leave it at 200.
            x = (pageWriter.getDimensions().getBody().getWidth() - this.width) / 2.0F;
            if (this.anchorTo == AnchorTo.EDGES) {
               x += (pageWriter.getDimensions().getRightMargin() - pageWriter.getDimensions().getLeftMargin()) / 2.0F;
            }
         }

         int vAlignValue = this.vAlign.getValue();
         vertical: {
            middle: {
               // Mirrors the horizontal case: VAlign value 1 keeps y at 0 on MARGINS or sets it to
               // minus the top margin on EDGES, value 3 uses body height minus group height, and
               // any other value centers.
               if (vAlignValue != 1) {
                  if (vAlignValue != 3) {
                     break middle;
                  }
               } else {
                  if (this.anchorTo != AnchorTo.EDGES) {
                     break vertical;
                  }
                  y = 0.0F - pageWriter.getDimensions().getTopMargin();
                  if (flowFlag != 0) {
                     break vertical;
                  }
               }
               y = pageWriter.getDimensions().getBody().getHeight() - this.height;
               if (this.anchorTo != AnchorTo.EDGES) {
                  break vertical;
               }
               y += pageWriter.getDimensions().getBottomMargin();
               if (flowFlag != 0) {
                  break vertical;
               }
            }
            y = (pageWriter.getDimensions().getBody().getHeight() - this.height) / 2.0F;
            if (this.anchorTo == AnchorTo.EDGES) {
               y += (pageWriter.getDimensions().getBottomMargin() - pageWriter.getDimensions().getTopMargin()) / 2.0F;
            }
         }

         // The shift must come before super.draw so children lay out inside the box, and the reset
         // after it so later elements see the original dimensions.
         pageWriter.setDimensionsShift(x, y, this.width, this.height);
         super.draw(pageWriter);
         pageWriter.resetDimensions();
      }
   }

   public Align getAlign() {
      return this.align;
   }

   public AnchorTo getAnchorTo() {
      return this.anchorTo;
   }

   public float getHeight() {
      return this.height;
   }

   public VAlign getVAlign() {
      return this.vAlign;
   }

   public float getWidth() {
      return this.width;
   }

   public void setAlign(Align align) {
      this.align = align;
   }

   public void setAnchorTo(AnchorTo anchorTo) {
      this.anchorTo = anchorTo;
   }

   public void setHeight(float height) {
      this.height = height;
   }

   public void setVAlign(VAlign vAlign) {
      this.vAlign = vAlign;
   }

   public void setWidth(float width) {
      this.width = width;
   }
}
