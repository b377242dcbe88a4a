/*
 * Parses a timestamp reply from a stream by its SEQUENCE tags. The first tag is the outer wrapper,
 * the next is read as the status, and the one after that marks where the token starts. From there,
 * all remaining bytes are kept as the returned data and are also read as records by
 * PdfCertificateSigner. The nonce, hash and hash OID getters reach into that signer's nested
 * structures.
 */
package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

class TimestampResponse
{
  private InputStream is = null;
  private byte[] data = null;
  private TimestampStatus status = null;
  private PdfCertificateSigner token = null;
  /**
   * mark and reset below need a stream that supports them, as the ByteArrayInputStream from
   * TimestampClient does.
   */
  TimestampResponse(InputStream responseStream) {
    this.is = responseStream;
  }
  
  void parse() throws Exception {
    int z = 1;
    boolean processed = false;
    String[] strings = PdfCertificateSigner.getStrings();
    try {
      int bite;
      while ((bite = this.is.read()) > 0) {
        if (bite == 48) {
          int l = DerLengthReader.readLength(this.is);
          if (z == 0) {
            if (!processed) {
              // Marking and resetting let skip move past exactly l bytes, however many bytes
              // TimestampStatus consumed.
              this.is.mark(l);
              this.status = new TimestampStatus();
              this.status.parse(this.is, l);
              this.is.reset();
              int skipped = (int) this.is.skip(l);
              while (skipped != l) {
                skipped = (int) this.is.skip(l);
                if (strings == null)
                  break; 
              } 
              processed = true;
              if (strings != null)
                continue;
            } 
            // The rest of the stream is copied whole into data, then rewound and parsed again as
            // the token.
            this.is.mark(this.is.available());
            this.data = new byte[this.is.available()];
            this.is.read(this.data, 0, this.is.available());
            this.is.reset();
            this.token = new PdfCertificateSigner();
            this.token.readRecords(this.is);
            if (strings != null)
              continue; 
          } 
          if (strings == null)
            return; 
          // Only the header of the outer SEQUENCE is consumed, so the next tag read is its first
          // child.
          z = 0;
        } 
      } 
    } catch (IOException ex) {
      ex.printStackTrace();
    } 
  }
  
  byte[] getData() {
    return this.data;
  }
  
  int getStatus() {
    // Throws NullPointerException when parse found no status element.
    return this.status.getStatus();
  }
  
  /**
   * Returns 0 when no token was parsed.
   */
  int getNonce() {
    int i = 0;
    if (this.token != null) {
      i = this.token.getEncoder().getAttributes().getTimestampInfo().getNumber();
    }
    return i;
  }
  
  byte[] getHashedMessage() {
    byte[] rb = null;
    if (this.token != null) {
      rb = this.token.getEncoder().getAttributes().getTimestampInfo().getContent().getHashedMessage();
    }
    return rb;
  }
  
  String getHashOid() {
    String rb = "";
    if (this.token != null) {
      rb = this.token.getEncoder().getAttributes().getTimestampInfo().getContent().getHashOid();
    }
    return rb;
  }
}
