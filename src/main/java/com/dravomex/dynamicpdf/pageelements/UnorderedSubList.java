package com.dravomex.dynamicpdf.pageelements;

/**
 * A nested unordered list: its bullet style.
 */
class UnorderedSubList {
	private UnorderedListStyle bulletStyle;

	UnorderedSubList(UnorderedListStyle bulletStyle) {
		this.bulletStyle = bulletStyle;
	}

	UnorderedListStyle getBulletStyle() {
		return bulletStyle;
	}
}
