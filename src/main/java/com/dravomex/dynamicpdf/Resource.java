/*
 * Base of the objects the writer emits as PDF objects. Subclasses share the static name constants
 * and get a process-wide unique id when constructed. The object number stays -1 until
 * setObjectNumber assigns it. By default a resource needs one PDF object, has the default resource
 * type, is not flattenable and does not ask for an object number.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.text.ParseException;

/**
 * Base of every object that is written to the document as a PDF object.
 */
public abstract class Resource {
	/**
	 * Each name is kept as its ISO-8859-1 bytes, one byte per character; subclasses pass these
	 * arrays to writeName.
	 */
	public static final byte[] text_Length = toName("Length");
	public static final byte[] text_ColorSpace = toName("ColorSpace");
	public static final byte[] text_Type = toName("Type");
	public static final byte[] text_Filter = toName("Filter");
	public static final byte[] text_SubType = toName("Subtype");
	public static final byte[] text_BitsPerComponent = toName("BitsPerComponent");
	public static final byte[] text_DeviceRGB = toName("DeviceRGB");
	public static final byte[] text_DeviceGray = toName("DeviceGray");
	public static final byte[] text_XObject = toName("XObject");
	public static final byte[] text_Width = toName("Width");
	public static final byte[] text_Image = toName("Image");
	public static final byte[] text_Height = toName("Height");
	public static final byte[] text_Font = toName("Font");
	public static final byte[] text_FlateDecode = toName("FlateDecode");
	public static final byte[] text_Interpolate = toName("Interpolate");
	public static final byte[] text_FontDescriptor = toName("FontDescriptor");
	public static final byte[] text_BaseFont = toName("BaseFont");
	public static final byte[] text_Subtype = toName("Subtype");
	public static final byte[] text_Columns = toName("Columns");
	public static final byte[] text_Encoding = toName("Encoding");
	public static final byte[] text_FontBBox = toName("FontBBox");
	public static final byte[] text_DeviceCMYK = toName("DeviceCMYK");
	public static final byte[] text_DecodeParms = toName("DecodeParms");
	public static final byte[] text_Type0 = toName("Type0");
	public static final byte[] text_Supplement = toName("Supplement");
	public static final byte[] text_Registry = toName("Registry");
	public static final byte[] text_Ordering = toName("Ordering");
	public static final byte[] text_DescendantFonts = toName("DescendantFonts");
	public static final byte[] text_Decode = toName("Decode");
	public static final byte[] text_DW = toName("DW");
	public static final byte[] text_CIDSystemInfo = toName("CIDSystemInfo");
	public static final byte[] text_CIDFontType2 = toName("CIDFontType2");
	public static final byte[] text_Indexed = toName("Indexed");
	public static final byte[] text_UniJIS_UCS2_H = toName("UniJIS-UCS2-H");
	public static final byte[] text_Lab = toName("Lab");
	public static final byte[] text_CCITTFaxDecode = toName("CCITTFaxDecode");
	public static final byte[] text_BlackIs1 = toName("BlackIs1");
	public static final byte[] text_Widths = toName("Widths");
	public static final byte[] text_Title = toName("Title");
	public static final byte[] text_Mask = toName("Mask");
	public static final byte[] text_LastChar = toName("LastChar");
	public static final byte[] text_FirstChar = toName("FirstChar");

	/**
	 * The last id handed out; newUid increments it before returning, so the first id is 1.
	 */
	private static long lastUid;
	/**
	 * counter, checkCount and count are static, so every resource in the process shares one value
	 * of each, read and set only through the static accessors below.
	 */
	private static int counter;
	private static int checkCount;
	private static int count;
	private static int state;
	private final long uid;
	/**
	 * -1 means no object number has been assigned yet.
	 */
	private int objectNumber = -1;

	protected Resource() {
		this.uid = newUid();
	}

	/**
	 * Takes the uid as given without drawing from newUid, so two resources can share an id this
	 * way.
	 */
	protected Resource(long uid) {
		this.uid = uid;
	}

	private static byte[] toName(String name) {
		// ISO-8859-1 turns each character below 256 into one byte; any other character becomes
		// '?'.
		return name.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/**
	 * Gets a new unique id for a resource.
	 */
	public static synchronized long newUid() {
		// Synchronized on the class, so resources constructed at the same time on different
		// threads never receive the same id.
		return ++lastUid;
	}

	public long getUid() {
		return uid;
	}

	/**
	 * Writes the resource's objects to the given writer.
	 */
	public abstract void draw(DocumentWriter writer) throws ParseException;

	/**
	 * Gets the number of PDF objects the resource needs.
	 */
	public int getRequiredPdfObjects() {
		// Subclasses that write several objects override this count.
		return 1;
	}

	public ResourceType getResourceType() {
		return ResourceType.DEFAULT;
	}

	public boolean isFlattenable() {
		return false;
	}

	public boolean requiresObjectNumber() {
		return false;
	}

	public int getObjectNumber() {
		return objectNumber;
	}

	public void setObjectNumber(int objectNumber) {
		this.objectNumber = objectNumber;
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int value) {
		counter = value;
	}

	public static int getCheckCount() {
		return checkCount;
	}

	public static void setCheckCount(int value) {
		checkCount = value;
	}

	public static int getCount() {
		return count;
	}

	public static void setCount(int value) {
		count = value;
	}

	public static int getMode() {
		return state;
	}

	public static int getCheckState() {
		return state;
	}

	public static int getFlag() {
		return state;
	}

	public static int getFlagCount() {
		return state;
	}

	public static int getStateCount() {
		return state;
	}

	public static int getStatus() {
		return state;
	}
}
