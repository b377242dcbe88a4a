package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Certificate;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.imaging.ImageData;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * When a signature is added it is normally appended to the page as a signature
 * panel that can represent who signed the form, where, when and other
 * descriptive aspects of the signature.
 */
public class SignaturePanel {
    private boolean showDistinguishedName;

    private boolean showSubjectName;

    private boolean showDate;

    private boolean showDigitallySignedBy;

    private boolean showReason;

    private boolean showLocation;

    private boolean showLabels = true;

    private boolean textRightToLeft = false;

    private boolean keepImageProportional = true;
    private boolean fitImage = true;
    private String customMessage = null;
    private int fontSize = 0;
    private ImageData imageData = null;
    private TextAlign textAlign = TextAlign.LEFT;

    private Color textColor = RgbColor.getBlack();

    private static final String[] labels;

    // Decodes the label and date format table from two packed segment lists.
    static {
        final String[] decoded = new String[6];
        int secondStart = -1;
        char segmentLength = '\u0014';
        int index = 0;
        int start = -1;
        int nextIndex;
        while (true) {
            start++;
            final int end = segmentLength + start;
            final String value = decode(240,
                    toChars(""
                    .substring(start, end)));
            nextIndex = index + 1;
            decoded[index] = value;
            if (end >= 61) {
                break;
            }
            segmentLength = ""
                    .charAt(end);
            index = nextIndex;
            start = end;
        }
        char secondLength = '\b';
        while (true) {
            secondStart++;
            final int end = secondLength + secondStart;
            final String value = decode(26, toChars("".substring(secondStart, end)));
            final int following = nextIndex + 1;
            decoded[nextIndex] = value;
            if (end >= 13) {
                break;
            }
            secondLength = "".charAt(end);
            nextIndex = following;
            secondStart = end;
        }
        labels = decoded;
    }

    /**
     * Constructs a SignaturePanel using the specified visible signature fields.
     * 
     * @param showDistinguishedName
     *                Indicates whether to show the distinguished name of the
     *                certificate subject in the signature panel.
     * @param showSubjectName
     *                Indicates whether to show the subject name on the
     *                certificate in the signature panel.
     * @param showDate
     *                Indicates whether to show the date/time of the signature
     *                in the signature panel.
     * @param showDigitallySignedBy
     *                Indicates whether to show the digitally signed by text
     *                in the signature panel.
     * @param showReason
     *                Indicates whether to show the reason for the signature in
     *                the signature panel.
     * @param showLocation
     *                Indicates whether to show the location of the signatory in
     *                the signature panel.
     */
    SignaturePanel(final boolean showDistinguishedName,
            final boolean showSubjectName, final boolean showDate,
            final boolean showDigitallySignedBy, final boolean showReason,
            final boolean showLocation) {
        this.showDistinguishedName = showDistinguishedName;

        this.showSubjectName = showSubjectName;

        this.showDate = showDate;

        this.showDigitallySignedBy = showDigitallySignedBy;

        this.showReason = showReason;

        this.showLocation = showLocation;

    }

