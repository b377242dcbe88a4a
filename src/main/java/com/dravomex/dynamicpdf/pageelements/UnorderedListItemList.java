/*
 * Draws the items of an unordered list into the vertical space left in the current part, drawing a
 * bullet in the owning sublist's style where an item begins. An optional record sequence gives the
 * item index to resume from and whether that item starts here or continues from an earlier part.
 * The return value is the y position after the last item drawn.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.ObjectSequence;
import com.dravomex.dynamicpdf.io.PageWriter;

public class UnorderedListItemList extends ListItemList
{

    private UnorderedSubList subList;

    UnorderedListItemList(UnorderedSubList parentSubList)
    {
        super(parentSubList);
        subList = parentSubList;
    }

    @Override
    float drawItems(PageWriter writer, float x, float y, ObjectSequence recordNumber, float autoHeight)
    {
        int listItemOpenIndex = 0;
        // 0: item starts here, -1: item lies outside this part, > 0: item continues from a previous part
        int itemState = 0;
        // pop removes the resume index before the clone is taken, so rn keeps the remaining
        // positions for measuring height.
        ObjectSequence rn = recordNumber;
        if (recordNumber != null)
        {
            Integer listItemNumber = (Integer) recordNumber.pop();
            if (listItemNumber != null)
            {
                listItemOpenIndex = listItemNumber.intValue();
            }
            rn = recordNumber.cloneMe();
            // When the front sits two from the end, the next entry gives the state of the first
            // item.
            if (recordNumber.length() - 2 == recordNumber.getFront())
            {
                itemState = (Integer) recordNumber.getNext();
            }
        }
        int i = listItemOpenIndex;
        for (; i <= super.size() - 1; i++)
        {
            ListItem listItem = super.getItem(i);
            if (recordNumber != null)
            {
                // A front further back marks the item as outside this part; a front at the last
                // slot means the item starts fresh.
                if (recordNumber.getFront() < recordNumber.length() - 2)
                {
                    itemState = -1;
                }
                else if (recordNumber.length() - 1 == recordNumber.getFront())
                {
                    itemState = 0;
                }
            }
            if (writer.getDocument().getTag() != null)
            {
                // The flag matches the single-line stop test below, so tagItem is told when a new
                // single-line item will not fit.
                tagItem(writer, listItem, x, y, (listItem.getLineCount() == 1) && (listItem.getLeading() + listItem.getListItemTopMargine() + listItem.getListItemBottomMargine() > autoHeight) && (itemState == 0));
            }
            float requiredHeight = listItem.getRequiredHeight(rn);
            // The whole item fits: draw it, then shrink the remaining height by what it needs.
            if (requiredHeight < autoHeight)
            {
                if ((itemState == 0) && (subList.getBulletStyle() != UnorderedListStyle.NONE))
                {
                    subList.getBulletStyle().drawBullet(writer, x, y + listItem.getListItemTopMargine(), listItem, subList.getBulletStyle());
                }
                y = listItem.drawItem(writer, x, y, autoHeight, recordNumber);
                autoHeight -= requiredHeight;
            }
            else
            {
                // Stops before drawing when even the first line will not fit. A new multi-line
                // item needs leading plus top margin, a new single-line item also needs the bottom
                // margin, and a continued item needs one leading. With leading 14 and margins of
                // 2, a single-line item needs 18, so 16 left stops the loop.
                if (((listItem.getLineCount() > 1) && (listItem.getLeading() + listItem.getListItemTopMargine() > autoHeight) && (itemState == 0)) || ((listItem.getLineCount() == 1) && (listItem.getLeading() + listItem.getListItemTopMargine() + listItem.getListItemBottomMargine() > autoHeight) && (itemState == 0)) || ((itemState > 0) && (listItem.getLeading() > autoHeight)))
                {
                    break;
                }
                if ((itemState == 0) && (subList.getBulletStyle() != UnorderedListStyle.NONE))
                {
                    subList.getBulletStyle().drawBullet(writer, x, y + listItem.getListItemTopMargine(), listItem, subList.getBulletStyle());
                }
                // Draws the part of the item that fits, then ends the loop, since no height
                // remains for later items.
                y = listItem.drawItem(writer, x, y, autoHeight, recordNumber);

                break;
            }
        }
        return y;
    }

}
