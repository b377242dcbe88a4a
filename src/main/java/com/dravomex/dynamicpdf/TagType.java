package com.dravomex.dynamicpdf;

/**
 * TagType class represents a type of an accessibility tag in a PDF document.
 */
public abstract class TagType {
    
    /**
    * Gets the marked content tag type.
    * @return the marked content tag type.
    */
   public static MarkedContentTagType getMarkedContent() {
        MarkedContentTagType markedContent = markedContentType;
        if(markedContent == null) {
            markedContent = new MarkedContentTagType(tagNames[28]);
            markedContentType = markedContent;
        }

        return markedContent;
    }

    /**
    * Returns false for this base type.
    * @return false.
    */
    boolean isStandard() {
        return false;
    }   

    private static final String[] tagNames;

    private static StandardTagType paragraphType = null;
    private static StandardTagType headingType = null;
    private static StandardTagType headingLevel1Type = null;
    private static StandardTagType headingLevel2Type = null;
    private static StandardTagType headingLevel3Type = null;
    private static StandardTagType headingLevel4Type = null;
    private static StandardTagType headingLevel5Type = null;
    private static StandardTagType headingLevel6Type = null;
    private static StandardTagType tableType = null;
    private static StandardTagType tableHeaderType = null;
    private static StandardTagType documentType = null;
    private static StandardTagType partType = null;
    private static StandardTagType articleType = null;
    private static StandardTagType sectionType = null;
    private static StandardTagType divisionType = null;
    private static StandardTagType blockQuotationType = null;
    private static StandardTagType captionType = null;
    private static StandardTagType tableOfContentType = null;
    private static StandardTagType tableOfContentItemType = null;
    private static StandardTagType indexType = null;
    private static StandardTagType nonStructuralElementType = null;
    private static StandardTagType privateType = null;
    private static StandardTagType listType = null;
    private static StandardTagType listItemType = null;
    private static StandardTagType labelType = null;
    private static StandardTagType listBodyType = null;
    private static StandardTagType tableRowType = null;
    private static StandardTagType tableDataCellType = null;
    private static StandardTagType tableHeaderRowGroupType = null;
    private static StandardTagType tableBodyRowGroupType = null;
    private static StandardTagType tableFooterRowGroupType = null;
    private static StandardTagType spanType = null;
    private static StandardTagType quotationType = null;
    private static StandardTagType noteType = null;
    private static StandardTagType referenceType = null;
    private static StandardTagType bibliographyEntryType = null;
    private static StandardTagType codeType = null;
    private static StandardTagType linkType = null;
    private static StandardTagType annotationType = null;
    private static StandardTagType rubyType = null;
    private static StandardTagType warichuType = null;
    private static StandardTagType figureType = null;
    private static StandardTagType formulaType = null;
    private static StandardTagType formType = null;
    private static MarkedContentTagType markedContentType = null;

    static {
        String[] names = new String[42];
        int count = 0;
        // Each encoded chunk is followed by the length of the next one.
        int start = -1;
        char length = '\u0003';
        while (true) {
            start++;
            int end = length + start;
            names[count++] = decode(0x78, toCharArrayPadded("".substring(start, end)));
            if (end >= 226) {
                break;
            }
            length = "".charAt(end);
            start = end;
        }
        start = -1;
        length = '\u0003';
        while (true) {
            start++;
            int end = length + start;
            names[count++] = decode(0x68, toCharArrayPadded("".substring(start, end)));
            if (end >= 8) {
                break;
            }
            length = "".charAt(end);
            start = end;
        }
        tagNames = names;
    }
    
    private static String decode(int keyValue, char[] original) {
        int length = original.length;
        for (int index = 0; index < length; index++) {
            int cipher;
            switch (index % 7) {
                case 0: cipher = 0x2a;
                    break;
                case 1: cipher = 0xb1;
                    break;
                case 2: cipher = 0x91;
                    break;
                case 3: cipher = 0x58;
                    break;
                case 4: cipher = 0x62;
                    break;
                case 5: cipher = 0x03;
                    break;
                default: cipher = 0x44;
                    break;
            }
            original[index] = (char) (original[index] ^ (keyValue ^ cipher));
        }
        return new String(original).intern();
    }

