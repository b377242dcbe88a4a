package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertEquals;

import com.dravomex.dynamicpdf.io.DocumentResourceList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class StructureTreeTest {

	@Test
	public void taggedContentReachesTheParentTree() throws Exception {
		Document document = new Document();
		StructureTree tree = new StructureTree();
		document.setTag(tree);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DocumentWriter writer = new DocumentWriter(out, document);
		writer.setResources(new DocumentResourceList(10), new int[] { 7 });
		PageWriter page = new PageWriter(writer, null, 1, null);

		StructureElement section = new StructureElement(new StandardTagType("Sect"), true);
		StructureElement paragraph = new StructureElement(new StandardTagType("P"), true);
		paragraph.setParent(section);
		paragraph.begin(page, null);
		Tag.end(page);
		paragraph.begin(page, null);
		Tag.end(page);
		assertEquals("/P <</MCID 0>> BDC\nEMC\n/P <</MCID 1>> BDC\nEMC\n",
				new String(page.getContent(), 0, page.getLength(), "ISO-8859-1"));

		tree.add(section);
		assertEquals(4, tree.assignObjectNumbers(writer.getNextObjectNumber()));
		tree.draw(writer);
		writer.flush();
		String pdf = out.toString("ISO-8859-1").replaceAll("\\s+", " ");
		assertEquals("1 0 obj <</Type /StructTreeRoot /K [2 0 R] /ParentTree 4 0 R>> endobj "
				+ "2 0 obj <</Type /StructElem /S /Sect /P 1 0 R /K [3 0 R]>> endobj "
				+ "3 0 obj <</Type /StructElem /S /P /P 2 0 R /K [<</Type /MCR /Pg 7 0 R /MCID 0>> "
				+ "<</Type /MCR /Pg 7 0 R /MCID 1>>]>> endobj "
				+ "4 0 obj <</Nums [0 [3 0 R 3 0 R]]>> endobj ", pdf);
	}
}
