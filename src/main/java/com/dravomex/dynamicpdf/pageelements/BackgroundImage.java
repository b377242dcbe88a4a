/*
 * Draws one image stretched over the page, either over the whole page edge or over the body inside
 * the margins, less four integer paddings. When the document has a tag, draw wraps the image in
 * marked content and, on first use, creates a background Artifact whose bounding box is the page
 * edge. The path and byte-array constructors load the ImageData and delegate to the main one,
 * which starts with zero padding and useMargins off.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Artifact;
import com.dravomex.dynamicpdf.ArtifactType;
import com.dravomex.dynamicpdf.BoundingBox;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.imaging.ImageData;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.FileNotFoundException;

public class BackgroundImage extends TaggablePageElement {
   private ImageData imageData;
   private int leftPadding;
   private int rightPadding;
   private int topPadding;
   private int bottomPadding;
   private boolean useMargins;

   public BackgroundImage(ImageData imageData) {
      this.leftPadding = 0;
      this.rightPadding = 0;
      this.topPadding = 0;
      this.bottomPadding = 0;
      this.useMargins = false;
      this.imageData = imageData;
   }

   public BackgroundImage(String filePath) throws FileNotFoundException {
      // Throws FileNotFoundException when ImageData.getImage cannot find the path.
      this(ImageData.getImage(filePath));
   }

   public BackgroundImage(byte[] data) {
      this(ImageData.getImage(data));
   }

   @Override
   protected void assignId(long id) {
   }

   @Override
   public void draw(PageWriter pageWriter) {
      int flowFlag = TaggablePageElement.primaryFlowFlag();
      super.draw(pageWriter);
      if (pageWriter.getDocument().getTag() != null) {
         // The artifact is made once and kept as this element's tag, so later draws reuse it with
         // the bounding box from the first draw.
         if (this.getTag() == null) {
            Artifact artifact = new Artifact();
            artifact.setType(ArtifactType.BACKGROUND);
            Dimensions edge = pageWriter.getDimensions().getEdge();
            artifact.setBoundingBox(new BoundingBox(edge.getLeft(), edge.getBottom(), edge.getRight(), edge.getTop()));
            this.setTag(artifact);
         }

         this.getTag().beginMarkedContent(pageWriter, this);
      }

      Dimensions area;
      float width;
      float height;
      drawing: {
         // With useMargins the area is the body less padding: a 500 by 700 body with 10 on every
         // side gives a 480 by 680 image. The break after it leaves the block only when flowFlag
         // is nonzero; otherwise the edge-based drawing below also runs.
         if (this.useMargins) {
            area = pageWriter.getDimensions().getBody();
            width = area.getWidth() - (float)this.rightPadding - (float)this.leftPadding;
            height = area.getHeight() - (float)this.topPadding - (float)this.bottomPadding;
            float pdfX = pageWriter.getDimensions().getPdfX((float)this.leftPadding);
            // pdfY comes from getPdfY at the image height and is then lowered by the top padding.
            float pdfY = pageWriter.getDimensions().getPdfY(height) - (float)this.topPadding;
            this.imageData.draw(pageWriter, pdfX, pdfY, width, height);
            if (flowFlag != 0) {
               break drawing;
            }
         }

         area = pageWriter.getDimensions().getEdge();
         width = area.getWidth() - (float)this.rightPadding - (float)this.leftPadding;
         height = area.getHeight() - (float)this.topPadding - (float)this.bottomPadding;
         // Here the position is the edge's left and top plus the paddings, passed as they are
         // rather than through getPdfX or getPdfY.
         this.imageData.draw(pageWriter, area.getLeft() + (float)this.leftPadding, area.getTop() + (float)this.topPadding, width, height);
      }
      // Closes the marked content opened above, under the same tagged-document test as the begin
      // call.
      if (pageWriter.getDocument().getTag() != null) {
         pageWriter.endMarkedContent();
      }

   }

   public int getBottomPadding() {
      return this.bottomPadding;
   }

   public ImageData getImageData() {
      return this.imageData;
   }

   public int getLeftPadding() {
      return this.leftPadding;
   }

   public int getRightPadding() {
      return this.rightPadding;
   }

   public int getTopPadding() {
      return this.topPadding;
   }

   public boolean getUseMargins() {
      return this.useMargins;
   }

   public void setBottomPadding(int bottomPadding) {
      this.bottomPadding = bottomPadding;
   }

   public void setLeftPadding(int leftPadding) {
      this.leftPadding = leftPadding;
   }

   public void setRightPadding(int rightPadding) {
      this.rightPadding = rightPadding;
   }

   public void setTopPadding(int topPadding) {
      this.topPadding = topPadding;
   }

   public void setUseMargins(boolean useMargins) {
      this.useMargins = useMargins;
   }
}
