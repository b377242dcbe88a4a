package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Base of the actions that a button or an outline performs.
 */
public abstract class Action extends Resource {

	/**
	 * Writes the action's dictionary.
	 */
	public abstract void draw(DocumentWriter writer);
}
