package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.merger.forms.PdfForm;

import java.util.ArrayList;

/**
 * A PDF document read from its bytes: trailer, encryption, page tree and form.
 */
public class PdfDocument {
	private static int[] flags;
	private static int[] controlFlags;
	private static int[] stateFlags;

	private ObjectSource reader;
	private SecurityHandler securityHandler;
	private EncryptionInfo encryptionInfo;
	private PdfDictionary catalog;
	private ArrayList pages = new ArrayList();
	private PdfForm form;

	public PdfDocument(byte[] data) {
		this(data, "");
	}

	public PdfDocument(byte[] data, String password) {
		reader = new ObjectSource(this, data);
		ObjectResolver resolver = reader.getResolver();
		PdfDictionary trailer = reader.getTrailer();
		MergedContent encrypt = trailer.get(96088205); // Encrypt
		if (encrypt != null) {
			PdfDictionary encryptDictionary = (PdfDictionary) encrypt.resolve(resolver);
			MergedContent ids = trailer.get(580); // ID
			PdfStringObject id = ids instanceof PdfArray ? (PdfStringObject) ((PdfArray) ids).get(0) : null;
			encryptionInfo = new EncryptionInfo(encryptDictionary);
			try {
				securityHandler = SecurityHandler.createHandlerFromDictionary(encryptDictionary, password, id, resolver);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new MergerException(e.toString());
			}
			// objects read so far were read without decryption
			resolver.release();
		}
		catalog = (PdfDictionary) trailer.get(4914164).resolve(resolver); // Root
		MergedContent root = catalog.get(277248371); // Pages
		if (root instanceof ReferenceObject)
			addPages((ReferenceObject) root, null);
	}

	// Walks the page tree; PageInfo passes inherited attributes down to the pages.
	private void addPages(ReferenceObject node, PageInfo parent) {
		PdfDictionary dictionary = (PdfDictionary) node.resolve(reader.getResolver());
		MergedContent kids = dictionary.get(3053875); // Kids
		if (kids == null) {
			PdfPage page = new PdfPage(this, dictionary, new PageInfo(this, dictionary, parent), pages.size() + 1);
			pages.add(page);
			node.getTarget().setPage(page);
			return;
		}
		PageInfo info = new PageInfo(this, dictionary, parent);
		PdfArray array = (PdfArray) kids.resolve(reader.getResolver());
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i) instanceof ReferenceObject)
				addPages((ReferenceObject) array.get(i), info);
		}
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] value) {
		flags = value;
	}

	public static int[] getControlFlags() {
		return controlFlags;
	}

	public static int[] getStateFlags() {
		return stateFlags;
	}

	public ObjectSource getReader() {
		return reader;
	}

	SecurityHandler getSecurityHandler() {
		return securityHandler;
	}

	EncryptionInfo getEncryptionInfo() {
		return encryptionInfo;
	}

	// The interactive form of the document, or null.
	public PdfForm getForm() {
		if (form == null) {
			MergedContent acroForm = catalog.get(26072939); // AcroForm
			if (acroForm != null)
				form = new PdfForm(this, (PdfDictionary) acroForm.resolve(reader.getResolver()));
		}
		return form;
	}

	/**
	 * What the encryption dictionary says about the strings of the document.
	 */
	static class EncryptionInfo {
		private boolean identityStrings;

		EncryptionInfo(PdfDictionary encryptDictionary) {
			MergedContent filter = encryptDictionary.get(5196934); // StrF
			identityStrings = filter instanceof PdfName && ((PdfName) filter).getHash() == 160482957; // Identity
		}

		// Strings are stored unencrypted when the string filter is Identity.
		boolean isDecryptionDisabled() {
			return identityStrings;
		}
	}
}
