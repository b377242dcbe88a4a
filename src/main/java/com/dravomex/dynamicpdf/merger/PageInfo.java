/*
 * Lazily collects the attributes one page-tree node inherits: rotation, the resource dictionary,
 * and an object list that carries MediaBox and CropBox. Each node starts from its parent's values,
 * which the parent loads on demand through the same getters, and then overrides them with its own
 * dictionary entries. Loading happens once, on the first getter call, using the resolver given
 * then.
 */
package com.dravomex.dynamicpdf.merger;

/**
 * This class is used for resolving page dependencies.
 */
public class PageInfo {

  private PdfDocument document;
  private PdfDictionary dictionary;
  private PageInfo parent;
  private ResourceDictionary resources;
  private ObjectList annotations;
  private boolean ready = false;
  private int rotation = 0;

  PageInfo(PdfDocument document, PdfDictionary dictionary, PageInfo parentPage) {
    this.document = document;
    this.dictionary = dictionary;
    this.parent = parentPage;
  }

  /**
   * The ready flag makes this run only once, so resolvers passed to later calls are ignored. A
   * root node starts with an empty list, no resources and rotation 0.
   */
  private void load(ObjectResolver resolver) {
    if (ready) {
      return;
    }
    if (parent == null) {
      annotations = new ObjectList();
    }
    else {
      resources = parent.getResources(resolver);
      rotation = parent.getRotation(resolver);
      // The parent hands back annotations.copy(), so the box setters below act on that returned
      // list and not on the parent's field.
      annotations = parent.getAnnotations(resolver);
    }
    DictionaryEntry pageEntries = dictionary.getFirstEntry();
    DirectObject dirObj;
    while (pageEntries != null) {
      // Keys are matched by hash, and an entry found here replaces the value inherited above.
      switch (pageEntries.getKey().getHash()) {
      case 314525777: // Rotate
        rotation = ((PdfNumber)pageEntries.getValue().resolve(resolver)).intValue();
        break;
      case 227959193: // MediaBox
        dirObj = (DirectObject)pageEntries.getValue().resolve(resolver);
        if (dirObj != null) {
          annotations.setMediaBox(new ArrayItem(dirObj));
        }
        break;
      case 308085382: // Resources
        resources = new ResourceDictionary((PdfDictionary)pageEntries.getValue().resolve(resolver), resolver);
        break;
      case 63633402: // CropBox
        dirObj = (DirectObject)pageEntries.getValue().resolve(resolver);
        if (dirObj != null) {
          annotations.setCropBox(new ArrayItem(dirObj));
        }
        break;
      }
      pageEntries = pageEntries.getNext();
    }
    ready = true;
  }

  PdfDocument getDocument() {
    return document;
  }

  ResourceDictionary getResources(ObjectResolver resolver) {
    load(resolver);
    return resources == null ? null : resources;
  }

  ObjectList getAnnotations(ObjectResolver resolver) {
    load(resolver);
    return annotations == null ? null : annotations.copy();
  }

  int getRotation(ObjectResolver resolver) {
    load(resolver);
    return rotation;
  }
}