    private static char[] toCharArrayPadded(String original) {
        char[] result = original.toCharArray();
        if (result.length < 2) {
            result[0] ^= 0x44;
        }
        return result;
    }

   /**
    * Gets the PDF's well-known standard annotation tag type.
    * @return the standard annotation tag type.
    */
   public static StandardTagType getAnnotation() {
      StandardTagType anchor = annotationType;
      if (anchor == null) {
         anchor = new StandardTagType(tagNames[34]);
         annotationType = anchor;
      }
      return anchor;
   }

  /**
   * Gets the PDF's well-known standard article tag type.
   * @return the standard article tag type.
   */
   public static StandardTagType getArticle() {
      StandardTagType article = articleType;
      if (article == null) {
         article = new StandardTagType(tagNames[40]);
         articleType = article;
      }
      return article;
   }

  /**
   * Gets the PDF's well-known standard bibliography tag type.
   * @return the standard bibliography tag type.
   */
   public static StandardTagType getBibliographyEntry() {
      StandardTagType bibliographyEntry = bibliographyEntryType;
      if (bibliographyEntry == null) {
         bibliographyEntry = new StandardTagType(tagNames[1]);
         bibliographyEntryType = bibliographyEntry;
      }
      return bibliographyEntry;
   }

  /**
   * Gets the PDF's well-known standard block quotation tag type.
   * @return the standard block quotation tag type.
   */
   public static StandardTagType getBlockQuotation() {
      StandardTagType blockQuotation = blockQuotationType;
      if (blockQuotation == null) {
         blockQuotation = new StandardTagType(tagNames[10]);
         blockQuotationType = blockQuotation;
      }
      return blockQuotation;
   }

  /**
   * Gets the PDF's well-known standard caption tag type.
   * @return the standard caption tag type.
   */
   public static StandardTagType getCaption() {
      StandardTagType caption = captionType;
      if (caption == null) {
         caption = new StandardTagType(tagNames[35]);
         captionType = caption;
      }
      return caption;
   }

  /**
   * Gets the PDF's well-known standard code tag type.
   * @return the standard code tag type.
   */
   public static StandardTagType getCode() {
      StandardTagType code = codeType;
      if (code == null) {
         code = new StandardTagType(tagNames[6]);
         codeType = code;
      }
      return code;
   }

  /**
   * Gets the PDF's well-known standard division tag type.
   * @return the standard division tag type.
   */
   public static StandardTagType getDivision() {
      StandardTagType division = divisionType;
      if (division == null) {
         division = new StandardTagType(tagNames[3]);
         divisionType = division;
      }
      return division;
   }

  /**
   * Gets the PDF's well-known standard document type.
   * @return the standard document tag type.
   */
   public static StandardTagType getDocument() {
      StandardTagType document = documentType;
      if (document == null) {
         document = new StandardTagType(tagNames[8]);
         documentType = document;
      }
      return document;
   }

  /**
   * Gets the PDF's well-known standard figure tag type.
   * @return the standard figure tag type.
   */
   public static StandardTagType getFigure() {
      StandardTagType figure = figureType;
      if (figure == null) {
         figure = new StandardTagType(tagNames[26]);
         figureType = figure;
      }
      return figure;
   }

  /**
   * Gets the PDF's well-known standard form tag type.
   * @return the standard form tag type.
   */
   public static StandardTagType getForm() {
      StandardTagType form = formType;
      if (form == null) {
         form = new StandardTagType(tagNames[16]);
         formType = form;
      }
      return form;
   }

  /**
   * Gets the PDF's well-known standard formula tag type.
   * @return the standard formula tag type.
   */
   public static StandardTagType getFormula() {
      StandardTagType formula = formulaType;
      if (formula == null) {
         formula = new StandardTagType(tagNames[20]);
         formulaType = formula;
      }
      return formula;
   }

