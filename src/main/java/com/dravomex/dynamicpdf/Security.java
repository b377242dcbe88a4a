package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;
import com.dravomex.dynamicpdf.io.EncryptionMode;

import java.io.UnsupportedEncodingException;

public abstract class Security {

	protected static byte[] text_Filter = new byte[] {};
	protected static byte[] text_Standard = new byte[] {};
	protected static byte[] text_Length = new byte[] {};
	private static byte[] filler = new byte[] {};
	private static final String[] labels = new String[] {
			// 00
			decode(88, toChars("")),
			// 01
			decode(88, toChars("")) };

	private String ownerPassword = "";
	private String userPassword = "";

	private boolean allowPrint = true;
	private boolean allowEdit = true;
	private boolean allowCopy = true;
	private boolean allowUpdateAnnotsAndFields = true;
	private boolean allowDegradedPrint = true;
	private boolean allowFormFill = false;
	private boolean allowAccessibility = true;
	private boolean allowHighQualityPrint = false;
	private boolean allowAssembly = true;
	private boolean encryptMetadata = false;
	private boolean strongEncryption = false;

	private static String decode(int key, char[] data) {
		char result;
		for (int counter = 0, length = data.length; counter < length; data[counter++] = result) {
			char symbol = data[counter];
			int code;
			switch (counter % 7) {
			case 0: {
				code = 149;
				break;
			}
			case 1: {
				code = 252;
				break;
			}
			case 2: {
				code = 62;
				break;
			}
			case 3: {
				code = 90;
				break;
			}
			case 4: {
				code = 239;
				break;
			}
			case 5: {
				code = 242;
				break;
			}
			default: {
				code = 209;
			}
			}
			result = (char) (symbol ^ (code ^ key));
		}
		return new String(data).intern();
	}

	private static char[] toChars(String src) {
		char[] data = src.toCharArray();
		if (data.length < 2) {
			data[0] ^= 209;
		}
		return data;
	}

	protected Security() {
	}

	protected Security(String password) {
		ownerPassword = password;
		userPassword = password;
	}

	protected Security(String pwOwner, String pwUser) {
		ownerPassword = pwOwner;
		userPassword = pwUser;
	}

	protected static byte[] getFiller() {
		return filler;
	}

	/**
	 * Set whether or not to encrypt data for Metadata. The default is false.
	 * 
	 * @param value
	 *            true to encrypt metadata data; false otherwise
	 */
	public void setEncryptMetadata2(boolean value) {
		encryptMetadata = value;
	}

	public boolean getEncryptMetadata2() {
		return encryptMetadata;
	}

	/**
	 * Set whether or not to allow form fill in. The default is false.
	 * 
	 * @param value
	 *            true to allow form fill in. false otherwise
	 */
	public void setAllowFormFill(boolean value) {
		allowFormFill = value;
	}

	public boolean getAllowFormFill() {
		return allowFormFill;
	}

	protected byte[] binPassword(String pwd) {
		byte[] buffer = new byte[32];
		byte[] src = null;
		try {
			src = pwd.getBytes(labels[01]);
		} catch (UnsupportedEncodingException e) {
			throw new GeneratorException(labels[00] + e);
		}
		// passwords longer than 32 bytes are truncated, shorter ones padded with the filler
		int length = Math.min(src.length, 32);
		System.arraycopy(src, 0, buffer, 0, length);
		System.arraycopy(filler, 0, buffer, length, 32 - length);
		return buffer;
	}

	/**
	 * Set whether to allow access other than high-quality printing. The default is true.
	 * 
	 * @param value
	 *            true to allow access other than high-quality printing; false otherwise
	 */
	public void setAllowAccessibility2(boolean value) {
		allowAccessibility = value;
	}

	public boolean getAllowAccessibility2() {
		return allowAccessibility;
	}

	/**
	 * Set whether or not to allow high-quality printing. The default is false.
	 * 
	 * @param value
	 *            true to allow high-quality printing; false otherwise
	 */
	public void setAllowHighQualityPrint(boolean value) {
		allowHighQualityPrint = value;
	}

