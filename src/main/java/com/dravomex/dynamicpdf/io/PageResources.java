/*
 * Holds one list for each kind of resource a page's content stream can name. Each list is made on
 * its first get and kept after that, so a page that names no fonts never makes a font list. Later
 * calls to a getter return the same list, so whatever is added through it stays with this object.
 */
package com.dravomex.dynamicpdf.io;

/**
 * The resources a page's content stream names, by kind; each list is made when first asked for.
 */
public class PageResources {
	private PageFontList fonts;
	private PageXObjectList xObjects;
	private PageExtGStateList extGStates;
	private PageColorSpaceList colorSpaces;
	private PagePatternList patterns;
	private PagePropertiesList properties;
	private PageShadingList shadings;

	/**
	 * A null field means this kind was never asked for; every getter below works the same way.
	 */
	public PageFontList getFonts() {
		if (fonts == null) {
			fonts = new PageFontList();
		}
		return fonts;
	}

	public PageXObjectList getXObjects() {
		if (xObjects == null) {
			xObjects = new PageXObjectList();
		}
		return xObjects;
	}

	public PageExtGStateList getExtGStates() {
		if (extGStates == null) {
			extGStates = new PageExtGStateList();
		}
		return extGStates;
	}

	public PageColorSpaceList getColorSpaces() {
		if (colorSpaces == null) {
			colorSpaces = new PageColorSpaceList();
		}
		return colorSpaces;
	}

	public PagePatternList getPatterns() {
		if (patterns == null) {
			patterns = new PagePatternList();
		}
		return patterns;
	}

	public PagePropertiesList getProperties() {
		if (properties == null) {
			properties = new PagePropertiesList();
		}
		return properties;
	}

	public PageShadingList getShadings() {
		if (shadings == null) {
			shadings = new PageShadingList();
		}
		return shadings;
	}
}