  /**
   * Gets the PDF's well-known standard heading tag type.
   * @return the standard heading tag type.
   */
   public static StandardTagType getHeading() {
      StandardTagType heading = headingType;
      if (heading == null) {
         heading = new StandardTagType("");
         headingType = heading;
      }
      return heading;
   }

  /**
   * Gets the PDF's well-known standard heading level 1 tag type.
   * @return the standard heading level 1 tag type.
   */
   public static StandardTagType getHeadingLevel1() {
      StandardTagType headingLevel1 = headingLevel1Type;
      if (headingLevel1 == null) {
         headingLevel1 = new StandardTagType(tagNames[27]);
         headingLevel1Type = headingLevel1;
      }
      return headingLevel1;
   }

  /**
   * Gets the PDF's well-known standard heading level 2 tag type.
   * @return the standard heading level 2 tag type.
   */
   public static StandardTagType getHeadingLevel2() {
      StandardTagType headingLevel2 = headingLevel2Type;
      if (headingLevel2 == null) {
         headingLevel2 = new StandardTagType(tagNames[5]);
         headingLevel2Type = headingLevel2;
      }
      return headingLevel2;
   }

  /**
   * Gets the PDF's well-known standard heading level 3 tag type.
   * @return the standard heading level 3 tag type.
   */
   public static StandardTagType getHeadingLevel3() {
      StandardTagType headingLevel3 = headingLevel3Type;
      if (headingLevel3 == null) {
         headingLevel3 = new StandardTagType(tagNames[18]);
         headingLevel3Type = headingLevel3;
      }
      return headingLevel3;
   }

  /**
   * Gets the PDF's well-known standard heading level 4 tag type.
   * @return the standard heading level 4 tag type.
   */
   public static StandardTagType getHeadingLevel4() {
      StandardTagType headingLevel4 = headingLevel4Type;
      if (headingLevel4 == null) {
         headingLevel4 = new StandardTagType(tagNames[33]);
         headingLevel4Type = headingLevel4;
      }
      return headingLevel4;
   }

  /**
   * Gets the PDF's well-known standard heading level 5 tag type.
   * @return the standard heading level 5 tag type.
   */
   public static StandardTagType getHeadingLevel5() {
      StandardTagType headingLevel5 = headingLevel5Type;
      if (headingLevel5 == null) {
         headingLevel5 = new StandardTagType(tagNames[23]);
         headingLevel5Type = headingLevel5;
      }
      return headingLevel5;
   }

  /**
   * Gets the PDF's well-known standard heading level 6 tag type.
   * @return the standard heading level 6 tag type.
   */
   public static StandardTagType getHeadingLevel6() {
      StandardTagType headingLevel6 = headingLevel6Type;
      if (headingLevel6 == null) {
         headingLevel6 = new StandardTagType(tagNames[12]);
         headingLevel6Type = headingLevel6;
      }
      return headingLevel6;
   }

  /**
   * Gets the PDF's well-known standard index tag type.
   * @return the standard index tag type.
   */
   public static StandardTagType getIndex() {
      StandardTagType index = indexType;
      if (index == null) {
         index = new StandardTagType(tagNames[22]);
         indexType = index;
      }
      return index;
   }

  /**
   * Gets the PDF's well-known standard label tag type.
   * @return the standard label tag type.
   */
   public static StandardTagType getLabel() {
      StandardTagType label = labelType;
      if (label == null) {
         label = new StandardTagType(tagNames[21]);
         labelType = label;
      }
      return label;
   }

  /**
   * Gets the PDF's well-known standard link tag type.
   * @return the standard link tag type.
   */
   public static StandardTagType getLink() {
      StandardTagType link = linkType;
      if (link == null) {
         link = new StandardTagType(tagNames[11]);
         linkType = link;
      }
      return link;
   }

  /**
   * Gets the PDF's well-known standard list tag type.
   * @return the standard list tag type.
   */
   public static StandardTagType getList() {
      StandardTagType list = listType;
      if (list == null) {
         list = new StandardTagType("");
         listType = list;
      }
      return list;
   }

