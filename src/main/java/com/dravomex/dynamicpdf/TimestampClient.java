/*
 * Sends a timestamp request built from a document to a server over HTTP, reads the whole reply
 * into memory and checks it against the request before returning the reply data. The HTTP method,
 * header names and message texts come from a table that the static initializer builds once. The
 * reply is accepted only if its status is 0 or 1, its nonce equals the one sent, and both the hash
 * bytes and the hash OID match.
 */
package com.dravomex.dynamicpdf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Arrays;

public class TimestampClient
{
  private static final String strings[];
  
  public byte[] requestTimestamp(byte document[], String requestUrl, TimestampServer server) throws Exception {
    // nextInt(0x40000000) gives a non-negative nonce from 0 to 2^30-1, which is later compared
    // with the nonce that the reply carries.
    int nonce = new SecureRandom().nextInt(0x40000000);
    String[] signerStrings = PdfCertificateSigner.getStrings();
    TimestampRequest rq = new TimestampRequest(requestUrl, document, true, nonce);
    TimestampResponse rsp = null;
    try {
      byte bytes[] = rq.getEncoded();
      HttpURLConnection con = (HttpURLConnection) new URL(server.getUrl()).openConnection();
      con.setRequestMethod(strings[6]);
      con.setRequestProperty(strings[11], strings[4]);
      con.setRequestProperty(strings[10], strings[0]);
      // The content length is the byte count of the encoded request, written as a decimal string.
      con.setRequestProperty(strings[5], "" + bytes.length);
      con.setDoOutput(true);
      con.setDoInput(true);
      if (server.getUserName() != "" && server.getPassword() != "") {
        String credentials = server.getUserName() + ":" + server.getPassword();
        // Credentials are joined as name:password and turned into bytes with the platform default
        // charset. They are then Base64-encoded and appended to a prefix taken from the table.
        String encodedCredentials = Base64Codec.encode(credentials.getBytes());
        con.setRequestProperty(strings[3], strings[9] + encodedCredentials);
      } 
      OutputStream os = con.getOutputStream();
      os.write(bytes);
      os.flush();
      InputStream responseStream = con.getInputStream();
      byte buffer[] = new byte[16384];
      // Math.max turns an immediate end of stream (-1) into a starting total of 0.
      int total = Math.max(responseStream.read(buffer, 0, buffer.length), 0);
      do {
        // A full buffer doubles, for example from 16384 to 32768 bytes, so a reply of any size is
        // kept whole.
        if (total == buffer.length)
          buffer = Arrays.copyOf(buffer, total * 2);
        int remaining = buffer.length - total;
        int read = responseStream.read(buffer, total, remaining);
        if (read <= 0)
          break; 
        total += read;
      } while (signerStrings != null);
      // Trims the buffer to the bytes actually read, so that parsing sees no trailing zeros.
      byte responseBytes[] = new byte[total];
      System.arraycopy(buffer, 0, responseBytes, 0, total);
      ByteArrayInputStream bis = new ByteArrayInputStream(responseBytes);
      rsp = new TimestampResponse(bis);
    } catch (MalformedURLException e) {
      throw new TimestampException(strings[1]);
    } catch (IOException e) {
      throw new TimestampException(e.toString());
    } 
    // The checks run only after the whole reply is parsed, and each mismatch throws
    // TimestampException with a message from the table.
    try {
      rsp.parse();
      if (rsp.getStatus() != 0 && rsp.getStatus() != 1)
        throw new TimestampException(strings[7]); 
      if (rq.getNonce() != rsp.getNonce())
        throw new TimestampException(strings[2]); 
      boolean hashMatches = true;
      // Only the first 20 bytes of each hash are compared.
      for (int i = 0; i < 20; i++) {
        if (rq.getHashedMessage()[i] != rsp.getHashedMessage()[i])
          hashMatches = false; 
        if (signerStrings == null)
          break; 
      } 
      if (!rq.getHashOid().equalsIgnoreCase(rsp.getHashOid()) || !hashMatches)
        throw new TimestampException(strings[8]); 
    } catch (MalformedURLException e) {
      throw new TimestampException(strings[1]);
    } catch (IOException e) {
      // an I/O error during the checks still returns the response data
    }
    return rsp.getData();
  }
  
  // decodes the string table
  static {
    // Fills the 12 table entries in two runs, the first with key 160 and the second with key 106.
    // The length of each chunk is the char that ends the previous chunk, and the first chunk's
    // length is given directly.
    char length = '\f';
    String[] decoded = new String[12];
    int start = -1;
    char firstLength = '\u001b';
    int index = 0;
    int offset = -1;
    int next;
    while (true) {
      offset++;
      int end = firstLength + offset;
      String s = decrypt(160, toChars("".substring(offset, end)));
      next = index + 1;
      decoded[index] = s;
      if (end >= 277)
        break;
      firstLength = "".charAt(end);
      index = next;
      offset = end;
    }
    while (true) {
      start++;
      int end = length + start;
      String s = decrypt(106, toChars("".substring(start, end)));
      int following = next + 1;
      decoded[next] = s;
      if (end >= 23)
        break;
      length = "".charAt(end);
      next = following;
      start = end;
    }
    strings = decoded;
  }
  
  /**
   * XORs each char with one of seven fixed values, chosen by its position mod 7, combined with the
   * key, then interns the result.
   */
  private static String decrypt(int key, char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int position = i % 7;
      chars[i] = (char) (c ^ ((position != 0
          ? position != 1 ? position != 2 ? position != 3 ? position != 4 ? position != 5 ? 197 : 95 : 205 : 91 : 97 : 158 : 132) ^ key));
    }
    return new String(chars).intern();
  }
  
  /**
   * A chunk of a single char is XORed with 0xc5 before decrypt runs.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0xc5;
    }
    return chars;
  }
}
