package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.ObjectSequence;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/**
 * The items of a list, drawn one below the other.
 */
abstract class ListItemList {
	private ArrayList items = new ArrayList();

	ListItemList(UnorderedSubList subList) {
	}

	void add(ListItem item) {
		items.add(item);
	}

	int size() {
		return items.size();
	}

	ListItem getItem(int index) {
		return (ListItem) items.get(index);
	}

	abstract float drawItems(PageWriter writer, float x, float y, ObjectSequence recordNumber, float autoHeight);

	/** Opens the item's marked content as a list item; drawItem closes it. */
	void tagItem(PageWriter writer, ListItem item, float x, float y, boolean whole) {
		new StructureElement(TagType.getListItem(), true).begin(writer, null);
	}
}
