/*
 * Validates 100-character product keys and records which products they unlock, then encodes that
 * record as watermark text and bytes. addLicense chooses a checker by the key-type character. Each
 * checker verifies characters 0–13 against a Base64 signature using one LicenseKey instance, and a
 * passing key ORs product bits into licenseFlags through applyProductCode. The counters,
 * licenseFlags and watermark seed are static and shared, and getWatermarkCodesText and
 * getWatermarkData read them later. state changes how both watermark methods behave, and
 * getWatermarkCodesText can increment it.
 */
package com.dravomex.dynamicpdf;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class LicenseManager {

	/* 
	 * Encoded strings, decoded in the static initializer
	 */
	private static final String[] strings;
	private static int state;
	/**
	 * Decodes a 13-slot string table in two passes (keys 9 and 58) using the same length-prefixed
	 * splitting as LicenseKey. It then resets state, flags and counters, sets the base date for
	 * validity windows and derives the 3-byte watermark seed.
	 */
	static
	{
		String[] str = new String[13];
		int i = 0;
		int end = -1;
		// each segment's length is stored in the character that follows it
		int length = 2;
		while (true)
		{
			int start = end + 1;
			end = length + start;
			str[i++] = decryptString(9, toXoredChars(""
				.substring(start, end)));
			if (end >= 129)
				break;
			length = "".charAt(end);
		}

		end = -1;
		length = 3;
		while (true)
		{
			int start = end + 1;
			end = length + start;
			str[i++] = decryptString(58, toXoredChars(""
				.substring(start, end)));
			if (end >= 37)
				break;
			length = "".charAt(end);
		}
		strings = str;

		setState(0);
		licenseFlags = 0;
		evaluationCount = 0;
		standardCount = 0;
		developerCount = 0;
		multiUserCount = 0;
		expiryDate = new GregorianCalendar(2000, 0, 1, 0, 0, 0);

		watermarkSeed = new byte[3];
		xorKey = new byte[]{};
		// The first seed byte keeps the low 6 bits of getSeedHigh and sets bit 6, so it lies in
		// 64..127; the second keeps 6 bits and the third a whole byte.
		LicenseManager.watermarkSeed[0] = (byte)(64 | 0x3F & Document.getSeedHigh());
		LicenseManager.watermarkSeed[1] = (byte)(0x3F & Document.getSeedLow());
		LicenseManager.watermarkSeed[2] = (byte)Document.getSeedByte();
	}

	private static int licenseFlags;

	private static int evaluationCount;

	private static int standardCount;

	private static int developerCount;

	private static int multiUserCount;

	/**
	 * isWithinValidDate changes this date in place, so a second evaluation key counts from the end
	 * date of the first.
	 */
	private static Calendar expiryDate;

	private static byte[] watermarkSeed;

	private static byte[] xorKey;

	private LicenseManager (){
	}



	private static String decryptString(int key, char[] chars) {
	    int length = chars.length;
	    for (int index = 0; length > index; index++)
	        chars[index] ^= 
	        	(char)(("by\u00cdD\n\u00ddX").charAt(index % 7) ^ key);
	    return new String(chars).intern();
	}



	/**
	 * Characters 0–2 give the product code and character 6 the tier. For strings[2], P adds 1 and
	 * E adds 3. For strings[11], S adds 4, P adds 13 and E adds 31. Flags only accumulate, so 13
	 * then 4 stays 13. An unknown code or tier returns false and leaves the flags unchanged.
	 */
	private static boolean applyProductCode(String productKey)
		throws Exception
	{
	    String productCode = productKey.substring(0, 3);
	    if (productCode.equals(strings[2])) {
	        if (productKey.charAt(6) == 'P') {
	            licenseFlags |= 1;
	            return true;
	        }
	        if (productKey.charAt(6) == 'E') {
	            licenseFlags |= 3;
	            return true;
	        }
	        return false;
	    }

	    if (productCode.equals(strings[11])) {

	        if (productKey.charAt(6) == 'S') {
	            licenseFlags |= 4;
	            return true;
	        }

	        if (productKey.charAt(6) == 'P') {
	            licenseFlags |= 13;
	            return true;
	        }

	        if (productKey.charAt(6) == 'E') {
	            licenseFlags |= 31;
	            return true;
	        }

	        return false;
	    }

	    return false;
	}

	/**
	 * Packs the low nibbles of bytes 8–13 into a 24-bit value. The window opens value/457 days
	 * after the base and lasts value%457 days, so a value of 10000 gives a start 21 days later and
	 * a length of 403 days. The method returns true only when now lies strictly inside the window.
	 */
	private static boolean isWithinValidDate(byte data[])
		throws Exception
	{
	    int value = 0;

	    value = value | data[8] % 16;
	    value = value << 4;
	    value = value | data[9] % 16;
	    value = value << 4;
	    value = value | data[10] % 16;
	    value = value << 4;
	    value = value | data[11] % 16;
	    value = value << 4;
	    value = value | data[12] % 16;
	    value = value << 4;
	    value = value | data[13] % 16;

	    expiryDate.add(5, value / 457);
	    Calendar prevExpiryDate = (Calendar)expiryDate.clone();

	    expiryDate.add(5, value % 457);
	    Calendar now = new GregorianCalendar();

	    if (prevExpiryDate.before(now)
	        && now.before(expiryDate))
	        return true;

	    return false;
	}

	/**
	 * Surrounding whitespace is ignored. A length other than 100, or an unknown type at index 7,
	 * throws GeneratorException. A character other than J at index 5 returns false without
	 * counting.
	 */
	public static boolean addLicense(String productString)
		throws Exception
	{
	    productString = productString.trim();

	    if (productString.length() != 100) {
	        throw new GeneratorException(strings[8]);
	    }

	    if (productString.charAt(5) != 'J') {
	        return false;
	    }

	    char keyType = productString.charAt(7);
	    boolean retVal = false;

	    // The counter is raised before the signature check, so rejected keys still show in the
	    // watermark counts; M keys share the developer checker and the tertiary key.
	    switch (keyType) {
	    case 83: // 'S'
	        standardCount++;
	        retVal = checkStandardKey(productString);
	        return retVal;

	    case 68: // 'D'
	        developerCount++;
	        retVal = checkDeveloperKey(productString);
	        return retVal;

	    case 77: // 'M'
	        multiUserCount++;
	        retVal = checkDeveloperKey(productString);
	        return retVal;

	    case 69: // 'E'
	        evaluationCount++;
	        retVal = checkLicenseKey(productString);
	        return retVal;
	    }

	    throw new GeneratorException(strings[8]);
	}

	public static int getState() {
		return state;

	}

	/**
	 * @param s The state to set.
	 */
	public static void setState(int s) {
		state = s;
	}

	/**
	 * Characters 3–4 must read as at least 80, since integer division by 10 gives 7 for 79 and 8
	 * for 80. Characters 14–99 plus a fixed suffix form the Base64 signature. Parse or decode
	 * failures become GeneratorException. After the primary-key check the date window must also
	 * hold.
	 */
	private static boolean checkLicenseKey(String productKey)
		throws Exception
	{
	    String productCode = productKey.substring(0, 3);

	    byte licenseData[];
	    byte signature[];
	    try
	    {
	    	String yearKey = productKey.substring(3, 5);
	        Integer intVal = Integer.valueOf(yearKey);
	        float fVal = intVal.intValue() / 10;
	        if(fVal < 8.0F) {
	        	return false;
	        }
	        licenseData = productKey.substring(0, 14).getBytes(strings[10]);
	        String signatureStr = (new StringBuffer()).append(productKey.substring(14, 100)).append(strings[6]).toString();
	        signature = Base64Codec.decode(signatureStr);
	    }
	    catch(Exception ex)
	    {
	        throw new GeneratorException(strings[4] );
	    }
	    try
	    {
		    if (!LicenseKey.getPrimaryKey().verifySignature(licenseData, signature))
		    {        
		        return false;
		    }
	    }
	    catch (Exception ex)
	    {
	        throw ex;
	    }

	    if (!isWithinValidDate(licenseData))
	        return false;

	    try
	    {
	    	return applyProductCode(productKey);
	    }
	    catch (Exception ex)
	    {
	    	throw ex;
	    }    
	}

	public static int getCheckValue()
	{
		/* 
		 * Returns 110 while the state is zero, otherwise 0
		 */
		if(getState() == 0)
		{
			return 110;
		}
		return 0;
	}
	/**
	 * Parses like checkLicenseKey but verifies with the secondary key and applies no date window.
	 */
	private static boolean checkStandardKey(String productKey)
		throws Exception
	{

	    String productCode = productKey.substring(0, 3);

	    byte licenseData[];
	    byte signature[];

	    try
	    {
	        String yearKey = productKey.substring(3, 5);
	        Integer intVal = Integer.valueOf(yearKey);
	        float fVal = intVal.intValue() / 10;
	        if(fVal < 8.0F) {
	        	return false;
	        }
	        licenseData = productKey.substring(0, 14).getBytes(strings[10]);

	        String signatureStr = (new StringBuffer()).append(productKey.substring(14, 100)).append(strings[6]).toString();
	        signature = Base64Codec.decode(signatureStr);
	    }
	    catch(Exception ex)
	    {
	        throw new GeneratorException(strings[12] );
	    }

	    try
	    {

	        if (LicenseKey.getSecondaryKey().verifySignature(licenseData, signature))
	            return applyProductCode(productKey);
	    }
	    catch (Exception ex)
	    {
	        throw ex;
	    }

	    return false;
	}

	private static boolean checkDeveloperKey(String productKey)
		throws Exception
	{
	    String productCode = productKey.substring(0, 3);

	    byte licenseData[];
	    byte signature[];

	    try
	    {
	        String yearKey = productKey.substring(3, 5);
	        Integer intVal = Integer.valueOf(yearKey);
	        float fVal = intVal.intValue() / 10;
	        if(fVal < 8.0F) {
	        	return false;
	        }
	        licenseData = productKey.substring(0, 14).getBytes(strings[10]);

	        String signatureStr = (new StringBuffer()).append(productKey.substring(14, 100)).append(strings[6]).toString();

	        signature = Base64Codec.decode(signatureStr);
	    }
	    catch(Exception ex)
	    {
	        throw new GeneratorException(strings[5] );
	    }

	    try
	    {

	    	if (LicenseKey.getTertiaryKey().verifySignature(licenseData, signature))
	    		return applyProductCode(productKey);
	    }
	    catch (Exception ex)
	    {
	        throw ex;
	    }
	    return false;
	}            


	private static char[] toXoredChars(String s) {
		char[] c = s.toCharArray();
	   if(c.length < 2)
	      c[0] ^=88;
	    return c;
	}



	/*
	 * Returns the accumulated license flags
	 */

	public static int getLincensedValue()
	{
		return licenseFlags;
	}
	

	/* 
	 * Builds the watermark codes text from the license counters
	 * and the license flags
	 */ 

	public static String getWatermarkCodesText(int fluff)
	{
	    StringBuffer sb = new StringBuffer();

	    int stateValue = getState();
	    sb.append("");
	    sb.append(fluff);
	    sb.append("");
	    sb.append(licenseFlags);

	    if (evaluationCount > 0)
	    {
	        sb.append(strings[1]);
            sb.append(evaluationCount);
	    }
	    if (standardCount > 0)
	    {
	        sb.append(strings[3]);
            sb.append(standardCount);
	    }
	    if (developerCount > 0)
	    {
	        sb.append(strings[0]);
            sb.append(developerCount);
	    }
	    if (multiUserCount > 0)
	    {
	        sb.append(strings[7]);
            sb.append(multiUserCount);
	    }
	    sb.append(strings[9]);
	    sb.append(Document.getSeedHigh());
	    sb.append("");
	    sb.append(Document.getSeedLow());
	    sb.append("");
	    if(Resource.getCounter() ==0)
	    {
	    	setState(stateValue+1);
	    }
 	return sb.toString();
	}

	/**
	 * Builds 12 bytes from the 3 seed bytes, the key count, then licenseFlags and track, each
	 * big-endian in 4 bytes. After masking with xorKey they are Base64-encoded, with + and /
	 * replaced by ( and ).
	 */
	public static String getWatermarkData(int track) {
		int copies = evaluationCount + standardCount + developerCount
				+ multiUserCount;
		byte licenseData[] = new byte[12];
		int stateCode = getState();

		System.arraycopy(watermarkSeed, 0, licenseData, 0,
				watermarkSeed.length);

		// While state is 0, counts above 254 become 0xFF. Otherwise the resource counter is bumped
		// and the count keeps only its low byte, so 300 becomes 44.
		if (copies > 254) {
			licenseData[3] = (byte) 0xFF;
			if (stateCode != 0) {
				Resource.setCounter(Resource.getCounter() + 1);
				licenseData[3] = (byte) copies;
			}
		} else {
			licenseData[3] = (byte) copies;
		}

		licenseData[4] = (byte) (0xFF & licenseFlags >> 24);
		licenseData[5] = (byte) (0xFF & licenseFlags >> 16);
		licenseData[6] = (byte) (0xFF & licenseFlags >> 8);
		licenseData[7] = (byte) (0xFF & licenseFlags);

		licenseData[8] = (byte) (0xFF & track >> 24);
		licenseData[9] = (byte) (0xFF & track >> 16);
		licenseData[10] = (byte) (0xFF & track >> 8);
		licenseData[11] = (byte) (0xFF & track);

		int index = 0;
		// With state 0 every byte is XORed; otherwise the loop breaks after byte 0.
		do {
			licenseData[index] ^= xorKey[index];
			index++;
			if (stateCode != 0)
				break;
		} while (index < licenseData.length);

		String str = Base64Codec.encode(licenseData);
		str = str.replace('+', '(');
		str = str.replace('/', ')');

		return str;
	}
	
	/**
	 * Every bit of product must be set: with flags 13, product 4 passes and product 2 fails, and
	 * product 0 always passes.
	 */
	public static boolean isProductLicensed(int product) 
		throws Exception
	{
	    if ((licenseFlags & product) == product) {
	        return true;
        }
	    if ((licenseFlags & product) != product)
	        return false;
	    
	    return true;
	}
}
