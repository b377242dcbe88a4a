package com.dravomex.dynamicpdf.pageelements;

/**
 * A table whose cell layout depends on a border.
 */
interface BorderOwner {
   void setLayoutCells(LayoutCell[][] cells);

   void setWidthsDirty(boolean dirty);

   void setHeightsDirty(boolean dirty);
}