  /**
   * Gets the PDF's well-known standard list body tag type.
   * @return the standard list body tag type.
   */
   public static StandardTagType getListBody() {
      StandardTagType listBody = listBodyType;
      if (listBody == null) {
         listBody = new StandardTagType(tagNames[29]);
         listBodyType = listBody;
      }
      return listBody;
   }

  /**
   * Gets the PDF's well-known standard list item tag type.
   * @return the standard list item tag type.
   */
   public static StandardTagType getListItem() {
      StandardTagType listItem = listItemType;
      if (listItem == null) {
         listItem = new StandardTagType(tagNames[38]);
         listItemType = listItem;
      }
      return listItem;
   }

  /**
   * Gets the PDF's well-known standard non-structural element type.
   * @return the standard non-structural element tag type.
   */
   public static StandardTagType getNonStructuralElement() {
      StandardTagType nonStructuralElement = nonStructuralElementType;
      if (nonStructuralElement == null) {
         nonStructuralElement = new StandardTagType(tagNames[19]);
         nonStructuralElementType = nonStructuralElement;
      }
      return nonStructuralElement;
   }

  /**
   * Gets the PDF's well-known standard note tag type.
   * @return the standard note tag type.
   */
   public static StandardTagType getNote() {
      StandardTagType note = noteType;
      if (note == null) {
         note = new StandardTagType(tagNames[14]);
         noteType = note;
      }
      return note;
   }

  /**
   * Gets the PDF's well-known standard paragraph tag type.
   * @return the standard paragraph tag type.
   */
   public static StandardTagType getParagraph() {
      StandardTagType paragraph = paragraphType;
      if (paragraph == null) {
         paragraph = new StandardTagType("");
         paragraphType = paragraph;
      }
      return paragraph;
   }

  /**
   * Gets the PDF's well-known standard part tag type.
   * @return the standard part tag type.
   */
   public static StandardTagType getPart() {
      StandardTagType part = partType;
      if (part == null) {
         part = new StandardTagType(tagNames[2]);
         partType = part;
      }
      return part;
   }

  /**
   * Gets the PDF's well-known standard private tag type.
   * @return the standard private tag type.
   */
   public static StandardTagType getPrivate() {
      StandardTagType pvt = privateType;
      if (pvt == null) {
         pvt = new StandardTagType(tagNames[24]);
         privateType = pvt;
      }
      return pvt;
   }

  /**
   * Gets the PDF's well-known standard quotation tag type.
   * @return the standard quotation tag type.
   */
   public static StandardTagType getQuotation() {
      StandardTagType quotation = quotationType;
      if (quotation == null) {
         quotation = new StandardTagType(tagNames[30]);
         quotationType = quotation;
      }
      return quotation;
   }

  /**
   * Gets the PDF's well-known standard reference tag type.
   * @return the standard reference tag type.
   */
   public static StandardTagType getReference() {
      StandardTagType reference = referenceType;
      if (reference == null) {
         reference = new StandardTagType(tagNames[9]);
         referenceType = reference;
      }
      return reference;
   }

  /**
   * Gets the PDF's well-known standard ruby tag type.
   * @return the standard ruby tag type.
   */
   public static StandardTagType getRuby() {
      StandardTagType ruby = rubyType;
      if (ruby == null) {
         ruby = new StandardTagType(tagNames[41]);
         rubyType = ruby;
      }
      return ruby;
   }

  /**
   * Gets the PDF's well-known standard section tag type.
   * @return the standard section tag type.
   */
   public static StandardTagType getSection() {
      StandardTagType section = sectionType;
      if (section == null) {
         section = new StandardTagType(tagNames[25]);
         sectionType = section;
      }
      return section;
   }

  /**
   * Gets the PDF's well-known standard span tag type.
   * @return the span tag type.
   */
   public static StandardTagType getSpan() {
      StandardTagType span = spanType;
      if (span == null) {
         span = new StandardTagType(tagNames[31]);
         spanType = span;
      }
      return span;
   }

