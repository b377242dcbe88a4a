/*
 * Writes an embedded file into the PDF as two consecutive objects, which is the count
 * getRequiredPdfObjects reports. draw delegates to writeFileSpec, which first writes the file
 * specification dictionary. It then calls writeEmbeddedStream for the stream dictionary and the
 * deflated bytes. When the document's security uses AES and encryption is enabled, the stated
 * lengths are padded and the stream is written encrypted.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.EncryptionMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class EmbeddedFileResource extends Resource
{
    /**
     * Index 0 is the time zone id, 1 the text placed before the formatted date, 2 the replacement
     * applied to MIME types, and 3 the SimpleDateFormat pattern.
     */
    private static final String strings[];
    private EmbeddedFile file;
    private static byte keyAFRelationship[] = {};
    static byte keyPlaceholder[] = {};
    static byte keyF[] = {
        'F'
    };
    static byte keyEF[] = {
        'E', 'F'
    };
    static byte emptyValue[] = {};
    static byte valueEmbeddedFile[] = {};
    static byte keyDesc[] = {};
    private static byte keyLength[] = {};
    private static byte keyCreationDate[] = {};
    private static byte keyParams[] = {};
    private static byte keyDecodeParms[] = {};
    private static byte keyDecodeParmsArray[] = {};
    private static byte keyType[] = {};
    private static byte valueNone[] = {};
    private static byte keyChecksum[] = {};
    private static byte keySubtype[] = {};
    private static byte keyUF[] = {
        'U', 'F'
    };

    /**
     * Keeps a live link to the file and reads its fields only when drawing, so changes made to the
     * file before draw are written.
     */
    EmbeddedFileResource(EmbeddedFile embeddedfile)
    {
        file = embeddedfile;
    }

    private static String decode(int i, char ac[])
    {
        int j = ac.length;
        for(int k = 0; j > k; k++)
        {
            char c = ac[k];
            c ^= i;
            switch(k % 7)
            {
                case 0:
                    c ^= 0x4d;
                    break;

                case 1:
                    c ^= 0x54;
                    break;

                case 2:
                    c ^= 0x16;
                    break;

                case 3:
                    c ^= 0xc5;
                    break;

                case 4:
                    c ^= 0x1f;
                    break;

                case 5:
                    c ^= 0x4f;
                    break;

                default:
                    c ^= 0x76;
                    break;
            }
            ac[k] = c;
        }

        return (new String(ac)).intern();
    }

    /**
     * Opens the specification dictionary, then writes UF, F, EF, the optional relationship, the
     * description and the type, and closes it. It then opens the second object for the stream.
     */
    private void writeFileSpec(DocumentWriter documentwriter)
            throws ParseException
    {
        documentwriter.writeBeginObject();
        documentwriter.writeDictionaryOpen();
        documentwriter.writeName(keyUF);
        documentwriter.writeText(file.fileName());
        documentwriter.writeName(keyF);
        documentwriter.writeText(file.getFileNameBytes());
        documentwriter.writeName(keyEF);
        documentwriter.writeDictionaryOpen();
        documentwriter.writeName(keyF);
        // The EF entry refers to the writer's object number 1, and the stream is the second of the
        // two objects this method writes.
        documentwriter.writeReference(documentwriter.getObjectNumber(1));
        documentwriter.writeDictionaryClose();
        // The relationship entry is written only when the writer enables it, and its value is
        // EmbeddedFileRelation.getName through toString.
        if(documentwriter.isRelationshipEnabled())
        {
            documentwriter.writeName(keyAFRelationship);
            documentwriter.writeName(file.getRelation().toString());
        }
        documentwriter.writeName(keyDesc);
        documentwriter.writeText(file.getDescription());
        documentwriter.writeName(text_Type);
        documentwriter.writeName(valueEmbeddedFile);
        documentwriter.writeDictionaryClose();
        documentwriter.writeEndObject();
        documentwriter.writeBeginObject();
        writeEmbeddedStream(documentwriter);
        documentwriter.writeEndObject();
    }

    private static char[] toChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length < 2)
            ac[0] ^= 'v';
        return ac;
    }

    /**
     * Branches on AES encryption four times: for Length, for the filter entries, for the Checksum
     * value, and for how the stream is written. When the control flag is zero, each AES branch
     * also writes the plain form.
     */
    private void writeEmbeddedStream(DocumentWriter documentwriter)
    {
        documentwriter.writeDictionaryOpen();
        int i = Enums.getControlFlag();
        documentwriter.writeName(text_Length);
        if(documentwriter.getDocument().getSecurity() != null && documentwriter.getDocument().getSecurity().getEncryptionMode() == EncryptionMode.AES && documentwriter.getDocument().getSecurity().isEncryptionEnabled())
        {
            // Adds 16 bytes and pads up to the next multiple of 16, so 100 bytes give 100+16+12 =
            // 128. A length that is already a multiple of 16 gains a full extra block: 32 gives
            // 32+16+16 = 64.
            documentwriter.writeNumber(file.getContent().length + 16 + (16 - file.getContent().length % 16));
            if(i == 0)
                documentwriter.writeLength(file.getContent().length);
        } else
        {
            documentwriter.writeLength(file.getContent().length);
        }
        // In the AES case, the filter is an array paired with a decode-parameters array whose
        // entries are a type dictionary and null.
        if(documentwriter.getDocument().getSecurity() != null && documentwriter.getDocument().getSecurity().getEncryptionMode() == EncryptionMode.AES && documentwriter.getDocument().getSecurity().isEncryptionEnabled())
        {
            documentwriter.writeName(text_Filter);
            documentwriter.writeArrayOpen();
            documentwriter.writeName(keyDecodeParms);
            documentwriter.writeName(text_FlateDecode);
            documentwriter.writeArrayClose();
            documentwriter.writeName(keyDecodeParmsArray);
            documentwriter.writeArrayOpen();
            documentwriter.writeDictionaryOpen();
            documentwriter.writeName(keyType);
            documentwriter.writeName(valueNone);
            documentwriter.writeDictionaryClose();
            documentwriter.writeNull();
            documentwriter.writeArrayClose();
            if(i == 0)
            {
                documentwriter.writeName(text_Filter);
                documentwriter.writeName(text_FlateDecode);
            }
        } else
        {
            documentwriter.writeName(text_Filter);
            documentwriter.writeName(text_FlateDecode);
        }
        // Subtype is written only when a MIME type is set, after replaceAll with strings[2] has
        // been applied to it.
        if(file.getMimeType() != null)
        {
            String s = file.getMimeType().replaceAll("", strings[2]);
            documentwriter.writeName(keySubtype);
            documentwriter.writeName(s);
        }
        documentwriter.writeName(keyParams);
        documentwriter.writeDictionaryOpen();
        // The date is formatted with pattern strings[3] in time zone strings[0] and prefixed with
        // strings[1], and it is written only when a date is set.
        if(file.getModified() != null)
        {
            documentwriter.writeName(keyCreationDate);
            SimpleDateFormat simpledateformat = new SimpleDateFormat(strings[3]);
            simpledateformat.setTimeZone(TimeZone.getTimeZone(strings[0]));
            documentwriter.writeText(strings[1] + simpledateformat.format(file.getModified()));
        }
        // The checksum key receives the same value that the Length branch computes, padded under
        // AES and plain otherwise.
        documentwriter.writeName(keyChecksum);
        if(documentwriter.getDocument().getSecurity() != null && documentwriter.getDocument().getSecurity().getEncryptionMode() == EncryptionMode.AES && documentwriter.getDocument().getSecurity().isEncryptionEnabled())
        {
            documentwriter.writeNumber(file.getContent().length + 16 + (16 - file.getContent().length % 16));
            if(i == 0)
                documentwriter.writeLength(file.getContent().length);
        } else
        {
            documentwriter.writeLength(file.getContent().length);
        }
        documentwriter.writeDictionaryClose();
        documentwriter.writeDictionaryClose();
        // Under AES the encrypted stream is written, and the method returns there unless the
        // control flag is zero, in which case the plain stream follows as well.
        if(documentwriter.getDocument().getSecurity() != null && documentwriter.getDocument().getSecurity().getEncryptionMode() == EncryptionMode.AES && documentwriter.getDocument().getSecurity().isEncryptionEnabled())
        {
            documentwriter.writeEncryptedStream(file.getContent(), file.getContent().length);
            if(i != 0)
                return;
        }
        documentwriter.writeStream(file.getContent(), file.getContent().length);
    }

    public void draw(DocumentWriter documentwriter)
            throws ParseException
    {
        writeFileSpec(documentwriter);
    }

    /**
     * One object for the file specification and one for the stream, matching the two
     * writeBeginObject calls in writeFileSpec.
     */
    public int getRequiredPdfObjects()
    {
        return 2;
    }

    /**
     * Fills the four strings: the first run uses key 55 and ends at index 6, and the second uses
     * key 184 and ends at 21, continuing at the table slot where the first run stopped.
     */
    static
    {
        String as[] = new String[4];
        int secondEnd = -1;
        char secondLength = '\003';
        int end = -1;
        char length = '\003';
        int index = 0;
        int next;
        // packed strings: the first length is given, each later one follows the string before it
        while(true)
        {
            int start = end + 1;
            end = length + start;
            String s = decode(55, toChars("".substring(start, end)));
            next = index + 1;
            as[index] = s;
            if(end >= 6)
                break;
            length = "".charAt(end);
            index = next;
        }
        while(true)
        {
            int start = secondEnd + 1;
            secondEnd = secondLength + start;
            String s = decode(184, toChars(""
                    .substring(start, secondEnd)));
            int following = next + 1;
            as[next] = s;
            if(secondEnd >= 21)
                break;
            secondLength = ""
                    .charAt(secondEnd);
            next = following;
        }
        strings = as;
    }
}
