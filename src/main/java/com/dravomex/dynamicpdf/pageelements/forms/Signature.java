package com.dravomex.dynamicpdf.pageelements.forms;

/**
 * The descriptive parts of a digital signature: why and where the document was signed.
 */
public class Signature {
    private String reason;
    private String location;

    public Signature(String reason, String location) {
        this.reason = reason;
        this.location = location;
    }

    public String getReason() {
        return reason;
    }

    public String getLocation() {
        return location;
    }
}
