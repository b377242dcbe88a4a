package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.xml.sax.SAXException;

public class DocumentResourceList {
   private static final String[] messages;
   private ArrayList resources;
   private Hashtable uidToObjectNumber;
   private int nextObjectNumber;

   static {
      String[] decoded = new String[2];
      int slot = 0;
      char length = '\u000e';
      int start = -1;
      while (true) {
         start++;
         int end = length + start;
         String value = decode(74, toChars("".substring(start, end)));
         int nextSlot = slot + 1;
         decoded[slot] = value;
         if (end >= 39) {
            break;
         }
         length = "".charAt(end);
         start = end;
         slot = nextSlot;
      }
      messages = decoded;
   }

   public DocumentResourceList(int startObjectNum) {
      this.resources = new ArrayList();
      this.uidToObjectNumber = new Hashtable();
      this.nextObjectNumber = startObjectNum;
   }

   public DocumentResourceList(int startObjectNum, int offset) {
      this(startObjectNum + offset);
   }

   protected int getResourceCount() {
      return this.resources.size();
   }

   int getObjectNumber(Resource resource) {
      Long uid = new Long(resource.getUid());
      return (Integer)this.uidToObjectNumber.get(uid);
   }

   void drawAll(DocumentWriter documentWriter) throws ParseException, SAXException {
      try {
         int x = 0;

         while (x < this.resources.size()) {
            ((Resource)this.resources.get(x)).draw(documentWriter);
            ++x;
         }
      } catch (IndexOutOfBoundsException var4) {
         throw new GeneratorException(messages[1] + var4);
      } catch (NullPointerException var5) {
         throw rethrow(var5);
      }
   }

   public int add(Resource newResource) {
      String[] guards = DocumentWriter.getControlFlags();
      Long uid = new Long(newResource.getUid());

      try {
         int objectNumber;
         if (this.uidToObjectNumber.containsKey(uid)) {
            objectNumber = (Integer)this.uidToObjectNumber.get(uid);

            if (guards == null) {
               return objectNumber;
            }
         }

         objectNumber = this.nextObjectNumber;
         this.resources.add(newResource);
         this.uidToObjectNumber.put(uid, new Integer(objectNumber));
         this.nextObjectNumber += newResource.getRequiredPdfObjects();
         return objectNumber;
      } catch (NullPointerException var5) {
         throw new GeneratorException(messages[0] + var5);
      }
   }

   public void addDel(Resource newResource, DocumentWriter documentWriter) {
      documentWriter.writeReference(this.add(newResource));
   }

   public int addUnique(Resource newResource) {
      int outObjectNumber = this.nextObjectNumber;
      this.resources.add(newResource);
      this.nextObjectNumber += newResource.getRequiredPdfObjects();
      return outObjectNumber;
   }

   public ArrayList getResources() {
      return this.resources;
   }

   public void assignObjectNumbers(DocumentWriter documentWriter) {
      String[] guards = DocumentWriter.getControlFlags();
      int iIndex = 0;

      while (iIndex < this.resources.size()) {
         try {
            if (((Resource)this.resources.get(iIndex)).requiresObjectNumber()) {
               ((Resource)this.resources.get(iIndex)).setObjectNumber(documentWriter.getDocument().getNextObjectNumber());
               documentWriter.getDocument().setNextObjectNumber(
                  documentWriter.getDocument().getNextObjectNumber() + 1);
            }
         } catch (NullPointerException var5) {
            throw rethrow(var5);
         }

         ++iIndex;
         if (guards != null) {
            break;
         }
      }
   }

   public Hashtable getUidToObjectNumber() {
      return this.uidToObjectNumber;
   }

   public Hashtable getUidMap() {
      return this.uidToObjectNumber;
   }

   void clearCache() {
   }

   public int getCurrentObjectNumber() {
      return this.nextObjectNumber;
   }

   public void setCurrentObjectNumber(int objectNumber) {
      this.nextObjectNumber = objectNumber;
   }

   private static NullPointerException rethrow(NullPointerException var0) {
      return var0;
   }

   // Decodes a masked string constant.
   private static String decode(int seed, char[] chars) {
      for (int pos = 0; pos < chars.length; pos++) {
         int key;
         switch (pos % 7) {
            case 0: key = 87; break;
            case 1: key = 8; break;
            case 2: key = 173; break;
            case 3: key = 97; break;
            case 4: key = 28; break;
            case 5: key = 166; break;
            default: key = 9; break;
         }
         chars[pos] = (char)(chars[pos] ^ (key ^ seed));
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 9);
      }
      return chars;
   }
}
