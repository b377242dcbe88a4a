/*
 * Walks a run of DER elements from a stream. It decodes the third INTEGER into a number and hands
 * the body of the first SEQUENCE to ContentData. The content bytes of each other element are read
 * and dropped. Reading ends at end of stream, at a zero tag byte or at the first I/O error.
 */
package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

class ResponseReader
{
  /**
   * Stays -1 when fewer than three INTEGER elements are read.
   */
  private int number = -1;
  private ContentData content = null;
  int getNumber() {
    return this.number;
  }
  void parse(InputStream is) {
    // Counts INTEGER elements, starting at 1, so the value 3 marks the third one seen.
    int z = 1;
    boolean z2 = false;
    String[] strings = PdfCertificateSigner.getStrings();
    try {
      int bite;
      while ((bite = is.read()) > 0) {
        int l = DerLengthReader.readLength(is);
        if (bite == 2) {
          if (z == 3) {
            z++;
            byte[] b = new byte[l];
            is.read(b, 0, l);
            this.number = (new AsnIntegerDecoder()).decode(b);
            if (strings != null)
              continue; 
          } 
          z++;
          byte[] b2 = new byte[l];
          is.read(b2, 0, l);
          if (strings != null)
            continue; 
        } 
        if (bite == 48 && 
          !z2) {
          this.content = new ContentData();
          this.content.parse(is, l);
          z2 = true;
          if (strings != null)
            continue; 
        } 
        if (l >= 0) {
          byte[] b2 = new byte[l];
          is.read(b2, 0, l);
          if (strings == null)
            break; 
        } 
      } 
    } catch (IOException e) {
      // reading stops at the first I/O error
    } 
  }
  ContentData getContent() {
    return this.content;
  }
}
