/*
 * Writes a JavaScript action object, a dictionary with Type Action, S JavaScript and the script
 * text under JS.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A JavaScript of the document, run when the document opens.
 */
public abstract class DocumentJavaScript extends Resource {
	private static final byte[] sKey = { 'S' };
	private static final byte[] jsKey = { 'J', 'S' };
	private static final byte[] javaScriptName = { 'J', 'a', 'v', 'a', 'S', 'c', 'r', 'i', 'p', 't' };
	private final DocumentContext context;
	private String javaScript;

	protected DocumentJavaScript(DocumentContext context) {
		this.context = context;
	}

	public String getJavaScript() {
		return javaScript;
	}

	public void setJavaScript(String javaScript) {
		this.javaScript = javaScript;
	}

	/**
	 * Writes a reference to the script's action object.
	 */
	public void drawReference(DocumentWriter writer) {
		writer.writeReferenceUnique(this);
	}

	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Type);
		writer.writeName(new byte[] { 'A', 'c', 't', 'i', 'o', 'n' });
		writer.writeName(sKey);
		writer.writeName(javaScriptName);
		writer.writeName(jsKey);
		// The text is read through getJavaScript, so a subclass overriding the getter changes what
		// is written.
		writer.writeText(getJavaScript());
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}
}