  /**
   * Gets the PDF's well-known standard table tag type.
   * @return the table tag type.
   */
   public static StandardTagType getTable() {
      StandardTagType table = tableType;
      if (table == null) {
         table = new StandardTagType(tagNames[13]);
         tableType = table;
      }
      return table;
   }

  /**
   * Gets the PDF's well-known standard table body row group tag type.
   * @return the table body row group tag type.
   */
   public static StandardTagType getTableBodyRowGroup() {
      StandardTagType tableBodyRowGroup = tableBodyRowGroupType;
      if (tableBodyRowGroup == null) {
         tableBodyRowGroup = new StandardTagType(tagNames[36]);
         tableBodyRowGroupType = tableBodyRowGroup;
      }
      return tableBodyRowGroup;
   }

  /**
   * Gets the PDF's well-known standard table data cell tag type.
   * @return the table data cell tag type.
   */    
   public static StandardTagType getTableDataCell() {
      StandardTagType tableDataCell = tableDataCellType;
      if (tableDataCell == null) {
         tableDataCell = new StandardTagType(tagNames[15]);
         tableDataCellType = tableDataCell;
      }
      return tableDataCell;
   }

  /**
   * Gets the PDF's well-known standard table footer row group tag type.
   * @return the table footer row group tag type.
   */    
   public static StandardTagType getTableFooterRowGroup() {
      StandardTagType tableFooterRowGroup = tableFooterRowGroupType;
      if (tableFooterRowGroup == null) {
         tableFooterRowGroup = new StandardTagType(tagNames[32]);
         tableFooterRowGroupType = tableFooterRowGroup;
      }
      return tableFooterRowGroup;
   }

  /**
   * Gets the PDF's well-known standard table header tag type.
   * @return the table header tag type.
   */    
   public static StandardTagType getTableHeader() {
      StandardTagType tableHeader = tableHeaderType;
      if (tableHeader == null) {
         tableHeader = new StandardTagType(tagNames[39]);
         tableHeaderType = tableHeader;
      }
      return tableHeader;
   }

  /**
   * Gets the PDF's well-known standard table header row group tag type.
   * @return the table header row group tag type.
   */    
   public static StandardTagType getTableHeaderRowGroup() {
      StandardTagType tableHeaderRowGroup = tableHeaderRowGroupType;
      if (tableHeaderRowGroup == null) {
         tableHeaderRowGroup = new StandardTagType(tagNames[7]);
         tableHeaderRowGroupType = tableHeaderRowGroup;
      }
      return tableHeaderRowGroup;
   }

  /**
   * Gets the PDF's well-known standard table of content tag type.
   * @return the table of content tag type.
   */
   public static StandardTagType getTableOfContent() {
      StandardTagType tableOfContent = tableOfContentType;
      if (tableOfContent == null) {
         tableOfContent = new StandardTagType(tagNames[0]);
         tableOfContentType = tableOfContent;
      }
      return tableOfContent;
   }

  /**
   * Gets the PDF's well-known standard table of content item tag type.
   * @return the table of content item tag type.
   */
   public static StandardTagType getTableOfContentItem() {
      StandardTagType tableOfContentItem = tableOfContentItemType;
      if (tableOfContentItem == null) {
         tableOfContentItem = new StandardTagType(tagNames[4]);
         tableOfContentItemType = tableOfContentItem;
      }
      return tableOfContentItem;
   }

  /**
   * Gets the PDF's well-known standard row tag type.
   * @return the table row tag type.
   */
   public static StandardTagType getTableRow() {
      StandardTagType tableRow = tableRowType;
      if (tableRow == null) {
         tableRow = new StandardTagType(tagNames[17]);
         tableRowType = tableRow;
      }
      return tableRow;
   }

  /**
   * Gets the PDF's well-known standard Warichu tag type.
   * @return the Warichu tag type.
   */
   public static StandardTagType getWarichu() {
      StandardTagType warichu = warichuType;
      if (warichu == null) {
         warichu = new StandardTagType(tagNames[37]);
         warichuType = warichu;
      }
      return warichu;
   }

