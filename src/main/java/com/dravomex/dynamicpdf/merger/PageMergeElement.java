/*
 * Rebuilds one structure element from a merged source document and writes it out. initFromEntries
 * scans the source dictionary once, keeps the values it needs in fields and disables the entries
 * that draw writes again itself. collectValues and collectIndexes gather object numbers into
 * valueIndexes, which hasPageObject later checks. addEntry and applyResource fill and resolve the
 * pageEntries list, and hasPage and hasPageObject search it. draw then writes the remaining
 * dictionary entries, a parent reference, a page reference and the kids, and registers page
 * content with the structure tree as it goes. initFromEntries must run before draw, hasPage and
 * hasPageObject, because it sets pageIndexes, pageRef, valueObject and typeName.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.ContentItem;
import com.dravomex.dynamicpdf.MergeSettings;
import com.dravomex.dynamicpdf.PageRange;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceReference;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureElementReference;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

public class PageMergeElement extends StructureElement {
    /**
     * Compared with typeName in hideIfMatched; when they match, the element's entries under key
     * code 19 are suppressed.
     */
    private static final String targetName = decodeString(172, toChars(""));
    /**
     * Written by draw just before the reference to the parent element, when the source dictionary
     * had the entry with key code 16.
     */
    private static byte parentKey = 80;
    /**
     * Written by draw before the kids, whether they are a single kid or an array.
     */
    private static byte kidsKey = 75;
    /**
     * Written by draw before the page reference taken from pageRef.
     */
    private static byte[] pageKey = {80, 103};
    /**
     * Written together with emptyName in place of the entries that hideIfMatched disabled, so the
     * key is still present but has an empty name.
     */
    private static byte structureKey = 83;
    private static byte[] emptyName = {};
    private PdfDictionary dictionary = null;
    /**
     * Used to resolve indirect references while reading values from the source dictionary.
     */
    private ObjectResolver context = null;
    private boolean hasParent = false;
    /**
     * Holds PageRange items added through addEntry; it stays null until the first add, and several
     * methods check for that.
     */
    private ArrayList pageEntries = null;
    /**
     * The value under key code 11; it may be a number, an array or a reference, and collectValues
     * handles each case.
     */
    private MergedContent valueObject = null;
    private ReferenceObject pageRef = null;
    /**
     * Set by initFromEntries; hasPage and hasPageObject loop over it, so it must be set before
     * either is called.
     */
    private int[] pageIndexes = null;
    /**
     * Cleared by initFromEntries when the element's page falls outside the merged range.
     */
    boolean included = true;
    /**
     * Zero-based position of the element's page in the output; draw sets it and passes it to every
     * drawKid call.
     */
    private int resolvedIndex = -1;
    private boolean flagged = false;
    private int index = -1;
    /**
     * Starts with two slots and grows one slot at a time in collectIndexes; slots that are never
     * filled stay 0.
     */
    private int[] valueIndexes = new int[2];
    /**
     * Cleared by hideIfMatched, which makes draw write structureKey with an empty name.
     */
    private boolean active = true;
    private String typeName = null;
    /**
     * Added to the structure tree's base object number to form the parent reference when no parent
     * element is set.
     */
    private int offset = 0;

    public PageMergeElement(PdfDictionary dictionary, ObjectResolver context, int offset) {
        this.dictionary = dictionary;
        this.context = context;
        this.offset = offset;
    }

    /**
     * Finds the dictionaries behind valueObject and passes each one to collectIndexes. A direct
     * array is read as it is, while a reference is first resolved and may turn out to be an array
     * or a single dictionary. Number items are skipped, and the running count is carried from one
     * dictionary to the next. For example, two dictionaries with one matching entry each fill
     * slots 0 and 1.
     */
    private void collectValues() {
        if (valueObject.getType() == PdfObjectType.ARRAYOBJECT) {
            int count = 0;
            for (int i = 0; i < ((PdfArray) valueObject).getitems().length; i++) {
                MergedContent item = ((PdfArray) valueObject).getitems()[i];
                if (item != null && item.getType() != PdfObjectType.NUMBEROBJECT) {
                    count = collectIndexes((PdfDictionary) item.resolve(context), count);
                }
            }
            return;
        }
        // A plain number yields no object numbers, so valueIndexes keeps its zero-filled start.
        if (valueObject.getType() != PdfObjectType.NUMBEROBJECT) {
            MergedContent resolved = valueObject.resolve(context);
            if (resolved.getType() == PdfObjectType.ARRAYOBJECT) {
                PdfArray array = (PdfArray) resolved;
                int count = 0;
                for (int i = 0; i < array.getitems().length; i++) {
                    MergedContent item = array.getitems()[i];
                    if (item != null && item.getType() != PdfObjectType.NUMBEROBJECT) {
                        count = collectIndexes((PdfDictionary) item.resolve(context), count);
                    }
                }
                return;
            }
            collectIndexes((PdfDictionary) valueObject.resolve(context), 0);
        }
    }

    /**
     * Appends the object number of each reference found under key code 63658 at position count and
     * returns the new count. The array grows before the null check, so a null value still adds a
     * slot without filling it. Example: with count 2 and length 2, the array is copied into one of
     * length 3 and the number goes into slot 2.
     */
    private int collectIndexes(PdfDictionary source, int count) {
        DictionaryEntry entry = source.getEntries();
        while (entry != null) {
            if (entry.getKey().getCode() == 63658) {
                int[] current = valueIndexes;
                if (count >= current.length) {
                    int[] grown = new int[current.length + 1];
                    System.arraycopy(current, 0, grown, 0, current.length);
                    valueIndexes = grown;
                }
                if (entry.getValue().getType() != PdfObjectType.NULLOBJECT) {
                    valueIndexes[count] = ((ReferenceObject) entry.getValue()).getObjectNumber();
                    count++;
                }
            }
            entry = entry.getNext();
        }
        return count;
    }

    /**
     * XORs each character with the seed combined with a mask picked by the character's position
     * modulo 7, then interns the resulting string.
     */
    private static String decodeString(int seed, char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int position = i % 7;
            int mask = 5;
            if (position != 0) {
                mask = position != 1 ? position != 2 ? position != 3 ? position != 4 ? position != 5 ? 64 : 222 : 169
                        : 220 : 166 : 25;
            }
            chars[i] = (char) (ch ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * Writes each drawable page entry as a kid, using resolvedIndex, so it has to run after draw
     * has set that value. An entry's content is registered with the structure tree under its
     * page's object number only when the entry is neither a resource reference nor detached and
     * that page has a non-negative object number.
     */
    private void writeResources(DocumentWriter writer) {
        int i = 0;
        while (i < pageEntries.size()) {
            if (((PageRange) pageEntries.get(i)).isDrawable()) {
                ((PageRange) pageEntries.get(i)).drawKid(writer, resolvedIndex);
            }
            if (!((PageRange) pageEntries.get(i)).isResourceReference() && !((PageRange) pageEntries.get(i)).isDetached()
                    && writer.getDocument().getPages().getPage(((PageRange) pageEntries.get(i)).getPageIndex())
                    .getObjectNumber() >= 0) {
                writer.getDocument().getStructureTree()
                        .registerContent(writer.getDocument().getPages()
                        .getPage(((PageRange) pageEntries.get(i)).getPageIndex()).getObjectNumber(),
                        ((ContentItem) pageEntries.get(i)).getContentId(), this);
            }
            i++;
        }
    }

    /**
     * A single-character input has its character XORed with 0x40 before decoding.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x40;
        }
        return chars;
    }

    @Override
    public boolean isIncluded() {
        return included;
    }

    /**
     * Depends on typeName, which initFromEntries sets, so it only has an effect when called after
     * it. Disabled entries are left out by drawEntries, and draw writes their replacement instead.
     */
    void hideIfMatched() {
        String name = typeName;
        if (name != null && name.equals(targetName)) {
            DictionaryEntry entry = dictionary.getEntries();
            while (entry != null) {
                if (entry.getKey().getCode() == 19) {
                    entry.setEnabled(false);
                    active = false;
                }
                entry = entry.getNext();
            }
        }
    }

    MergedContent getValueObject() {
        return valueObject;
    }

    ReferenceObject getPageRef() {
        return pageRef;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void applyResource(Resource resource, int pageNumber) {
        if (pageEntries != null) {
            for (int i = 0; i < pageEntries.size(); i++) {
                PageRange entry = (PageRange) pageEntries.get(i);
                if (entry.isResourceReference()) {
                    ResourceReference reference = (ResourceReference) entry;
                    if (reference.getResource() == null && reference.isOnPage(pageNumber)) {
                        reference.setResource(resource);
                        reference.setResolved(true);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void removeChild(StructureElement element) {
        int i = 0;
        while (i < super.getKids().getCount()) {
            if (super.getKids().get(i) != null && !super.getKids().get(i).isContent()
                    && ((StructureElementReference) super.getKids().get(i)).getElement() == element) {
                super.getKids().remove(super.getKids().get(i));
            }
            i++;
        }
    }

    void addEntry(Object entry) {
        if (pageEntries == null) {
            pageEntries = new ArrayList<>();
        }
        pageEntries.add(entry);
    }

    /**
     * Reads the source dictionary entry by entry and returns whether the element stays in the
     * merge. Entries under codes 11, 16 and 1063 are disabled so that drawEntries omits them; draw
     * writes its own parent and page references in their place. The flag is read only when tagging
     * is enabled and not suppressed.
     */
    boolean initFromEntries(StructureElement parent, int[] pageIndexes, int startPage, int pageCount,
            MergeSettings settings) {
        this.pageIndexes = pageIndexes;
        if (parent != null) {
            super.setParent(parent);
        }
        DictionaryEntry entry = dictionary.getEntries();
        while (entry != null) {
            int code = entry.getKey().getCode();
            switch (code) {
                case 11:
                    valueObject = entry.getValue();
                    collectValues();
                    entry.setEnabled(false);
                    break;
                case 16:
                    hasParent = true;
                    entry.setEnabled(false);
                    break;
                case 1063:
                    if (entry.getValue().getType() == PdfObjectType.REFERENCEOBJECT) {
                        pageRef = (ReferenceObject) entry.getValue();
                    }
                    entry.setEnabled(false);
                    break;
                case 580:
                    // The identifier may be a direct string or a reference to one; a reference
                    // that resolves to anything else leaves the identifier unset.
                    if (entry.getValue().getType() == PdfObjectType.STRINGOBJECT) {
                        super.setIdentifier(((PdfStringObject) entry.getValue()).getText());
                        break;
                    }
                    if (entry.getValue().getType() == PdfObjectType.REFERENCEOBJECT
                            && entry.getValue().resolve(context).getType() == PdfObjectType.STRINGOBJECT) {
                        super.setIdentifier(((PdfStringObject) entry.getValue().resolve(context)).getText());
                    }
                    break;
                case 1:
                    if (settings.isTaggingEnabled() && !settings.isTaggingSuppressed()) {
                        flagged = MergeSettings.readFlag(entry.getValue(), context);
                    }
                    break;
                case 19:
                    if (entry.getValue().getType() == PdfObjectType.NAMEOBJECT) {
                        typeName = ((PdfName) entry.getValue()).getName();
                    }
                    break;
                default:
                    break;
            }
            entry = entry.getNext();
        }
        // The range check applies only when the page reference has a destination with a target and
        // valueObject is a plain number.
        ReferenceObject reference = pageRef;
        if (reference != null && reference.getDestination() != null && pageRef.getDestination().getTarget() != null
                && getValueObject() != null && getValueObject().getType() == PdfObjectType.NUMBEROBJECT) {
            int pageNumber = pageRef.getDestination().getPage().getPageNumber();
            // Exclude elements whose page lies outside the merged range
            if (pageNumber < startPage - 1 || pageNumber >= pageCount + startPage - 1) {
                included = false;
            }
        }
        return included;
    }

    @Override
    public boolean hasPage(PdfPage page, int pageIndex) {
        if (pageEntries != null) {
            for (int i = 0; i < pageEntries.size(); i++) {
                PageRange entry = (PageRange) pageEntries.get(i);
                if (entry != null && entry.getMarkedReference() != null
                        && entry.getMarkedReference().getDestination() != null
                        && ((PageRange) pageEntries.get(i)).getMarkedReference().getDestination().getPage() == page) {
                    for (int j = 0; j < this.pageIndexes.length; j++) {
                        if (this.pageIndexes[j] == pageIndex && ((PageRange) pageEntries.get(i)).isResourceReference()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasPageObject(PdfPage page, int pageIndex, int objectNumber) {
        if (pageEntries != null) {
            for (int i = 0; i < pageEntries.size(); i++) {
                PageRange entry = (PageRange) pageEntries.get(i);
                if (entry != null && entry.getMarkedReference() != null
                        && entry.getMarkedReference().getDestination() != null
                        && ((PageRange) pageEntries.get(i)).getMarkedReference().getDestination().getPage() == page) {
                    for (int j = 0; j < this.pageIndexes.length; j++) {
                        if (this.pageIndexes[j] == pageIndex && ((PageRange) pageEntries.get(i)).isResourceReference()) {
                            for (int k = 0; k < valueIndexes.length; k++) {
                                if (valueIndexes[k] == objectNumber) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void draw(DocumentWriter writer) {
        drawing: {
            if (dictionary != null) {
                writer.writeBeginObject();
                writer.writeDictionaryOpen();
                dictionary.drawEntries(writer);
                if (!active) {
                    writer.writeName(structureKey);
                    writer.writeName(emptyName);
                }
                if (hasParent) {
                    writer.writeName(parentKey);
                    // Without a parent element the reference is the structure tree's base object
                    // number plus offset plus one; otherwise the parent's object number is looked
                    // up in the structure tree's map and parsed from its text.
                    writer.writeReferenceShallow(super.getParent() == null
                            ? writer.getDocument().getStructureTree().getBaseObjectNumber() + offset + 1
                            : Integer.parseInt(writer.getDocument().getStructureTree().getObjectNumbers()
                            .get(super.getParent()).toString()));
                }
                ReferenceObject reference = pageRef;
                if (reference != null && reference.getDestination() != null) {
                    PdfPage page = pageRef.getDestination().getPage();
                    if (page != null) {
                        // A negative object number means the page is not written, so the page
                        // reference and resolvedIndex are skipped.
                        int pageObject = writer.getObjectNumber(page);
                        if (pageObject >= 0) {
                            writer.writeName(pageKey);
                            getPageRef().draw(writer);
                            // Page objects are looked up with one-based numbers but stored as a
                            // zero-based index. Example: a match at getPageObject(3) sets
                            // resolvedIndex to 2, which is then used by every kid drawn below.
                            for (int i = 0; i < writer.getDocument().getPages().size(); i++) {
                                if (pageObject == writer.getPageObject(i + 1)) {
                                    resolvedIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (pageEntries != null) {
                    // A single page entry with no kids is written bare after the kids key, not
                    // inside an array.
                    if (pageEntries.size() == 1 && super.getKids().getCount() == 0) {
                        if (pageEntries.get(0) == null) {
                            break drawing;
                        }
                        if (((PageRange) pageEntries.get(0)).isDrawable()) {
                            writer.writeName(kidsKey);
                            ((PageRange) pageEntries.get(0)).drawKid(writer, resolvedIndex);
                        }
                        // Content is registered only for entries that are neither resource
                        // references nor detached and whose page has a non-negative object number,
                        // the same rule used in writeResources.
                        if (((PageRange) pageEntries.get(0)).isResourceReference()
                                || ((PageRange) pageEntries.get(0)).isDetached()
                                || writer.getDocument().getPages().getPage(((PageRange) pageEntries.get(0)).getPageIndex())
                                .getObjectNumber() < 0) {
                            break drawing;
                        }
                        writer.getDocument().getStructureTree()
                                .registerContent(writer.getDocument().getPages()
                                .getPage(((PageRange) pageEntries.get(0)).getPageIndex()).getObjectNumber(),
                                ((ContentItem) pageEntries.get(0)).getContentId(), this);
                        break drawing;
                    }
                    // Merges the two lists by order, much like a merge step. A kid goes first only
                    // when its order is strictly lower, so on ties the page entry wins. Example:
                    // kids with orders 1 and 4 and entries with orders 2 and 3 come out as 1, 2,
                    // 3, 4.
                    if (super.getKids() != null && super.getKids().getCount() > 0 && pageEntries.size() > 0) {
                        writer.writeName(kidsKey);
                        writer.writeArrayOpen();
                        int kidIndex = 0;
                        int entryIndex = 0;
                        // Interleave existing kids and page entries by their order
                        while (kidIndex < super.getKids().getCount() && entryIndex < pageEntries.size()) {
                            if (super.getKids().get(kidIndex).getOrder()
                                    < ((PageRange) pageEntries.get(entryIndex)).getOrder()) {
                                super.getKids().get(kidIndex).drawKid(writer, resolvedIndex);
                                kidIndex++;
                                continue;
                            }
                            if (((PageRange) pageEntries.get(entryIndex)).isDrawable()) {
                                ((PageRange) pageEntries.get(entryIndex)).drawKid(writer, resolvedIndex);
                            }
                            if (!((PageRange) pageEntries.get(entryIndex)).isResourceReference()
                                    && !((PageRange) pageEntries.get(entryIndex)).isDetached()
                                    && writer.getDocument().getPages()
                                    .getPage(((PageRange) pageEntries.get(entryIndex)).getPageIndex())
                                    .getObjectNumber() >= 0) {
                                writer.getDocument().getStructureTree()
                                        .registerContent(writer.getDocument().getPages()
                                        .getPage(((PageRange) pageEntries.get(entryIndex)).getPageIndex())
                                        .getObjectNumber(),
                                        ((ContentItem) pageEntries.get(entryIndex)).getContentId(), this);
                            }
                            entryIndex++;
                        }
                        // Only one of these two trailing loops can still have items left once the
                        // merge loop ends.
                        while (kidIndex < super.getKids().getCount()) {
                            super.getKids().get(kidIndex).drawKid(writer, resolvedIndex);
                            kidIndex++;
                        }
                        while (entryIndex < pageEntries.size()) {
                            if (((PageRange) pageEntries.get(entryIndex)).isDrawable()) {
                                ((PageRange) pageEntries.get(entryIndex)).drawKid(writer, resolvedIndex);
                            }
                            if (!((PageRange) pageEntries.get(entryIndex)).isResourceReference()
                                    && !((PageRange) pageEntries.get(entryIndex)).isDetached()
                                    && writer.getDocument().getPages()
                                    .getPage(((PageRange) pageEntries.get(entryIndex)).getPageIndex())
                                    .getObjectNumber() >= 0) {
                                writer.getDocument().getStructureTree()
                                        .registerContent(writer.getDocument().getPages()
                                        .getPage(((PageRange) pageEntries.get(entryIndex)).getPageIndex())
                                        .getObjectNumber(),
                                        ((ContentItem) pageEntries.get(entryIndex)).getContentId(), this);
                            }
                            entryIndex++;
                        }
                        writer.writeArrayClose();
                        break drawing;
                    }
                    // An empty entry list with no kids writes no kids key.
                    if (pageEntries.size() <= 0) {
                        break drawing;
                    }
                    // Writes the same byte value as kidsKey.
                    writer.writeName((byte) 75);
                    writer.writeArrayOpen();
                    writeResources(writer);
                    writer.writeArrayClose();
                    break drawing;
                }
                // Reached only when pageEntries is null; a single kid is written bare, and more
                // than one is wrapped in an array.
                if (super.getKids() != null) {
                    writer.writeName(kidsKey);
                    if (super.getKids().getCount() == 1) {
                        super.getKids().get(0).drawKid(writer, resolvedIndex);
                        break drawing;
                    }
                    writer.writeArrayOpen();
                    int i = 0;
                    while (i < super.getKids().getCount()) {
                        super.getKids().get(i).drawKid(writer, resolvedIndex);
                        i++;
                    }
                    writer.writeArrayClose();
                }
            }
        }
        writer.writeDictionaryClose();
        writer.writeEndObject();
    }

    @Override
    public boolean hasNoDrawableEntries() {
        ArrayList entries = pageEntries;
        boolean result = true;
        if (entries != null) {
            if (entries.size() == 1) {
                if (pageEntries.get(0) == null
                        && (super.getKids() == null || super.getKids() != null && super.getKids().getCount() >= 0)) {
                    return false;
                }
                if (!((PageRange) pageEntries.get(0)).isDrawable()) {
                    return true;
                }
            }
            for (int i = 0; i < pageEntries.size(); i++) {
                if (((PageRange) pageEntries.get(i)).isDrawable()) {
                    result = false;
                }
            }
            return result;
        }
        if (super.getKids() == null || super.getKids() != null && super.getKids().getCount() >= 0) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean hasNoKids() {
        // Treats a missing kids collection the same as an empty one.
        return super.getKids() == null || super.getKids() != null && super.getKids().getCount() <= 0;
    }

    @Override
    public boolean hasContent() {
        if (pageEntries != null) {
            for (int i = 0; i < pageEntries.size(); i++) {
                if (((PageRange) pageEntries.get(i)).isContent()) {
                    return true;
                }
            }
        }
        return false;
    }
}
