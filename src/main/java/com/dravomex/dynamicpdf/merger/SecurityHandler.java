/*
 * Chooses and constructs the concrete handler for an encrypted source document and supplies shared
 * helpers to subclasses. createHandlerFromDictionary checks Filter and reads V from the encryption
 * dictionary. createHandler then maps that version to an Rc440, Rc4128, Aes128 or Aes256 handler;
 * for versions 4 and 5 it also uses the StmF, StrF and EFF names and the CFM of the named crypt
 * filter. Names and messages come from a string table decoded once at class load. The filter names
 * live in static fields shared by all callers, which is why createHandler is synchronized.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.UnsupportedEncodingException;

public abstract class SecurityHandler {

  /**
   * Set by readFilterInfo from StmF, StrF and EFF; meaningful only inside a createHandler call.
   */
  private static String filterName;
  private static String subFilterName;
  private static String versionName;
  /**
   * Twelve entries filled in order by the two loops below; later code refers to them only by
   * index.
   */
  private static final String[] stringTable = new String[12];

  // startup code to initialize static, final fields
  static {
    // Each pass cuts consecutive segments from a packed source, decodes each with that pass's mask
    // and interns it. The length of each next segment is read from the character just after the
    // previous one. A pass stops once a segment ends at or past its fixed bound.
    int index = 0;
    int start = -1;
    char length = '\b';
    int end;
    while (true) {
      end = length + ++start;
      stringTable[index++] = decodeString(
        138,
        (toChars(
          ""
            .substring(start, end)))).intern();
      if (end >= 189) {
        break;
      }
      length = ""
        .charAt(end);
      start = end;
    }
    start = -1;
    length = '6';
    while (true) {
      end = length + ++start;
      stringTable[index++] = decodeString(
        198,
        (toChars(
          ""
            .substring(start, end)))).intern();
      if (end >= 107) {
        break;
      }
      length = ""
        .charAt(end);
      start = end;
    }
    cryptFilterName = stringTable[6];
  }

  private static final String cryptFilterName;
  private static byte[] padding = {};

  /**
   * Creates the appropriate security handler
   *
   * @param pdfVersion    Encryption version
   * @param customUserPwd Custom User password
   * @param docID         First item of Document ID from source document
   * @param encryptDict   Source document encryption dictionary
   * @return The proper security handler
   * @throws Exception
   */
  public static synchronized SecurityHandler createHandler(PdfNumber pdfVersion, String customUserPwd, PdfStringObject docID, PdfDictionary encryptDict) throws Exception {

    //Obtain correct security handler based on encryption version
    try {
      // Versions 1 and 2 map straight to Rc440 and Rc4128; 3 and any unknown version throw. For 4,
      // when StmF and StrF both name table entry 6, the CFM of that crypt filter picks Rc4128 or
      // Aes128. When both name entry 0 instead, EFF must name entry 6 and its CFM must match the
      // Aes128 value, giving a handler marked authenticated. Version 5 follows the same pattern
      // with Aes256 only, and every other combination throws.
      switch (pdfVersion.intValue()) {

        case 1:
          return new Rc440SecurityHandler(encryptDict, customUserPwd, docID);
        case 2:
          return new Rc4128SecurityHandler(encryptDict, customUserPwd, docID);
        case 4:
          readFilterInfo(encryptDict);
          if (stringTable[6].equals(filterName) && stringTable[6].equals(subFilterName)) {
            if (lookupValue(encryptDict, stringTable[6]).equals(stringTable[9])) {
              return new Rc4128SecurityHandler(encryptDict, customUserPwd, docID);
            }
            if (lookupValue(encryptDict, stringTable[6]).equals(stringTable[2])) {
              return new Aes128SecurityHandler(encryptDict, customUserPwd, docID);
            }

            throw new MergerException(stringTable[10]);
          }
          if (stringTable[0].equals(filterName) && stringTable[0].equals(subFilterName)) {
            if (stringTable[6].equals(versionName)) {
              if (lookupValue(encryptDict, versionName).equals(stringTable[2])) {
                Aes128SecurityHandler aes128SecurityHandler = new Aes128SecurityHandler(encryptDict, customUserPwd, docID);
                aes128SecurityHandler.setAuthenticated(true);
                return aes128SecurityHandler;
              }

              throw new MergerException(stringTable[10]);
            }
          }

          throw new MergerException(stringTable[10]);
        case 3:
        default:
          throw new MergerException(stringTable[10]);
        case 5:
          readFilterInfo(encryptDict);
          if (stringTable[6].equals(filterName) && stringTable[6].equals(subFilterName)) {
            if (lookupValue(encryptDict, stringTable[6]).equals(stringTable[4])) {
              return new Aes256SecurityHandler(encryptDict, customUserPwd);
            }

            throw new MergerException(stringTable[10]);
          }
          if (stringTable[0].equals(filterName) && stringTable[0].equals(subFilterName)) {
            if (stringTable[6].equals(versionName)) {
              if (lookupValue(encryptDict, versionName).equals(stringTable[4])) {
                Aes256SecurityHandler aes256SecurityHandler = new Aes256SecurityHandler(encryptDict, customUserPwd);
                aes256SecurityHandler.setAuthenticated(true);
                return aes256SecurityHandler;
              }

              throw new MergerException(stringTable[10]);
            }
          }

          throw new MergerException(stringTable[10]);
      }
    }
    catch (MergerException ex) {
      throw wrap(ex);
    }
  }

  /**
   * Creates the appropriate security handler from the provided Encryption Dictionary
   *
   * @param customUserPwd Custom User password
   * @param fileID        First item of Document ID from source document
   * @param encryptDict   Source document encryption dictionary
   * @param resolver      Source document Object resolver
   * @return The proper security handler
   * @throws Exception
   */

  public static SecurityHandler createHandlerFromDictionary(PdfDictionary encryptDict, String customUserPwd, PdfStringObject fileID, ObjectResolver resolver) throws Exception {

    // Handler creation waits until both Filter and V have been seen, in either order. With V then
    // Filter, pdfVersion is set first and the Filter case calls createHandler; with Filter then V,
    // cfmEntryExists is set and the V case calls it. A dictionary lacking either entry ends with
    // the table entry 1 exception.
    DictionaryEntry entry = encryptDict.getFirstEntry();
    PdfNumber pdfVersion = null;
    boolean cfmEntryExists = false;
    while (entry != null) {
      switch (entry.getKey().getHash()) {
        case 111594775: // Filter
          try {
            // The value is cast without resolving, so Filter must be a direct name, and any hash
            // other than the Standard one throws at once.
            if (((PdfName)entry.getValue()).getHash() != 332400384) { // Standard
              throw new MergerException(stringTable[8]);
            }
          } catch (MergerException ex) {
            throw wrap(ex);
          }
          if (pdfVersion != null) {
            try {
              return createHandler(pdfVersion, customUserPwd, fileID, encryptDict);
            } catch (MergerException ex2) {
              throw wrap(ex2);
            }
          } else {
            cfmEntryExists = true;
          }
          break;
        case 22: // V
          pdfVersion = (PdfNumber)entry.getValue();
          if (cfmEntryExists) {
            try {
              return createHandler(pdfVersion, customUserPwd, fileID, encryptDict);
            } catch (MergerException ex3) {
              throw wrap(ex3);
            }
          }
          break;
      }
      entry = entry.getNext();
    }
    throw new MergerException(stringTable[1]);
  }

  /**
   * Rewrites ca in place and then wraps it in a new String. Each char is XOR-ed with the mask and
   * one of seven fixed values chosen by i % 7, so positions 0, 7 and 14 share a value.
   */
  private static String decodeString(int mask, char[] ca) {
    int keyLength = ca.length;
    for (int i = 0; keyLength > i; i++) {
      char ch = ca[i];
      char currentKey;
      switch (i % 7) {
        case 0:
          currentKey = (char)(ch ^ 131 ^ mask);
          break;
        case 1:
          currentKey = (char)(ch ^ 188 ^ mask);
          break;
        case 2:
          currentKey = (char)(ch ^ 133 ^ mask);
          break;
        case 3:
          currentKey = (char)(ch ^ 149 ^ mask);
          break;
        case 4:
          currentKey = (char)(ch ^ 107 ^ mask);
          break;
        case 5:
          currentKey = (char)(ch ^ 40 ^ mask);
          break;
        default:
          currentKey = (char)(ch ^ 142 ^ mask);
          break;
      }
      ca[i] = currentKey;
    }
    return new String(ca);
  }

  /**
   * Finds the first entry whose key equals table entry 3, then, inside it, the subdictionary keyed
   * by key, and returns the name held in that subdictionary's CFM entry.
   */
  private static String lookupValue(PdfDictionary encryptDict, String key) {
    DictionaryEntry entry = encryptDict.getFirstEntry();
    PdfDictionary cFilters = null;
    while (entry != null) {
      try {
        if (entry.getKey().getName().equals(stringTable[3])) {
          cFilters = (PdfDictionary)entry.getValue();
          break;
        }
      } catch (MergerException ex) {
        throw wrap(ex);
      }
      entry = entry.getNext();
    }

    entry = cFilters.getFirstEntry();
    PdfDictionary cfFilter;
    while (entry != null) {
      if (entry.getKey().getName().equals(key)) {
        cfFilter = (PdfDictionary)entry.getValue();
        entry = cfFilter.getFirstEntry();
        while (entry != null) {
          try {
            if (entry.getKey().getHash() == 12685) {// CFM
              return ((PdfName)entry.getValue()).getName();
            }
          } catch (MergerException ex2) {
            throw wrap(ex2);
          }
          entry = entry.getNext();
        }
        // The inner loop only reaches this point with entry null, so continue also ends the outer
        // loop, and a matching subdictionary without CFM falls through to the exception.
        continue;
      }
      entry = entry.getNext();
    }

    throw new MergerException(stringTable[11]);
  }

  private static void readFilterInfo(PdfDictionary encryptDict) {
    // Reset first, so names from an earlier dictionary cannot survive when this one lacks an
    // entry.
    filterName = subFilterName = versionName = null;
    DictionaryEntry entry = encryptDict.getFirstEntry();
    while (entry != null) {
      try {
        switch (entry.getKey().getHash()) {
          case 5196614: // /StmF
            filterName = ((PdfName)entry.getValue()).getName();
            break;
          case 5196934: // /StrF
            subFilterName = ((PdfName)entry.getValue()).getName();
            break;
          case 20870: // /EFF
            versionName = ((PdfName)entry.getValue()).getName();
            break;
          default:
            break;
        }
      } catch (MergerException ex) {
        throw wrap(ex);
      }
      entry = entry.getNext();
    }
  }

  /**
   * Returns the argument unchanged, so every catch-and-rethrow through it passes the original
   * MergerException on. MergerException is unchecked, since lookupValue throws it without a throws
   * clause.
   */
  private static MergerException wrap(MergerException ex) {
    return ex;
  }

  /**
   * Returns the shared static array itself, so writing into it changes what padPassword appends.
   */
  static byte[] getPadding() {
    return padding;
  }

  private static char[] toChars(String str) {
    char[] result = str.toCharArray();
    if (result.length < 2) {
      result[0] ^= 142;
    }
    return result;
  }

  abstract SecurityInfo getSecurityInfo();

  public void setAuthenticated(boolean authenticated) {

  }

  /**
   * Computes the key needed to encrypt a given object.
   *
   * @param ref1 Indirect object identifier
   * @param ref2 Generation of object
   * @return Key
   */
  public abstract byte[] deriveKey(int ref1, int ref2);

  /**
   * Generates cipher text
   *
   * @param data    Text to be enciphered
   * @param offset  Start position of data
   * @param dataLen Length of data
   * @param result  Resultant ciphertext
   */
  public void encryptBlock(byte[] data, int offset, int dataLen, byte[] result) {

  }

  /**
   * Compares only ba1.length positions, so ba1 = {1, 2} and ba2 = {1, 2, 3} give true. A ba2
   * shorter than ba1 raises ArrayIndexOutOfBoundsException, which the MergerException catch does
   * not intercept.
   */
  boolean equalsBytes(byte[] ba1, byte[] ba2) {
    try {
      for (int i = 0; i < ba1.length; i++) {
        if (ba1[i] != ba2[i]) {
          return false;
        }
      }
    } catch (MergerException ex2) {
      throw wrap(ex2);
    }
    return true;
  }

  /**
   * Pads a password string to a 32-byte block
   *
   * @param pwd Password string
   * @return Padded string array, 32 bytes in length
   */
  byte[] padPassword(String pwd) {
    // Encodes with the charset named by table entry 7, keeps at most 32 bytes and fills the rest
    // from the start of padding. A 5-byte password gives bytes 0 to 4 from the password and bytes
    // 5 to 31 from padding[0..26]. padding must hold at least 32 - pwdLength bytes, or arraycopy
    // throws.
    byte[] newPwd = new byte[32];
    byte[] origPwd;
    try {
      origPwd = pwd.getBytes(stringTable[7]);
    } catch (UnsupportedEncodingException ex) {
      // An unsupported charset becomes a GeneratorException whose message is table entry 5
      // followed by the exception text.
      throw new GeneratorException(stringTable[5] + ex);
    }
    // Passwords longer than the block are truncated
    int pwdLength = Math.min(origPwd.length, 32);
    System.arraycopy(origPwd, 0, newPwd, 0, pwdLength);
    System.arraycopy(padding, 0, newPwd, pwdLength, 32 - pwdLength);
    return newPwd;
  }

  public boolean isEncrypted() {
    return true;
  }

  public boolean isExternal() {
    return false;
  }

  /**
   * Returns the same table entry that createHandler compares StmF, StrF and EFF against.
   */
  public String getCryptFilter() {
    return stringTable[6];
  }

  public boolean getEncryptMetadata() {
    return true;
  }
}