  /**
   * Returns a TagType object based on its string representation.
   * @return a StandardTagType object based on its string representation.
   */
   static StandardTagType forName(String name) {
      
      switch (name.charAt(0)) {
         case 'A':
           if (tagNames[34].equals(name)) {
              return getAnnotation();
           } else if (tagNames[40].equals(name)) {
              return getArticle();
           } else {
              break;
           }
         case 'B':
           if (tagNames[1].equals(name)) {
              return getBibliographyEntry();
           } else if (tagNames[10].equals(name)) {
              return getBlockQuotation();
           } else {
              break;
           }
         case 'C':
           if (tagNames[35].equals(name)) {
              return getCaption();
           } else if (tagNames[6].equals(name)) {
              return getCode();
           } else {
              break;
           }
         case 'D':
           if (tagNames[3].equals(name)) {
              return getDivision();
           } else if (tagNames[8].equals(name)) {
              return getDocument();
           } else {
              break;
           }
         case 'F':
           if (tagNames[26].equals(name)) {
              return getFigure();
           } else if (tagNames[16].equals(name)) {
              return getForm();
           } else if (tagNames[20].equals(name)) {
              return getFormula();
           } else {
              break;
           }
         case 'H':
           if ("".equals(name)) {
              return getHeading();
           } else if (tagNames[27].equals(name)) {
              return getHeadingLevel1();
           } else if (tagNames[5].equals(name)) {
              return getHeadingLevel2();
           } else if (tagNames[18].equals(name)) {
              return getHeadingLevel3();
           } else if (tagNames[33].equals(name)) {
              return getHeadingLevel4();
           } else if (tagNames[23].equals(name)) {
              return getHeadingLevel5();
           } else if (tagNames[12].equals(name)) {
              return getHeadingLevel6();
           } else {
              break;
           }
         case 'I':
           if (tagNames[22].equals(name)) {
              return getIndex();
           } else {
              break;
           }
         case 'L':
           if (tagNames[21].equals(name)) {
              return getLabel();
           } else if (tagNames[11].equals(name)) {
              return getLink();
           } else if ("".equals(name)) {
              return getList();
           } else if (tagNames[29].equals(name)) {
              return getListBody();
           } else if (tagNames[38].equals(name)) {
              return getListItem();
           } else {
              break;
           }
         case 'N':
           if (tagNames[19].equals(name)) {
              return getNonStructuralElement();
           } else if (tagNames[14].equals(name)) {
              return getNote();
           } else {
              break;
           }
         case 'P':
           if ("".equals(name)) {
              return getParagraph();
           } else if (tagNames[2].equals(name)) {
              return getPart();
           } else if (tagNames[24].equals(name)) {
              return getPrivate();
           } else {
              break;
           }
         case 'Q':
           if (tagNames[30].equals(name)) {
              return getQuotation();
           } else {
              break;
           }
         case 'R':
           if (tagNames[9].equals(name)) {
              return getReference();
           } else if (tagNames[41].equals(name)) {
              return getRuby();
           } else {
              break;
           }
         case 'S':
           if (tagNames[25].equals(name)) {
              return getSection();
           } else if (tagNames[31].equals(name)) {
              return getSpan();
           } else {
              break;
           }
         case 'T':
           if (tagNames[13].equals(name)) {
              return getTable();
           } else if (tagNames[36].equals(name)) {
              return getTableBodyRowGroup();
           } else if (tagNames[15].equals(name)) {
              return getTableDataCell();
           } else if (tagNames[32].equals(name)) {
              return getTableFooterRowGroup();
           } else if (tagNames[39].equals(name)) {
              return getTableHeader();
           } else if (tagNames[7].equals(name)) {
              return getTableHeaderRowGroup();
           } else if (tagNames[17].equals(name)) {
              return getTableRow();
           } else if (tagNames[0].equals(name)) {
              return getTableOfContent();
           } else if (tagNames[4].equals(name)) {
              return getTableOfContentItem();
           } else {
              break;
           }
         case 'W':
           if (tagNames[37].equals(name)) {
              return getWarichu();
           } else {
              break;
           }
         default:
           break;
      }
      return new StandardTagType(name);
   }

}
