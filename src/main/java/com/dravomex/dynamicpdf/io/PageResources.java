package com.dravomex.dynamicpdf.io;

/**
 * The resources a page's content stream names, by kind.
 */
public class PageResources {
	private final PageFontList fonts = new PageFontList();
	private final PageXObjectList xObjects = new PageXObjectList();
	private final PageExtGStateList extGStates = new PageExtGStateList();
	private final PageColorSpaceList colorSpaces = new PageColorSpaceList();
	private final PagePatternList patterns = new PagePatternList();
	private final PagePropertiesList properties = new PagePropertiesList();
	private final PageShadingList shadings = new PageShadingList();

	public PageFontList getFonts() {
		return fonts;
	}

	public PageXObjectList getXObjects() {
		return xObjects;
	}

	public PageExtGStateList getExtGStates() {
		return extGStates;
	}

	public PageColorSpaceList getColorSpaces() {
		return colorSpaces;
	}

	public PagePatternList getPatterns() {
		return patterns;
	}

	public PagePropertiesList getProperties() {
		return properties;
	}

	public PageShadingList getShadings() {
		return shadings;
	}
}
