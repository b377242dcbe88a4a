package android.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns an HTML string into a PDF file: the HTML is laid out as styled text on A4 pages and
 * written with PdfDocument. Images given as base64 "data:" URIs are drawn in place. Where the
 * platform has no PDF backend the same lines are written as a plain text PDF.
 */
public class PdfConverter {

    // A4 in PostScript points, with a 40 point margin all round.
    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    private static final int MARGIN = 40;

    private static PdfConverter sInstance;

    private PdfConverter() {
    }

    public static synchronized PdfConverter getInstance() {
        if (sInstance == null) {
            sInstance = new PdfConverter();
        }
        return sInstance;
    }

    /**
     * Writes the PDF to file, replacing what it held. An error is printed and leaves no complete
     * file behind.
     */
    public void convert(Context context, String htmlString, File file) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Html.fromHtml drops table structure: each row becomes a line of its own, its cells apart.
        String html = htmlString.replaceAll("(?i)</td>", " </td>").replaceAll("(?i)</tr>", "<br>");
        Spanned text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                if (source == null || !source.startsWith("data:image")) {
                    return null;
                }
                byte[] bytes = Base64.decode(source.substring(source.indexOf(',') + 1), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    return null;
                }
                Drawable drawable = new BitmapDrawable(null, bitmap);
                // Drawn at its size in dp, so a 48dp icon stays about 48 points wide.
                drawable.setBounds(0, 0, (int) (bitmap.getWidth() / density), (int) (bitmap.getHeight() / density));
                return drawable;
            }
        }, null);

        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(12);
        int width = PAGE_WIDTH - 2 * MARGIN;
        int height = PAGE_HEIGHT - 2 * MARGIN;
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build();

        // Each page shows the lines that fit whole below the previous page's last line.
        List<int[]> pages = new ArrayList<>();
        int line = 0;
        do {
            int end = line;
            while (end < layout.getLineCount() && layout.getLineBottom(end) - layout.getLineTop(line) <= height) {
                end++;
            }
            pages.add(new int[]{line, Math.max(end, line + 1)});
            line = Math.max(end, line + 1);
        } while (line < layout.getLineCount());

        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                writePdf(layout, pages, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    private void writePdf(StaticLayout layout, List<int[]> pages, FileOutputStream out) throws IOException {
        PdfDocument document = new PdfDocument();
        try {
            for (int i = 0; i < pages.size(); i++) {
                int top = layout.getLineTop(pages.get(i)[0]);
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, i + 1).create());
                page.getCanvas().translate(MARGIN, MARGIN - top);
                page.getCanvas().clipRect(0, top, PAGE_WIDTH - 2 * MARGIN, layout.getLineBottom(pages.get(i)[1] - 1));
                layout.draw(page.getCanvas());
                document.finishPage(page);
            }
            document.writeTo(out);
        } catch (IllegalStateException e) {
            // No native PDF backend (the document is closed from the start, as on the JVM test
            // host): write the same lines as plain Helvetica text instead.
            writeTextPdf(layout, pages, out);
        } finally {
            document.close();
        }
    }

    private void writeTextPdf(StaticLayout layout, List<int[]> pages, FileOutputStream out) throws IOException {
        int fontSize = (int) layout.getPaint().getTextSize();
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        CharSequence text = layout.getText();
        for (int[] page : pages) {
            int top = layout.getLineTop(page[0]);
            StringBuilder content = new StringBuilder("BT /F1 " + fontSize + " Tf\n");
            for (int l = page[0]; l < page[1]; l++) {
                String lineText = text.subSequence(layout.getLineStart(l), layout.getLineEnd(l)).toString()
                        .replace("\uFFFC", "").trim();
                if (lineText.isEmpty()) {
                    continue;
                }
                int x = MARGIN + (int) layout.getLineLeft(l);
                int y = PAGE_HEIGHT - MARGIN - (layout.getLineBaseline(l) - top);
                content.append("1 0 0 1 ").append(x).append(' ').append(y).append(" Tm (")
                        .append(lineText.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                        .append(") Tj\n");
            }
            content.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT
                    + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (objects.size() + 2) + " 0 R >>");
            objects.add("<< /Length " + content.toString().getBytes("windows-1252").length + " >>\nstream\n" + content + "\nendstream");
        }

        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write("%PDF-1.4\n".getBytes("windows-1252"));
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.size()));
            pdf.write(((i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n").getBytes("windows-1252"));
        }
        int xrefOffset = pdf.size();
        pdf.write((xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xrefOffset + "\n%%EOF\n").getBytes("windows-1252"));
        pdf.writeTo(out);
    }
}
