/*
 * Wraps a source page's Resources dictionary and pulls out its Font, XObject, ExtGState,
 * ColorSpace, Pattern, Shading and Properties subdictionaries when constructed. When the page is
 * written, writeTo copies the source dictionary unchanged, while writeResourcesTo builds a new
 * Resources dictionary that merges generated entries from a PageResources object with the source
 * entries. getSequence lazily threads a counter through each subdictionary's updateSequence and
 * caches the result.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageResources;

/**
 * This class processes the Resource Dictionaries of the source document's Page Dictionaries and keeps
 * track of an indirect object sequence count for each Resource Dictionary.
 */
class ResourceDictionary {

  private static byte[] resourcesKey = {};
  private static byte[] procSetKey = {};
  private static byte[] pdfProcName = {};
  private static byte[] textProcName = {};
  private static byte[] imageBProcName = {};
  private static byte[] imageCProcName = {};
  private static byte[] imageIProcName = {};
  private static byte[] fontKey = {};
  private static byte[] colorSpaceKey = {};
  private static byte[] extGStateKey = {};
  private static byte[] patternKey = {};
  private static byte[] propertiesKey = {};
  private static byte[] shadingKey = {};
  private static byte[] xObjectKey = {};
  /**
   * The source Resources dictionary as given; writeTo draws it unchanged.
   */
  private PdfDictionary page;
  private PdfDictionary fonts;
  private PdfDictionary extGStates;
  private PdfDictionary xObjects;
  private PdfDictionary colorSpaces;
  private PdfDictionary patterns;
  private PdfDictionary properties;
  private PdfDictionary shadings;
  /**
   * Cached result of computeSequence, valid only once computed is true; read it through
   * getSequence.
   */
  private int sequence = 0;
  private boolean computed = false;
  private String label = null;

  /**
   * Each recognised key is resolved, so an indirect reference becomes the dictionary it points to,
   * and a value that is not a dictionary fails the cast. Unknown keys are skipped, and a repeated
   * key keeps its last value.
   */
  ResourceDictionary(PdfDictionary resourceDictionary, ObjectResolver resolver) {
    this.page = resourceDictionary;
    DictionaryEntry entry = this.page.getFirstEntry();
    while (entry != null) {
      switch (entry.getKey().getHash()) {
      case 1768372: // Font
        fonts = (PdfDictionary)entry.getValue().resolve(resolver);
        break;
      case 406725201: // XObject
        xObjects = (PdfDictionary)entry.getValue().resolve(resolver);
        break;
      case 87121142: // ExtGState
        extGStates = (PdfDictionary)entry.getValue().resolve(resolver);
        break;
      case 276615959: // ColorSpace
        colorSpaces = (PdfDictionary)entry.getValue().resolve(resolver);
        break;
      case 277299595: // Pattern
        patterns = (PdfDictionary)entry.getValue().resolve(resolver);
        break;
      case 329388686: // Shading
        shadings = (PdfDictionary)entry.getValue().resolve(resolver);
        break;
      case 572024150: // Properties
        properties = (PdfDictionary)entry.getValue().resolve(resolver);
        break;
      }
      entry = entry.getNext();
    }
  }

  /**
   * Runs the counter through the subdictionaries in a fixed order, with each updateSequence call
   * receiving the previous result, so the outcome depends on that order. Starting at -1 and adding
   * 1 at the end means a page with none of the seven subdictionaries gets sequence 0.
   */
  private void computeSequence() {
    if (!computed) {
      int seq = -1;
      if (fonts != null) {
        seq = fonts.updateSequence(seq);
      }
      if (extGStates != null) {
        seq = extGStates.updateSequence(seq);
      }
      if (xObjects != null) {
        seq = xObjects.updateSequence(seq);
      }
      if (colorSpaces != null) {
        seq = colorSpaces.updateSequence(seq);
      }
      if (patterns != null) {
        seq = patterns.updateSequence(seq);
      }
      if (properties != null) {
        seq = properties.updateSequence(seq);
      }
      if (shadings != null) {
        seq = shadings.updateSequence(seq);
      }
      sequence = seq + 1;
    }
    computed = true;
  }

  void writeTo(DocumentWriter dw) {
    dw.writeName(resourcesKey);
    this.page.draw(dw);
  }

