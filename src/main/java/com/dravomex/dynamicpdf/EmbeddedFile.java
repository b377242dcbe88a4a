/*
 * Holds one file's bytes for embedding in a generated PDF, together with its file name,
 * modification date, description, MIME type and relation. Each public constructor reads the bytes,
 * rejects an empty name, and compresses the bytes with zlib's Deflater. It then gives the instance
 * its own unique DocumentContext, named from a message prefix and the shared idCounter. write
 * emits that context and then a reference to an EmbeddedFileResource, which is created on first
 * use and cached. That resource later reads the getters back to draw the file specification and
 * stream.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.zip.Deflater;

public class EmbeddedFile
{
    /**
     * Filled once by the static initializer: index 4 is the empty-name error, 0 a name-check
     * error, 2 the read-failure prefix, 3 the missing-file prefix, and 1 the prefix for context
     * names.
     */
    private static final String messages[];
    /**
     * Shared by all instances: each public constructor appends its current value to the context
     * name and then increments it, so the first three files get suffixes 1, 2 and 3.
     */
    private static int idCounter = 1;
    private DocumentContext context;
    private String description;
    /**
     * After any public constructor this holds deflated bytes, and stream lengths are computed from
     * it; setContent stores whatever array it is given.
     */
    private byte content[];
    private String fileName;
    private String mimeType;
    private EmbeddedFileRelation relation;
    private Date modified;
    private EmbeddedFileResource resource;

    /**
     * Adopts a caller-supplied context and leaves content and modified null, without touching
     * idCounter.
     */
    EmbeddedFile(DocumentContext documentcontext)
    {
        description = "";
        relation = EmbeddedFileRelation.UNSPECIFIED;
        resource = null;
        mimeType = null;
        context = documentcontext;
        fileName = null;
    }

    /**
     * s.equals runs before any other use of s, so a null name throws NullPointerException and an
     * empty one throws GeneratorException, both before the stream is read.
     */
    public EmbeddedFile(FileInputStream fileinputstream, String s, Date date)
            throws Exception
    {
        description = "";
        relation = EmbeddedFileRelation.UNSPECIFIED;
        resource = null;
        mimeType = null;
        if(s.equals(""))
            throw new GeneratorException(messages[4]);
        try
        {
            if(false)
                throw (IOException)null;
            if(s.indexOf("") == -1)
                throw new GeneratorException(messages[0]);
        }
        catch(IOException ioexception)
        {
            throw wrap(ioexception);
        }
        try
        {
            // The buffer is sized from what the stream reports as available and filled by a single
            // read, after which the stream is closed here, so the caller must not reuse it.
            content = new byte[fileinputstream.available()];
            fileinputstream.read(content, 0, content.length);
            fileinputstream.close();
        }
        catch(IOException ioexception1)
        {
            throw new GeneratorException(messages[2] + ioexception1);
        }
        // The raw bytes are replaced by their compressed form, and the resource writes exactly
        // these bytes with a Flate filter.
        content = deflate(content, 0, content.length);
        fileName = s;
        modified = date;
        // With idCounter at 5, the name is messages[1] followed by "5"; setUnique is applied
        // before the counter moves on.
        context = new DocumentContext(messages[1] + String.valueOf(idCounter));
        context.setUnique(true);
        idCounter++;
    }

    /**
     * Declares no checked exceptions: every read failure becomes a GeneratorException carrying the
     * original exception's text.
     */
    public EmbeddedFile(String s)
    {
        description = "";
        relation = EmbeddedFileRelation.UNSPECIFIED;
        resource = null;
        mimeType = null;
        File file = new File(s);
        try
        {
            FileInputStream fileinputstream = new FileInputStream(file);
            content = new byte[fileinputstream.available()];
            fileinputstream.read(content, 0, content.length);
            fileinputstream.close();
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            // This catch must come before the IOException one, because FileNotFoundException is
            // its subclass; in the reverse order the code would not compile.
            throw new GeneratorException(messages[3] + filenotfoundexception);
        }
        catch(IOException ioexception)
        {
            throw new GeneratorException(messages[2] + ioexception);
        }
        content = deflate(content, 0, content.length);
        // File.lastModified returns 0 when the time is unknown, which gives a date at the epoch
        // rather than null.
        modified = new Date(file.lastModified());
        // Only the last path element is kept, so a path of reports/a.txt stores a.txt.
        fileName = file.getName();
        context = new DocumentContext(messages[1] + String.valueOf(idCounter));
        context.setUnique(true);
        idCounter++;
    }

    /**
     * Compresses the given array into a new one, so later changes to abyte0 do not affect the
     * stored content.
     */
    public EmbeddedFile(byte abyte0[], String s, Date date)
            throws Exception
    {
        description = "";
        relation = EmbeddedFileRelation.UNSPECIFIED;
        resource = null;
        mimeType = null;
        if(s.equals(""))
            throw new GeneratorException(messages[4]);
        try
        {
            if(s.indexOf("") == -1)
                throw new GeneratorException(messages[0]);
        }
        catch(GeneratorException generatorexception)
        {
            throw wrap(generatorexception);
        }
        content = deflate(abyte0, 0, abyte0.length);
        fileName = s;
        modified = date;
        context = new DocumentContext(messages[1] + String.valueOf(idCounter));
        context.setUnique(true);
        idCounter++;
    }

    /**
     * XORs each char first with i, then with one of seven fixed values chosen by position mod 7
     * (position 8 uses the value for case 1), writes the result back into ac in place, and interns
     * the resulting string.
     */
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
                    c ^= 0x9a;
                    break;

                case 1:
                    c ^= 0xd7;
                    break;

                case 2:
                    c ^= 0xa8;
                    break;

                case 3:
                    c ^= 0x74;
                    break;

                case 4:
                    c ^= 0x58;
                    break;

                case 5:
                    c ^= 0xfd;
                    break;

                default:
                    c ^= 0x6a;
                    break;
            }
            ac[k] = c;
        }

        return (new String(ac)).intern();
    }

    /**
     * The output buffer is sized at len × 1.002 + 12, so 1000 input bytes get a 1014-byte buffer;
     * one deflate call after finish fills it, and the produced count sets the size of the
     * exact-length copy that is returned.
     */
    private static byte[] deflate(byte abyte0[], int i, int j)
    {
        Deflater deflater = new Deflater();
        deflater.setInput(abyte0, i, j);
        deflater.finish();
        byte abyte1[] = new byte[(int)((float)j * 1.002F + 12F)];
        int k = deflater.deflate(abyte1);
        byte abyte2[] = new byte[k];
        System.arraycopy(abyte1, 0, abyte2, 0, k);
        return abyte2;
    }

    /**
     * A string shorter than two chars has its first char XORed with 0x6a here, in addition to the
     * XOR that decode applies.
     */
    private static char[] toChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length < 2)
            ac[0] ^= 0x6a;
        return ac;
    }

    /**
     * Returns its argument unchanged, so throw wrap(e) rethrows the same exception with the same
     * type and stack trace.
     */
    private static Exception wrap(Exception exception)
    {
        return exception;
    }

    /**
     * Creates the resource on the first call and caches it, so write and drawReference both refer
     * to the same object.
     */
    EmbeddedFileResource getResource()
            throws Exception
    {
        try
        {
            if(resource == null)
                resource = new EmbeddedFileResource(this);
            return resource;
        }
        catch(GeneratorException generatorexception)
        {
            throw wrap(generatorexception);
        }
    }

    /**
     * The context is written before the resource reference, and calling getResource here creates
     * the resource if it does not exist yet.
     */
    void write(DocumentWriter documentwriter)
            throws Exception
    {
        context.write(documentwriter);
        documentwriter.writeReference(getResource());
    }

    void setObject(DocumentContext documentcontext)
    {
        context = documentcontext;
    }

    void setModified(Date date)
    {
        modified = date;
    }

    void setContent(byte abyte0[])
    {
        content = abyte0;
    }

    /**
     * The resource writes these bytes under F, next to the UF entry that holds the plain name from
     * fileName().
     */
    byte[] getFileNameBytes()
    {
        return DocumentContext.toBytes(fileName);
    }

    Date getModified()
    {
        return modified;
    }

    byte[] getContent()
    {
        return content;
    }

    /**
     * Reads the field directly instead of calling getResource, so write or getResource must have
     * run first or the writer receives null.
     */
    public void drawReference(DocumentWriter documentwriter)
    {
        documentwriter.writeReferenceUnique(resource);
    }

    DocumentContext getObject()
    {
        return context;
    }

    public String fileName()
            throws ParseException
    {
        return fileName;
    }

    public String getDescription()
            throws ParseException
    {
        return description;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public EmbeddedFileRelation getRelation()
    {
        return relation;
    }

    public void setDescription(String s)
    {
        description = s;
    }

    /**
     * Applies the same checks as the constructors. sneakyThrow rethrows any failure, including the
     * NullPointerException from a null name, without this method declaring a checked exception.
     */
    public void setFileName(String s)
    {
        try
        {
            try
            {
                if(s.equals(""))
                    throw new GeneratorException(messages[4]);
            }
            catch(GeneratorException generatorexception)
            {
                throw wrap(generatorexception);
            }
            try
            {
                if(s.indexOf("") == -1)
                    throw new GeneratorException(messages[0]);
            }
            catch(GeneratorException generatorexception1)
            {
                throw wrap(generatorexception1);
            }
            fileName = s;
        }
        catch(Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public void setMimeType(String s)
    {
        mimeType = s;
    }

    public void setRelation(EmbeddedFileRelation embeddedfilerelation)
    {
        relation = embeddedfilerelation;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
            throws T
    {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged.
        throw (T)throwable;
    }

    /**
     * Unpacks two runs of packed text into the five-slot messages table. Each piece is cut from
     * its start index up to start plus length and decoded, the first run with key 61 and the
     * second with key 80. The char just past each piece gives the length of the next piece, and
     * the second run continues at the table index where the first stopped.
     */
    static 
    {
        String as[] = new String[5];
        int secondEnd = -1;
        char length = 'A';
        int index = 0;
        int end = -1;
        int next;
        // packed strings: the first length is given, each later one follows the string before it
        while(true)
        {
            int start = end + 1;
            end = length + start;
            String s = decode(61, toChars(""
                    .substring(start, end)));
            next = index + 1;
            as[index] = s;
            // The first run ends once the end index reaches 105, and the second run's bound is 62.
            if(end >= 105)
                break;
            length = ""
                    .charAt(end);
            index = next;
        }
        char secondLength = '\026';
        while(true)
        {
            int start = secondEnd + 1;
            secondEnd = secondLength + start;
            String s = decode(80, toChars(""
                    .substring(start, secondEnd)));
            int following = next + 1;
            as[next] = s;
            if(secondEnd >= 62)
                break;
            secondLength = ""
                    .charAt(secondEnd);
            next = following;
        }
        messages = as;
        // This resets the counter to the same value as its field initializer, which runs earlier.
        idCounter = 1;
    }
}
