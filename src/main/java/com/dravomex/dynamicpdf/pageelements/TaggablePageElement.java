package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Base class of the page elements that can be tagged for accessibility.
 */
public abstract class TaggablePageElement extends PageElement {
	private static int setFlag = 1;
	private static int clearFlag;
	private Tag tag;
	private int tagOrder = -1;
	private FormFieldOutput fieldOutput;

	protected TaggablePageElement() {
	}

	public static int primaryFlowFlag() {
		return setFlag;
	}

	public static int secondaryFlowFlag() {
		return clearFlag;
	}

	public static int guardOffset() {
		return setFlag;
	}

	public static int getGuard() {
		return clearFlag;
	}

	/** The element draws itself in its subclass; this base draws nothing. */
	@Override
	public void draw(PageWriter writer) {
	}

	protected void assignId(long id) {
	}

	public byte getElementType() {
		return 0;
	}

	public void registerField(PageWriter writer) {
	}

	/** Asks the licence manager whether the product level the element needs is licensed. */
	protected void setRequiredLicenseLevel(int level) {
		PageWriter.requireLicense(level);
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public int getTagOrder() {
		return tagOrder;
	}

	public void setTagOrder(int tagOrder) {
		this.tagOrder = tagOrder;
	}

	protected FormFieldOutput getFieldOutput() {
		return fieldOutput;
	}

	protected void setFieldOutput(FormFieldOutput fieldOutput) {
		this.fieldOutput = fieldOutput;
	}
}
