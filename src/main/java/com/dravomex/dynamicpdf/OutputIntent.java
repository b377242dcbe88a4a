package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * <p>
 * Represents a PDF specific output intent, as used by PDF/X and PDF/A.
 * 
 * </p>
 * <p>
 * If this <code>OutputIntent</code> is created with an
 * <code>IccProfile</code>, it will be assigned as the destination output profile.
 * An <code>OutputIntent</code> doesn't necessarily have a destination output profile.
 * 
 * </p>
 */
public class OutputIntent {
  
  private static final char PS = 0xbc;
  
  private static final String[] profileStrings;
  
  static byte[] outputIntentTypeValue;
  
  static byte[] outputIntentSubtypeValue;
  
  static byte[] outputConditionKey;
  
  static byte[] outputConditionIdentifierKey;
  
  static byte[] registryNameKey;
  
  static byte[] infoKey;
  
  static byte[] destOutputProfileKey;
  
  static byte[] pdfaSubtypeValue;
  
  // Decodes the table of profile strings, each entry prefixed by its length.
  static {
    String[] decoded = new String[22];
    int secondStart = -1;
    char secondLength = '\u0007';
    char firstLength = '\u0007';
    int index = 0;
    int firstStart = -1;
    int next;
    while (true) {
      firstStart++;
      int end = firstLength + firstStart;
      String value = decodeString(4,
          toCharBuffer(""
          .substring(firstStart, end)));
      next = index + 1;
      decoded[index] = value;
      if (end >= 1298) {
        break;
      }
      firstLength = ""
          .charAt(end);
      index = next;
      firstStart = end;
    }
    while (true) {
      secondStart++;
      int end = secondLength + secondStart;
      String value = decodeString(115,
          toCharBuffer(""
          .substring(secondStart, end)));
      int following = next + 1;
      decoded[next] = value;
      if (end >= 20) {
        break;
      }
      secondLength = ""
          .charAt(end);
      next = following;
      secondStart = end;
    }
    profileStrings = decoded;
    outputIntentTypeValue = new byte[]{};
    outputIntentSubtypeValue = new byte[]{};
    outputConditionKey = new byte[]{};
    outputConditionIdentifierKey = new byte[]{};
    registryNameKey = new byte[]{};
    infoKey = new byte[]{};
    destOutputProfileKey = new byte[]{};
    pdfaSubtypeValue = new byte[]{};
  }
  
  private String outputCondition;
  private String outputConditionIdentifier;
  private String registryName;
  private String info;
  private IccProfile destOutputProfile = null;
  private OutputIntentVersion version = OutputIntentVersion.PDF_X;

  OutputIntent() {
    outputCondition = null;
    outputConditionIdentifier = null;
    registryName = null;
    info = null;
    destOutputProfile = null;
  }

  
  /**
   * 
   * @param outputCondition
   * @param outputConditionIdentifier
   * @param registryName
   */
	public OutputIntent(String outputCondition, String outputConditionIdentifier,
			String registryName) {
		this(outputCondition, outputConditionIdentifier, registryName, "", null);
	}


    /**
     * 
     * @param outputCondition
     * @param outputConditionIdentifier
     * @param registryName
     * @param info
     */
	public OutputIntent(String outputCondition, String outputConditionIdentifier,
			String registryName, String info) {
		this(outputCondition, outputConditionIdentifier, registryName, info, null);
	}
	
	
	/**
	 * Creates a new <code>OutputIntent</code>
   *
	 * @param outputCondition
	 * @param outputConditionIdentifier
	 * @param registryName
	 * @param info
	 * @param destOutputProfile
	 */
	public
	OutputIntent(
		String outputCondition,
		String outputConditionIdentifier,
		String registryName,
		String info,
		IccProfile destOutputProfile
	)
	{
		
		this.outputCondition = outputCondition;
		this.outputConditionIdentifier = outputConditionIdentifier;
		this.registryName = registryName;
		this.info = info;
		this.destOutputProfile = destOutputProfile;
	}	
	
	private static
	String decodeString(
    int key
    ,char[] arr
  )
  {
    final int size = arr.length;
    for (int i = 0; size > i; i++)
    {
      final char c = arr[i];
      final int pos = i % 7;
      final int seedByte = pos == 0 ? 56 : pos == 1 ? 235 : pos == 2 ? 147 : pos == 3 ? 192 : pos == 4 ? 86 : pos == 5 ? 202 : 188;
      arr[i] = (char)(c ^ seedByte ^ key);
    }
    
    return new String(arr).intern();
  }


  private static
  char[] toCharBuffer(String str)
  {
    char[] arr = str.toCharArray();
    if (arr.length < 2)
    {
      arr[0] = (char)(PS ^ arr[0]);
    }
    
    return arr;
  }


  /**
   * Generates the IfraNewsPrint22 output intent.
   * 
   * @return the output intent for IfraNewsPrint22
   * 
   */
  public static
	OutputIntent getIfraNewsPrint22()
	{
		return new OutputIntent(
      profileStrings[8],
      profileStrings[12],
      profileStrings[19],
      profileStrings[10]
		);
  }


  /**
   * Generates the IfraNewsPrint28 output intent.
   * 
   * @return the output intent for IfraNewsPrint28
   * 
   */
  public static
	OutputIntent getIfraNewsPrint28()
	{
		return new OutputIntent(
      profileStrings[9],
      profileStrings[4],
      profileStrings[19],
      profileStrings[18]
		);
	}
  

