/*
 * Keeps two lists for one output object: its parts, whose lengths and bytes make up the object,
 * and the objects it refers to. Length, content and encryption go through the parts in order.
 * Offset changes, object counts and hint-table bit writing go through the references.
 */
package com.dravomex.dynamicpdf.io;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The parts of an output object and the objects it refers to.
 */
class ObjectList {
	/**
	 * Untyped lists: parts holds ObjectPart values and references holds PdfObject values, and the
	 * casts in the loops throw ClassCastException on anything else.
	 */
	private final ArrayList parts = new ArrayList();
	private final ArrayList references = new ArrayList();

	private PdfObject reference(int index) {
		return (PdfObject) references.get(index);
	}

	/**
	 * Adds up the lengths of the parts in order; with no parts the length is 0.
	 */
	int getTotalLength() {
		int total = 0;
		for (int i = 0; i < parts.size(); i++) {
			total += ((ObjectPart) parts.get(i)).getTotalLength();
		}
		return total;
	}

	void writeContent(OutputStream output) {
		for (int i = 0; i < parts.size(); i++) {
			((ObjectPart) parts.get(i)).writeContent(output);
		}
	}

	/**
	 * Encrypts the parts for the object of the given number into the buffer.
	 */
	void writeTo(PdfBuffer buffer, int objectIndex) {
		// Gives each part the buffer and the object number; what is written depends on each part's
		// setEncrypter.
		for (int i = 0; i < parts.size(); i++) {
			((ObjectPart) parts.get(i)).setEncrypter(buffer, objectIndex);
		}
	}

	void adjustOffsets(int difference) {
		for (int i = 0; i < references.size(); i++) {
			reference(i).adjustOffset(difference);
		}
	}

	void clearOffsets() {
		for (int i = 0; i < references.size(); i++) {
			reference(i).clearOffset();
		}
	}

	/**
	 * Adds up the count each referenced object reports, in list order, so no references gives 0;
	 * measureTrailing and measureRemainder add up their counts the same way.
	 */
	int measureLeading() {
		int count = 0;
		for (int i = 0; i < references.size(); i++) {
			count += reference(i).measureLeading();
		}
		return count;
	}

	int measureTrailing() {
		int count = 0;
		for (int i = 0; i < references.size(); i++) {
			count += reference(i).measureTrailing();
		}
		return count;
	}

	int measureRemainder() {
		int count = 0;
		for (int i = 0; i < references.size(); i++) {
			count += reference(i).measureRemainder();
		}
		return count;
	}

	void writeObjects(BitWriter writer) {
		for (int i = 0; i < references.size(); i++) {
			reference(i).writeObject(writer);
		}
	}

	void writeRefsTo(BitWriter writer, int bits, PageHintTable table) {
		for (int i = 0; i < references.size(); i++) {
			reference(i).writeRefTo(writer, bits, table);
		}
	}
}
