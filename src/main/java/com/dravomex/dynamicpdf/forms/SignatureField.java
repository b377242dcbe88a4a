package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A form field that holds a digital signature.
 */
public class SignatureField extends FormField {
    public SignatureField(String name) {
        super(name);
    }

    protected void drawEntries(DocumentWriter writer) {
        writer.writeName("FT");
        writer.writeName("Sig");
        super.drawEntries(writer);
    }
}
