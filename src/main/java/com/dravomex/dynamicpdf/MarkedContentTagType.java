package com.dravomex.dynamicpdf;

/**
 * A tag type that marks content without a structure element.
 */
public class MarkedContentTagType extends TagType {
	private final String name;

	MarkedContentTagType(String name) {
		this.name = name;
	}
}
