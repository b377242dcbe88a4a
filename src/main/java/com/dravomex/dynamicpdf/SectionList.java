/*
 * Keeps the ordered sections of a document and tracks the one still open. The list is created
 * lazily by the first add or begin. If pages already exist at that moment, an implicit default
 * section is inserted ahead of the new one to hold them. Starting any section first closes the
 * open one, setting its page total from the page count where it ends. draw writes the sections as
 * a dictionary holding an array of each section's own output, and writes nothing if no section was
 * ever started.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

public class SectionList {

	/**
	 * Stays null until the first add or begin; size reports 0 and draw returns early while it is
	 * null.
	 */
	private ArrayList sections;
	private Document document;
	/**
	 * The section still open; the next add or begin closes it through endSection before replacing
	 * it.
	 */
	private Section currentSection;

	private static final String message = decode(128, toChars(""));
	private static byte[] sectionKey = new byte[] {};
	private static byte[] kidsKey = new byte[] {};

	SectionList(Document document) {
		this.document = document;
	}

	private static String decode(int key, char[] data) {
		char result;
		for (int counter = 0, length = data.length; counter < length; data[counter++] = result) {
			char symbol = data[counter];
			int code;
			switch (counter % 7) {
			case 0: {
				code = 201;
				break;
			}
			case 1: {
				code = 193;
				break;
			}
			case 2: {
				code = 221;
				break;
			}
			case 3: {
				code = 162;
				break;
			}
			case 4: {
				code = 138;
				break;
			}
			case 5: {
				code = 77;
				break;
			}
			default: {
				code = 145;
			}
			}
			result = (char) (symbol ^ (code ^ key));
		}
		return new String(data).intern();
	}

	private static char[] toChars(String src) {
		char[] data = src.toCharArray();
		if (data.length < 2) {
			data[0] ^= 145;
		}
		return data;
	}

	public Section getCurrent() {
		return currentSection;
	}
	
	/**
	 * Turns an out-of-range index from the list into a GeneratorException that carries the
	 * original error text.
	 */
	public Section get(int index) {
		try {
			return (Section) sections.get(index);
		} catch (IndexOutOfBoundsException e) {
			throw new GeneratorException(message + e);
		}
	}
	
	/**
	 * The caller supplies a section whose start index is already set; totalPages is the page count
	 * at which the previous section ends.
	 */
	public void add(int totalPages, Section section) {
		if (sections == null) {
			sections = new ArrayList();
			// Pages added before the first section would belong to no section, so a default
			// section is inserted to cover them.
			if (document.getPages().size() > 0) {
				currentSection = new Section();
				sections.add(currentSection);
			}	
		}
		if (currentSection != null) {
			endSection(totalPages);
		}
		currentSection = section;
		sections.add(currentSection);
	}
	
	public int size() {
		return sections == null ? 0 : sections.size();
	}
	
	/**
	 * The total is relative to the section's start: a section starting at page index 3 and closed
	 * at 10 pages covers 7 pages. currentSection must be non-null; add and begin check this before
	 * calling.
	 */
	public void endSection(int totalPages) {
		currentSection.setTotalPages(totalPages - currentSection.getPageIndex());
	}

	public Section begin() {
		return begin(NumberingStyle.NUMERIC, "", null);
	}

	public Section begin(NumberingStyle numberingStyle) {
		return begin(numberingStyle, "", null);
	}

	public Section begin(NumberingStyle numberingStyle, Template template) {
		return begin(numberingStyle, "", template);
	}

	public Section begin(NumberingStyle numberingStyle, String text) {
		return begin(numberingStyle, text, null);
	}

	/**
	 * The new section starts at the current page count, which is the index of the next page, and
	 * the previous one closes at that same count, so consecutive ranges meet without a gap.
	 */
	public Section begin(NumberingStyle numberingStyle, String text,
			Template template) {
		if (sections == null) {
			sections = new ArrayList();
			if (document.getPages().size() > 0) {
				currentSection = new Section();
				sections.add(currentSection);
			}
		}
		if (currentSection != null) {
			endSection(document.getPages().size());
		}
		currentSection = new Section(document.getPages().size(), numberingStyle,
				text, template);
		sections.add(currentSection);
		return currentSection;
	}

	public Section begin(Template template) {
		return begin(NumberingStyle.NUMERIC, "", template);
	}

	public Section begin(String text) {
		return begin(NumberingStyle.NUMERIC, text, null);
	}

	public Section begin(String text, Template template) {
		return begin(NumberingStyle.NUMERIC, text, template);
	}

	public void draw(DocumentWriter streamWriter) {
		int guard = Enums.getGuard();
		if (sections == null) {
			return;
		}
		streamWriter.writeName(sectionKey);
		streamWriter.writeDictionaryOpen();
		streamWriter.writeName(kidsKey);
		streamWriter.writeArrayOpen();
		for (int counter = 0, length = sections.size(); counter < length; ++counter) {
			((Section) sections.get(counter)).draw(streamWriter);
			if (guard == 0) {
				break;
			}
		}
		streamWriter.writeArrayClose();
		streamWriter.writeDictionaryClose();
	}

}