	public boolean getAllowHighQualityPrint() {
		return allowHighQualityPrint;
	}

	/**
	 * Sets whether or not content assembly is allowed. The default is true.
	 * 
	 * @param value
	 *            True to allow content assembly; false otherwise
	 */
	public void setAllowAssembly(boolean value) {
		allowAssembly = value;
	}

	public boolean getAllowAssembly() {
		return allowAssembly;
	}

	/**
	 * Set whether or not to allow degraded printing. The default is true.
	 * 
	 * @param value
	 *            true to allow degraded printing; false otherwise
	 */
	public void setAllowDegradedPrint(boolean value) {
		allowDegradedPrint = value;
	}

	public boolean getAllowDegradedPrint() {
		return allowDegradedPrint;
	}

	/**
	 * Sets whether or not to use AES encryption. The default is false.
	 * 
	 * @param value
	 *            true to use AES encryption; false to use RC4 encryption
	 */
	public void setStrongEncryption(boolean value) {
		strongEncryption = value;
	}

	public boolean getStrongEncryption() {
		return strongEncryption;
	}

	public abstract void draw(DocumentWriter streamWriter, Encrypter encrypter);

	public boolean getAllowCopy() {
		return allowCopy;
	}

	public boolean getAllowEdit() {
		return allowEdit;
	}

	public boolean getAllowPrint() {
		return allowPrint;
	}

	public boolean getAllowUpdateAnnotsAndFields() {
		return allowUpdateAnnotsAndFields;
	}

	public abstract Encrypter getEncrypter(byte[] documentId);

	/**
	 * Gets the owner password for the PDF document.
	 */
	public String getOwnerPassword() {
		return ownerPassword;
	}

	/**
	 * Gets the user password for the PDF document.
	 */
	public String getUserPassword() {
		return userPassword;
	}

	public PdfVersion getPdfVersion() {
		return PdfVersion.v1_5;
	}

	public EncryptionMode getEncryptionMethod() {
		return EncryptionMode.NONE;
	}

	public EncryptionMode getEncryptionMode() {
		return getEncryptionMethod();
	}

	/**
	 * Tells whether the document's strings and streams are encrypted.
	 */
	public boolean isEncryptionEnabled() {
		return getEncryptionMethod() != EncryptionMode.NONE;
	}

	public boolean isMetadataEncrypted() {
		return encryptMetadata;
	}

	/**
	 * Tells whether the encryption dictionary names its cipher through crypt filters, as AES needs.
	 */
	public boolean requiresCryptFilter() {
		return getEncryptionMethod() == EncryptionMode.AES;
	}

	/**
	 * Sets whether or not content extraction is allowed. The default is true.
	 * 
	 * @param value
	 *            True to allow content extraction; false otherwise
	 */
	public void setAllowCopy(boolean value) {
		allowCopy = value;
	}

	/**
	 * Sets whether or not document changes are allowed. The default is true.
	 * 
	 * @param value
	 *            True to allow document changes; false otherwise
	 */
	public void setAllowEdit(boolean value) {
		allowEdit = value;
	}

	/**
	 * Sets whether or not document printing is allowed. The default is true.
	 * 
	 * @param value
	 *            True to allow document printing; false otherwise
	 */
	public void setAllowPrint(boolean value) {
		allowPrint = value;
	}

	/**
	 * Sets whether or not annotation and form field modification is allowed.
	 * The default is true.
	 * 
	 * @param value
	 *            True to allow annotation and form field modification; false
	 *            otherwise
	 */
	public void setAllowUpdateAnnotsAndFields(boolean value) {
		allowUpdateAnnotsAndFields = value;
	}

	/**
	 * Sets the owner password for the PDF document.
	 */
	public void setOwnerPassword(String value) {
		ownerPassword = value;
	}

	/**
	 * Sets the user password for the PDF document.
	 */
	public void setUserPassword(String value) {
		userPassword = value;
	}
}