    private static String decode(final int key, final char[] chars) {
        final int length = chars.length;
        for (int index = 0; length > index; index++) {
            final char current = chars[index];
            final int position = index % 7;
            chars[index] = (char) (current ^ ((position != 0
                    ? position != 1 ? position != 2 ? position != 3 ? position != 4 ? position != 5 ? 29 : 108 : 141 : 142 : 72 : 38 : 138) ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(final String value) {
        final char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1d;
        }
        return chars;
    }

    /**
     * Used to build the text that will be added to the signature panel.
     * 
     * @param certificate
     *                Holds the identification information for the signature.
     * @param signature
     *                The Signature instance holding information about the
     *                digital signature.
     * @return The signature text to be used in the signature panel.
     */
    public char[] buildText(final Certificate certificate,
            final Signature signature) {
        final int guard = FormElement.guardOffset();
        final StringBuffer stringBuilder = new StringBuffer();

        if (this.showSubjectName) {
            stringBuilder.append(certificate.subjectName());

            stringBuilder.append("\n");
        }

        if (this.showDigitallySignedBy) {
            stringBuilder.append(labels[0]);

            stringBuilder.append(certificate.subjectName());

            if (!this.showLabels) {
                stringBuilder.append("\n");

                if (0 == guard) {
                    stringBuilder.append(' ');
                }

            } else {
                stringBuilder.append(' ');
            }
        }

        if (this.showDistinguishedName) {
            if (this.showLabels) {
                stringBuilder.append(labels[5]);
            }

            stringBuilder.append(certificate.getSubject());

            if (!this.showLabels) {
                stringBuilder.append("\n");

                if (0 == guard) {
                    stringBuilder.append(' ');
                }

            } else {
                stringBuilder.append(' ');
            }
        }

        if (this.showReason) {
            if (null != signature.getReason()) {
                if (this.showLabels) {
                    stringBuilder.append(labels[4]);
                }

                stringBuilder.append(signature.getReason());

                if (!this.showLabels) {
                    stringBuilder.append("\n");

                    if (0 == guard) {
                        stringBuilder.append(' ');
                    }

                } else {
                    stringBuilder.append(' ');
                }
            }
        }

        if (this.showLocation) {
            if (null != signature.getLocation()) {
                if (this.showLabels) {
                    stringBuilder.append(labels[2]);
                }

                stringBuilder.append(signature.getLocation());

                if (!this.showLabels) {
                    stringBuilder.append("\n");

                    if (0 == guard) {
                        stringBuilder.append(' ');
                    }

                } else {
                    stringBuilder.append(' ');
                }
            }
        }

        if (this.showDate) {
            if (this.showLabels) {
                stringBuilder.append(labels[3]);
            }

            final Date date = Calendar.getInstance().getTime();

            final SimpleDateFormat format = new SimpleDateFormat(labels[1]);

            stringBuilder.append(format.format(date));

            if (!this.showLabels) {
                stringBuilder.append("\n");

                if (0 == guard) {
                    stringBuilder.append(' ');
                }

            } else {
                stringBuilder.append(' ');
            }
        }

        if (null != this.customMessage) {
            stringBuilder.append(this.customMessage);
        }

        return stringBuilder.toString().trim().toCharArray();
    }

    /**
     * Custom label that will be used instead of any of specified values.
     * 
     * @return Custom label that will be used instead of any of specified
     *         signatory values.
     */
    public String getCustomMessage() {
        return this.customMessage;
    }

    /**
     * Allows image to be scaled to fit the size of the signature panel.
     * 
     * @return Allows image to be scaled to fit the size of the signature panel.
     */
    public boolean getFitImage() {
        return this.fitImage;
    }

    /**
     * The text font size of the signature panel.
     * 
     * @return The text font size of the signature panel.
     */
    public int getFontSize() {
        return this.fontSize;
    }

    /**
     * Image data to be included in the signature panel.
     * 
     * @return Image data to be included in the signature panel.
     */
    public ImageData getImageData() {
        return this.imageData;
    }

    /**
     * Allows image to remain proportional to the original file.
     * 
     * @return Allows image to remain proportional to the original file.
     */
    public boolean getKeepImageProportional() {
        return this.keepImageProportional;
    }

    /**
     * Allows image to remain proportional to the original file.
     * 
     * @return Allows image to remain proportional to the original file.
     */
    public boolean getKeepImagePropotional() {
        return this.keepImageProportional;
    }

    /**
     * Indicates whether to show the date/time of the signature in the signature
     * panel.
     * 
     * @return Indicates whether to show the date/time of the signature in the
     *         signature panel.
     */
    public boolean getShowDate() {
        return this.showDate;
    }

    /**
     * Indicates whether to show the digitally signed by text in the
     * signature panel.
     * 
     * @return Indicates whether to show the digitally signed by text in the
     *         signature panel.
     */
    public boolean getShowDigitallySignedBy() {
        return this.showDigitallySignedBy;
    }

    /**
     * Indicates whether to show the distinguished name of the certificate
     * subject in the signature panel.
     * 
     * @return Indicates whether to show the distinguished name of the
     *         certificate subject.
     */
    public boolean getShowDistinguishedName() {
        return this.showDistinguishedName;
    }

    /**
     * Indicates whether the values represented in the signature panel will be
     * labelled.
     * 
     * @return Indicates whether the values represented in the signature panel
     *         will be labelled.
     */
    public boolean getShowLabels() {
        return this.showLabels;
    }

    /**
     * Indicates whether to show the location of the signatory in the signature
     * panel.
     * 
     * @return Indicates whether to show the location of the signatory.
     */
    public boolean getShowLocation() {
        return this.showLocation;
    }

    /**
     * Indicates whether to show the reason for the signature in the signature
     * panel.
     * 
     * @return Indicates whether to show the reason for the signature in the
     *         signature panel.
     */
    public boolean getShowReason() {
        return this.showReason;
    }

    /**
     * Indicates whether to show the subject name of the certificate used to
     * sign the document in the signature panel.
     * 
     * @return Indicates whether to show the subject name on the certificate.
     */
    public boolean getShowSubjectName() {
        return this.showSubjectName;
    }

    /**
     * The alignment of any text in the signature panel.
     * 
     * @return The alignment of any text in the signature panel.
     */
    public TextAlign getTextAlign() {
        return this.textAlign;
    }

    /**
     * Color of the text in the signature panel.
     * 
     * @return Color of the text in the signature panel.
     */
    public Color getTextColor() {
        return this.textColor;
    }

    /**
     * Right to left text evaluation.
     * 
     * @return Right to left text evaluation.
     */
    public boolean getTextRightToLeft() {
        return this.textRightToLeft;
    }

    /**
     * Hides all text from being represented within the signature panel.
     */
    public void hideAllText() {
        this.showDistinguishedName = false;

        this.showSubjectName = false;

        this.showDate = false;

        this.showDigitallySignedBy = false;

        this.showReason = false;

        this.showLocation = false;

        this.customMessage = null;
    }

    /**
     * A custom label that will be used instead of any of the specified
     * signatory values.
     * 
     * @param String
     *                Custom label that will be used instead of any of the
     *                specified signatory values.
     */
    public void setCustomMessage(final String String) {
        this.customMessage = String;
    }

    /**
     * Allows image to be scaled to fit the size of the signature panel.
     * 
     * @param bool
     *                Allows the image to be scaled to fit the size of the
     *                signature panel.
     */
    public void setFitImage(final boolean bool) {
        this.fitImage = bool;
    }

    /**
     * The text font size of the signature panel.
     * 
     * @param fontSize
     *                The text font size of the signature panel.
     * 
     */
    public void setFontSize(final int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Image data to be included in the signature panel.
     * 
     * @param imageData
     *                Image data to be included in the signature panel.
     */
    public void setImage(final ImageData imageData) {
        this.imageData = imageData;
    }

    /**
     * Image data to be included in the signature panel.
     * 
     * @param filePath
     *                File representing the image data to be included in the
     *                signature panel.
     * @throws FileNotFoundException
     *                 if the image file cannot be found.
     */
    public void setImage(final String filePath) throws FileNotFoundException {
        try {
            this.imageData = ImageData.getImage(filePath);
        } catch (final FileNotFoundException e) {
            throw (e);
        }
    }

    /**
     * Image data to be included in the signature panel.
     * 
     * @param byteArray
     *                Contains image data in any of the supported formats.
     */
    public void setImage(final byte[] byteArray) {
        this.imageData = ImageData.getImage(byteArray);
    }

    /**
     * Image data to be included in the signature panel.
     * 
     * @param imageData
     *                ImageData instance for the image being used in the
     *                signature panel.
     */
    public void setImageData(final ImageData imageData) {
        this.imageData = imageData;
    }

    /**
     * Allows image to remain proportional to the original file.
     * 
     * @param bool
     *                Allows the image to be turn and remain proportional to the
     *                original file.
     */
    public void setKeepImageProportional(final boolean bool) {
        this.keepImageProportional = bool;
    }

    /**
     * Allows image to remain proportional to the original file.
     * 
     * @param bool
     *                Allows the image to be turn and remain proportional to the
     *                original file.
     */
    public void setKeepImagePropotional(final boolean bool) {
        this.keepImageProportional = bool;
    }

    /**
     * Indicates whether to show the date/time of the signature in the signature
     * panel.
     * 
     * @param bool
     *                Indicates whether to show the date/time of the signature
     *                in the signature panel.
     */
    public void setShowDate(final boolean bool) {
        this.showDate = bool;
    }

    /**
     * Indicates whether to show the digitally signed by text in the
     * signature panel.
     * 
     * @param bool
     *                the value indicating whether to show or not the
     *                digitally signed by text.
     */
    public void setShowDigitallySignedBy(final boolean bool) {
        this.showDigitallySignedBy = bool;
    }

    /**
     * Indicates whether to show the distinguished name of the certificate
     * subject in the signature panel.
     * 
     * @param bool
     *                the value indicating whether to show the distinguished
     *                name of the certificate subject in the signature panel.
     */
    public void setShowDistinguishedName(final boolean bool) {
        this.showDistinguishedName = bool;
    }

    /**
     * Indicates whether labels will be used in the signature panel display
     * representing the values entered for signatory information.
     * 
     * @param bool
     *                Indicates whether labels will be used in the signature
     *                panel display representing the values entered for
     *                signatory information.
     */
    public void setShowLabels(final boolean bool) {
        this.showLabels = bool;
    }

    /**
     * Indicates whether to show the location of the signatory in the signature
     * panel.
     * 
     * @param bool
     *                true if the location of the signatory should be in the
     *                signature panel; false if not.
     */
    public void setShowLocation(final boolean bool) {
        this.showLocation = bool;
    }

    /**
     * Indicates whether to show the reason for the signature in the signature
     * panel.
     * 
     * @param bool
     *                the value indicating whether to show the reason for the
     *                signature or not.
     */
    public void setShowReason(final boolean bool) {
        this.showReason = bool;
    }

    /**
     * Indicates whether to show the subject name on the certificate in the
     * signature panel.
     * 
     * @param bool
     *                the value indicating whether to show the subject name on
     *                the certificate.
     */
    public void setShowSubjectName(final boolean bool) {
        this.showSubjectName = bool;
    }

    /**
     * The alignment of any text in the signature panel.
     * 
     * @param textAlign
     *                the text alignment in the signature panel.
     */
    public void setTextAlign(final TextAlign textAlign) {
        this.textAlign = textAlign;
    }

    /**
     * Color of the text in the signature panel.
     * 
     * @param textColor
     *                the color of the text in the signature panel.
     */
    public void setTextColor(final Color textColor) {
        this.textColor = textColor;
    }

    /**
     * Right to left text evaluation.
     * 
     * @param bool the value indicating whether the text is evaluated as right to
     *             left.
     */
    public void setTextRightToLeft(final boolean bool) {
        this.textRightToLeft = bool;
    }
}
