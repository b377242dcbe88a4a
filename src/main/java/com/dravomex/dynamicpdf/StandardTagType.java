package com.dravomex.dynamicpdf;

/**
 * One of the standard structure types of tagged PDF.
 */
public class StandardTagType extends TagType {
	private final String name;

	StandardTagType(String name) {
		this.name = name;
	}

	boolean isStandard() {
		return true;
	}

	String getName() {
		return name;
	}
}