  /**
   * Generates the ISO Coated output intent
   * 
   * @return the output intent for ISO Coated
   * 
   */
  public static
	OutputIntent getIsoCoated()
	{
		return new OutputIntent(
      profileStrings[17],
      profileStrings[16],
      profileStrings[19],
      profileStrings[14]
		);
  }


  /**
   * Generates the ISO Uncoated output intent
   * 
   * @return the output intent for ISO Uncoated
   * 
   */
  public static
	OutputIntent getIsoUncoated()
	{
		return new OutputIntent(
      profileStrings[2],
      profileStrings[20],
      profileStrings[19],
      profileStrings[21]
		);
  }


  /**
   * Generates the ISO Uncoated Yellowish output intent
   * 
   * @return the output intent for ISO Uncoated Yellowish
   * 
   */
  public static
	OutputIntent getIsoUncoatedYellowish()
	{
		return new OutputIntent(
      profileStrings[13],
      profileStrings[15],
      profileStrings[19],
      profileStrings[1]
		);
  }


  /**
   * Generates the ISO Web Coated output intent
   * 
   * @return the output intent for ISO Web Coated
   * 
   */
  public static
	OutputIntent getIsoWebCoated()
	{
		return new OutputIntent(
      profileStrings[3],
      profileStrings[0],
      profileStrings[19],
      profileStrings[7]
		);
  }


  /**
   * Generates the U.S. WebCoated (SWOP) output intent.
   * 
   * @return the output intent for U.S. WebCoated (SWOP)
   * 
   */
  public static
	OutputIntent getUSWebCoatedSwop()
	{
		return new OutputIntent(
      profileStrings[5],
      profileStrings[11],
      profileStrings[19],
      profileStrings[6]
      
		);
	
	}

  
  void
  writeOutputIntent(DocumentWriter writer)
  {
    writer.writeDictionaryOpen();
      writer.writeName(Resource.text_Type);
      int errorStatus = Enums.getStatus();
      
      writer.writeName(outputIntentTypeValue);
      // /S key
      writer.writeName((byte) 83);
      
      if (version == com.dravomex.dynamicpdf.OutputIntentVersion.PDF_A)
      {
        writer.writeName(pdfaSubtypeValue);
        if (errorStatus == 0)
        {
           writer.writeName(outputIntentSubtypeValue);
        }
      }
      else
      {
        writer.writeName(outputIntentSubtypeValue);
      }
      
      if (info != null && info.length() > 0)
      {
        writer.writeName(infoKey);
        writer.writeText(info);
      }
      if (outputCondition != null && outputCondition.length() > 0)
      {
        writer.writeName(outputConditionKey);
        writer.writeText(outputCondition);
      }
      writer.writeName(outputConditionIdentifierKey);
      writer.writeText(outputConditionIdentifier);
      if (registryName != null && registryName.length() > 0)
      {
        writer.writeName(registryNameKey);
        writer.writeText(registryName);
      }
      
      writeDestOutputProfile(writer);
    writer.writeDictionaryClose();
  }


  void
  writeDestOutputProfile(DocumentWriter writer) {
    if (destOutputProfile != null)
    {
      writer.writeName(destOutputProfileKey);
      writer.writeReference(destOutputProfile);
    }
	}

	
	
  /**
   * Gets the info
   * 
   * @return a <code>String</code>
   */
  public String getInfo() {
    return info;
  }


  /**
   * Gets the OutputCondition
   * 
   * @return a <code>String</code>
   */
  public String getOutputCondition() {
    return outputCondition;
  }


  /**
   * Gets the OutputConditionIdentifier
   * 
   * @return a <code>String</code>
   */
  public String getOutputConditionIdentifier() {
    return outputConditionIdentifier;
  }


  /**
   * Gets the RegistryName
   * 
   * @return a <code>String</code>
   */
  public String getRegistryName() {
    return registryName;
  }


  /**
   * Gets the output intents pdf/x spec version
   * 
   * @return a <code>OutputIntentVersion</code>
   */
  public OutputIntentVersion getVersion() {
    return version;
  }

 
  /**
   * Sets the <code>IccProfile</code> object for this <code>OutputIntent</code>.
   * 
   * @param iccProfile a <code>IccProfile</code> object
   */
  public void setDestOutputProfile(IccProfile iccProfile) {
    destOutputProfile = iccProfile;
  }


  /**
   * Sets the info key text
   * 
   * @param value a <code>String</code>
   */
  public void setInfo(String value) {
    info = value;
  }


  /**
   * Sets the OutputCondition key text
   * 
   * @param value a <code>String</code>
   */
  public void setOutputCondition(String value) {
    outputCondition = value;
  }


  /**
   * Sets the OutputConditionIdentifier key text (required)
   * 
   * @param value a <code>String</code>
   */
  public void setOutputConditionIdentifier(String value) {
    outputConditionIdentifier = value;
  }


  /**
   * Sets the RegistryName key text
   * 
   * @param value a <code>String</code>
   */
  public void setRegistryName(String value) {
    registryName = value;
  }


  /**
   * Sets the pdf/x version to be used for the output intent. Acceptable values
   * are <code>OutputIntentVersion.PDF_X</code> and <code>OutputIntentVersion.PDF_A</code>
   * 
   * @param value OutputIntentVersion
   */
  public void setVersion(OutputIntentVersion value) {
    version = value;
  }

  
  
}