  /**
   * With no generated resources, the source dictionary is copied as is. Otherwise a fresh
   * dictionary is written: a fixed ProcSet array of five names, then one subdictionary per
   * category.
   */
  void writeResourcesTo(DocumentWriter dw, PageResources pageResources) {
    if (pageResources == null) {
      writeTo(dw);
    }
    else {
      dw.writeName(resourcesKey);
      dw.writeDictionaryOpen();
      dw.writeName(procSetKey);
      dw.writeArrayOpen();
      dw.writeName(pdfProcName);
      dw.writeName(textProcName);
      dw.writeName(imageBProcName);
      dw.writeName(imageCProcName);
      dw.writeName(imageIProcName);
      dw.writeArrayClose();

      if (
        fonts != null && fonts.getFirstEntry() != null ||
        pageResources.getFonts().size() > 0
        ) {

        // Font Dictionary
        dw.writeName(fontKey);
        // A category key is written only when the source subdictionary has at least one entry or
        // the generated set is non-empty. Because && binds tighter than ||, a source dictionary
        // that is present but empty does not emit the key on its own. Generated entries are
        // written first, then the source entries.
        dw.writeDictionaryOpen();
        if (pageResources.getFonts().size() > 0) {
          pageResources.getFonts().drawEntries(dw);
        }
        if (fonts != null) {
          fonts.drawEntries(dw);
        }
        dw.writeDictionaryClose();
      }

      if (
        xObjects != null && xObjects.getFirstEntry() != null ||
        pageResources.getXObjects().size() > 0
        ) {
        // XObject Dictionary
        dw.writeName(xObjectKey);
        dw.writeDictionaryOpen();
        if (pageResources.getXObjects().size() > 0) {
          pageResources.getXObjects().drawEntries(dw);
        }
        if (xObjects != null) {
          xObjects.drawEntries(dw);
        }
        dw.writeDictionaryClose();
      }

      if (
        extGStates != null && extGStates.getFirstEntry() != null ||
        pageResources.getExtGStates().size() > 0
        ) {
        // ExtGState  Dictionary
        dw.writeName(extGStateKey);
        dw.writeDictionaryOpen();
        if (pageResources.getExtGStates().size() > 0) {
          pageResources.getExtGStates().drawEntries(dw);
        }
        if (extGStates != null) {
          extGStates.drawEntries(dw);
        }
        dw.writeDictionaryClose();
      }

      if (
        colorSpaces != null && colorSpaces.getFirstEntry() != null ||
        pageResources.getColorSpaces().size() > 0
        ) {
        // ColorSpace  Dictionary
        dw.writeName(colorSpaceKey);
        dw.writeDictionaryOpen();
        if (pageResources.getColorSpaces().size() > 0) {
          pageResources.getColorSpaces().drawEntries(dw);
        }
        if (colorSpaces != null) {
          colorSpaces.drawEntries(dw);
        }
        dw.writeDictionaryClose();
      }

      if (
        patterns != null && patterns.getFirstEntry() != null ||
        pageResources.getPatterns().size() > 0
        ) {
        // Pattern  Dictionary
        dw.writeName(patternKey);
        dw.writeDictionaryOpen();
        if (pageResources.getPatterns().size() > 0) {
          pageResources.getPatterns().drawEntries(dw);
        }
        if (patterns != null) {
          patterns.drawEntries(dw);
        }
        dw.writeDictionaryClose();
      }

      if (
        properties != null && properties.getFirstEntry() != null ||
        pageResources.getProperties().size() > 0
        ) {
        // Properties  Dictionary
        dw.writeName(propertiesKey);
        dw.writeDictionaryOpen();
        if (pageResources.getProperties().size() > 0) {
          pageResources.getProperties().drawEntries(dw);
        }
        if (properties != null) {
          properties.drawEntries(dw);
        }
        dw.writeDictionaryClose();
      }

      if (
        shadings != null && shadings.getFirstEntry() != null ||
        pageResources.getShadings().size() > 0
        ) {
        // Shading Dictionary
        dw.writeName(shadingKey);
        // The output order here is Font, XObject, ExtGState, ColorSpace, Pattern, Properties,
        // Shading, which differs from the order computeSequence uses.
        dw.writeDictionaryOpen();
        if (pageResources.getShadings().size() > 0) {
          pageResources.getShadings().drawEntries(dw);
        }
        if (shadings != null) {
          shadings.drawEntries(dw);
        }
        dw.writeDictionaryClose();
      }

      // Closes the outer Resources dictionary opened after resourcesKey; each category block above
      // closes its own.
      dw.writeDictionaryClose();
    }
  }

  /**
   * Computed on the first call and cached afterwards.
   */
  int getSequence() {
    computeSequence();
    return sequence;
  }

  /**
   * Only the Font and XObject subdictionaries are exposed; either is null when the source has no
   * such entry.
   */
  PdfDictionary getFonts() {
    return fonts;
  }

  PdfDictionary getXObjects() {
    return xObjects;
  }
}
