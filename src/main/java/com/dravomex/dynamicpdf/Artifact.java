/*
 * Writes the opening of an Artifact marked-content sequence. begin builds a property dictionary
 * from the optional type and bounding box, then hands it with the Artifact tag name to the page
 * writer's BDC operator.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Marks content that is not part of the document's reading content, such as a
 * background.
 */
public class Artifact extends Tag {
	/**
	 * Encoded once as ISO-8859-1 bytes and shared by every instance.
	 */
	private static final byte[] artifactName = toBytes("Artifact");
	private ArtifactType type;
	private BoundingBox boundingBox;

	public Artifact() {
	}

	private static byte[] toBytes(String name) {
		return name.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	public void setType(ArtifactType type) {
		this.type = type;
	}

	public void setBoundingBox(BoundingBox boundingBox) {
		this.boundingBox = boundingBox;
	}

	public TagType getTagType() {
		return TagType.getMarkedContent();
	}

	public void begin(PageWriter writer, PageElement element) {
		// Either field may be null; with both null the dictionary is written as an empty "<<>>".
		StringBuffer properties = new StringBuffer("<<");
		if (type != null) {
			properties.append("/Type /").append(type.getName());
		}
		if (boundingBox != null) {
			properties.append(" /BBox ");
			boundingBox.append(properties);
		}
		writer.write_BDC(artifactName, properties.append(">>").toString());
	}
}
