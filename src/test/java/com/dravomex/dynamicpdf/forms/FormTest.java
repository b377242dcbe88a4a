/*
 * Checks that getFieldList, given name parts and a depth, creates parent fields only once: two
 * names under address.home share one child list and one top-level field.
 */
package com.dravomex.dynamicpdf.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FormTest {

	@Test
	public void dottedNamesShareTheirParentFields() {
		Form form = new Form();
		FormFieldList street = form.getFieldList(new String[] { "address", "home", "street" }, 2);
		assertSame(street, form.getFieldList(new String[] { "address", "home", "city" }, 2));
		assertEquals(1, form.getFields().size());
		FormField address = form.getFields().get(0);
		assertEquals("address", address.getName());
		assertSame(street, address.getChildFields().getFormField("home").getChildFields());
	}
}
