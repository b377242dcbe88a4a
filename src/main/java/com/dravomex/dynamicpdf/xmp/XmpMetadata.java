package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.CustomPropertyList;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

public class XmpMetadata extends Resource {

    private ArrayList schemas;
    private DublinCoreSchema dublinCoreSchema;
    private BasicSchema basicSchema;
    private d customSchema;
    private boolean hasPdfA = false;
    private PdfAStandard pdfAStandard = null;
    private CustomPropertyList customProperties;

    public XmpMetadata() {
        initSchemas();
    }

    private void initSchemas() {
        dublinCoreSchema = new DublinCoreSchema();
        basicSchema = new BasicSchema();
        customSchema = new d();
    }
/**
 * Sets the list of custom properties that will be written to the XmpMetadata.
 * @param customProperties A list of custom properties.
 */
    public void setCustomProperties(CustomPropertyList customProperties) {
        this.customProperties = customProperties;
    }

    /**
     * Adds an XMP schema to the metadata stream.
     * @param schema The schema to add.
     */
    public void addSchema(XmpSchema schema) {
        if (schemas == null) {
            schemas = new ArrayList();
        }
        schemas.add(schema);
        if (schema.isValid()) {
            PdfASchema pdfASchema = (PdfASchema) schema;
            this.hasPdfA = true;
            this.pdfAStandard = pdfASchema.getStandard();
        }
    }

    @Override
    public void draw(DocumentWriter w) {
        XmpWriter xw = new XmpWriter(w);
        int flag = XmpDataType.getLoopFlag();
        xw.writeHeader();
        if (schemas != null) {
            for (int i = 0; i < schemas.size(); i++) {
                ((XmpSchema) (schemas.get(i))).draw(xw);
                if (flag != 0) {
                    break;
                }

            }
        }

        dublinCoreSchema.draw(xw);
        basicSchema.draw(xw);
        customSchema.draw(xw);

        if (customProperties != null && !hasPdfA) {
            customProperties.writeXmp(xw);
        }

        xw.writeFooter();
        xw.draw(w);
    }
/**
 * Gets the basic XMP schema for the metadata stream.
 * @return the basic XMP schema for the metadata stream.
 */
    public BasicSchema getBasicSchema() {
        return basicSchema;
    }

    public DublinCoreSchema getDublinCore() {
        return dublinCoreSchema;
    }

    @Override
    public int getRequiredPdfObjects() {
        return 1;
    }

    public ArrayList getSchemas() {
        return schemas;
    }
/**
 * Gets the PDF/A standard required for the document
 * @return The PDF/A standard required for the document.
 */
    public PdfAStandard getPdfAStandard() {
        return pdfAStandard;
    }
}
