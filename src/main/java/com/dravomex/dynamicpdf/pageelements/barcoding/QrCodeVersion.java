/*
 * Defines the 41 fixed QrCodeVersion instances of the Enums base type, VERSION1 through VERSION40
 * plus AUTO, carrying the integer codes 0 to 40. The display text lives in a static names array
 * that the static initializer at the end of the class fills once at class load, by reading
 * length-prefixed entries from a character table and passing each through the private decrypt and
 * toKeyChars transforms. getName maps each code to one slot of that array through a fixed
 * permutation, and toString delegates to it. Equality compares only the integer code.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * Callers compare and switch on these through the VAR_ integers or the shared static instances,
 * since no other instances can be created.
 */
public class QrCodeVersion extends Enums
{
    /**
     * Private, so the static fields below are the only instances; the integer is handed to the
     * Enums base and read back through getValue.
     */
    private QrCodeVersion(int value)
    {
        super(value);
    }
    /**
     * Each version is declared twice: a compile-time int, usable as a switch case label in
     * getName, and the instance wrapping it; VERSION1 holds 0, so a version's code is its number
     * minus one.
     */
    public static final int VAR_VERSION1 = 0;
    public static final QrCodeVersion VERSION1 = new QrCodeVersion(QrCodeVersion.VAR_VERSION1);
    public static final int VAR_VERSION2 = 1;
    public static final QrCodeVersion VERSION2 = new QrCodeVersion(QrCodeVersion.VAR_VERSION2);
    public static final int VAR_VERSION3 = 2;
    public static final QrCodeVersion VERSION3 = new QrCodeVersion(QrCodeVersion.VAR_VERSION3);
    public static final int VAR_VERSION4 = 3;
    public static final QrCodeVersion VERSION4 = new QrCodeVersion(QrCodeVersion.VAR_VERSION4);
    public static final int VAR_VERSION5 = 4;
    public static final QrCodeVersion VERSION5 = new QrCodeVersion(QrCodeVersion.VAR_VERSION5);
    public static final int VAR_VERSION6 = 5;
    public static final QrCodeVersion VERSION6 = new QrCodeVersion(QrCodeVersion.VAR_VERSION6);
    public static final int VAR_VERSION7 = 6;
    public static final QrCodeVersion VERSION7 = new QrCodeVersion(QrCodeVersion.VAR_VERSION7);
    public static final int VAR_VERSION8 = 7;
    public static final QrCodeVersion VERSION8 = new QrCodeVersion(QrCodeVersion.VAR_VERSION8);
    public static final int VAR_VERSION9 = 8;
    public static final QrCodeVersion VERSION9 = new QrCodeVersion(QrCodeVersion.VAR_VERSION9);
    public static final int VAR_VERSION10 = 9;
    public static final QrCodeVersion VERSION10 = new QrCodeVersion(QrCodeVersion.VAR_VERSION10);
    public static final int VAR_VERSION11 = 10;
    public static final QrCodeVersion VERSION11 = new QrCodeVersion(QrCodeVersion.VAR_VERSION11);
    public static final int VAR_VERSION12 = 11;
    public static final QrCodeVersion VERSION12 = new QrCodeVersion(QrCodeVersion.VAR_VERSION12);
    public static final int VAR_VERSION13 = 12;
    public static final QrCodeVersion VERSION13 = new QrCodeVersion(QrCodeVersion.VAR_VERSION13);
    public static final int VAR_VERSION14 = 13;
    public static final QrCodeVersion VERSION14 = new QrCodeVersion(QrCodeVersion.VAR_VERSION14);
    public static final int VAR_VERSION15 = 14;
    public static final QrCodeVersion VERSION15 = new QrCodeVersion(QrCodeVersion.VAR_VERSION15);
    public static final int VAR_VERSION16 = 15;
    public static final QrCodeVersion VERSION16 = new QrCodeVersion(QrCodeVersion.VAR_VERSION16);
    public static final int VAR_VERSION17 = 16;
    public static final QrCodeVersion VERSION17 = new QrCodeVersion(QrCodeVersion.VAR_VERSION17);
    public static final int VAR_VERSION18 = 17;
    public static final QrCodeVersion VERSION18 = new QrCodeVersion(QrCodeVersion.VAR_VERSION18);
    public static final int VAR_VERSION19 = 18;
    public static final QrCodeVersion VERSION19 = new QrCodeVersion(QrCodeVersion.VAR_VERSION19);
    public static final int VAR_VERSION20 = 19;
    public static final QrCodeVersion VERSION20 = new QrCodeVersion(QrCodeVersion.VAR_VERSION20);
    public static final int VAR_VERSION21 = 20;
    public static final QrCodeVersion VERSION21 = new QrCodeVersion(QrCodeVersion.VAR_VERSION21);
    public static final int VAR_VERSION22 = 21;
    public static final QrCodeVersion VERSION22 = new QrCodeVersion(QrCodeVersion.VAR_VERSION22);
    public static final int VAR_VERSION23 = 22;
    public static final QrCodeVersion VERSION23 = new QrCodeVersion(QrCodeVersion.VAR_VERSION23);
    public static final int VAR_VERSION24 = 23;
    public static final QrCodeVersion VERSION24 = new QrCodeVersion(QrCodeVersion.VAR_VERSION24);
    public static final int VAR_VERSION25 = 24;
    public static final QrCodeVersion VERSION25 = new QrCodeVersion(QrCodeVersion.VAR_VERSION25);
    public static final int VAR_VERSION26 = 25;
    public static final QrCodeVersion VERSION26 = new QrCodeVersion(QrCodeVersion.VAR_VERSION26);
    public static final int VAR_VERSION27 = 26;
    public static final QrCodeVersion VERSION27 = new QrCodeVersion(QrCodeVersion.VAR_VERSION27);
    public static final int VAR_VERSION28 = 27;
    public static final QrCodeVersion VERSION28 = new QrCodeVersion(QrCodeVersion.VAR_VERSION28);
    public static final int VAR_VERSION29 = 28;
    public static final QrCodeVersion VERSION29 = new QrCodeVersion(QrCodeVersion.VAR_VERSION29);
    public static final int VAR_VERSION30 = 29;
    public static final QrCodeVersion VERSION30 = new QrCodeVersion(QrCodeVersion.VAR_VERSION30);
    public static final int VAR_VERSION31 = 30;
    public static final QrCodeVersion VERSION31 = new QrCodeVersion(QrCodeVersion.VAR_VERSION31);
    public static final int VAR_VERSION32 = 31;
    public static final QrCodeVersion VERSION32 = new QrCodeVersion(QrCodeVersion.VAR_VERSION32);
    public static final int VAR_VERSION33 = 32;
    public static final QrCodeVersion VERSION33 = new QrCodeVersion(QrCodeVersion.VAR_VERSION33);
    public static final int VAR_VERSION34 = 33;
    public static final QrCodeVersion VERSION34 = new QrCodeVersion(QrCodeVersion.VAR_VERSION34);
    public static final int VAR_VERSION35 = 34;
    public static final QrCodeVersion VERSION35 = new QrCodeVersion(QrCodeVersion.VAR_VERSION35);
    public static final int VAR_VERSION36 = 35;
    public static final QrCodeVersion VERSION36 = new QrCodeVersion(QrCodeVersion.VAR_VERSION36);
    public static final int VAR_VERSION37 = 36;
    public static final QrCodeVersion VERSION37 = new QrCodeVersion(QrCodeVersion.VAR_VERSION37);
    public static final int VAR_VERSION38 = 37;
    public static final QrCodeVersion VERSION38 = new QrCodeVersion(QrCodeVersion.VAR_VERSION38);
    public static final int VAR_VERSION39 = 38;
    public static final QrCodeVersion VERSION39 = new QrCodeVersion(QrCodeVersion.VAR_VERSION39);
    public static final int VAR_VERSION40 = 39;
    public static final QrCodeVersion VERSION40 = new QrCodeVersion(QrCodeVersion.VAR_VERSION40);
    /**
     * AUTO takes the code right after VERSION40's 39, which keeps the codes contiguous from 0 to
     * 40 and matches the 41 slots of names.
     */
    public static final int VAR_AUTO = 40;
    public static final QrCodeVersion AUTO = new QrCodeVersion(QrCodeVersion.VAR_AUTO);
    /**
     * Declared after every instance and filled only by the static initializer, which Java runs
     * after these field initializers; a getName call that ran before that block finished would
     * read null. Slot order differs from code order, so read slots only through getName.
     */
    private static final String[] names = new String[41];
    @Override
    public boolean equals(Object o)
    {
        // Matches any QrCodeVersion with the same code and returns false for null, because
        // instanceof is false for null.
        return o instanceof QrCodeVersion && ((QrCodeVersion)o).getValue() == getValue(); 
    }
    @Override
    public String getName()
    {
        // Fixed code-to-slot permutation: for example VERSION1 (code 0) reads names[33] and AUTO
        // (code 40) reads names[25]. Any code outside the 41 cases falls to the default and comes
        // back as its decimal digits.
        switch(getValue())
        {
            case VAR_VERSION1:
                return names[33];
            case VAR_VERSION2:
                return names[17];
            case VAR_VERSION3:
                return names[6];
            case VAR_VERSION4:
                return names[39];
            case VAR_VERSION5:
                return names[2];
            case VAR_VERSION6:
                return names[9];
            case VAR_VERSION7:
                return names[11];
            case VAR_VERSION8:
                return names[14];
            case VAR_VERSION9:
                return names[22];
            case VAR_VERSION10:
                return names[4];
            case VAR_VERSION11:
                return names[38];
            case VAR_VERSION12:
                return names[30];
            case VAR_VERSION13:
                return names[10];
            case VAR_VERSION14:
                return names[8];
            case VAR_VERSION15:
                return names[19];
            case VAR_VERSION16:
                return names[21];
            case VAR_VERSION17:
                return names[26];
            case VAR_VERSION18:
                return names[1];
            case VAR_VERSION19:
                return names[7];
            case VAR_VERSION20:
                return names[15];
            case VAR_VERSION21:
                return names[20];
            case VAR_VERSION22:
                return names[29];
            case VAR_VERSION23:
                return names[5];
            case VAR_VERSION24:
                return names[34];
            case VAR_VERSION25:
                return names[0];
            case VAR_VERSION26:
                return names[24];
            case VAR_VERSION27:
                return names[23];
            case VAR_VERSION28:
                return names[31];
            case VAR_VERSION29:
                return names[12];
            case VAR_VERSION30:
                return names[35];
            case VAR_VERSION31:
                return names[37];
            case VAR_VERSION32:
                return names[13];
            case VAR_VERSION33:
                return names[28];
            case VAR_VERSION34:
                return names[27];
            case VAR_VERSION35:
                return names[18];
            case VAR_VERSION36:
                return names[3];
            case VAR_VERSION37:
                return names[16];
            case VAR_VERSION38:
                return names[36];
            case VAR_VERSION39:
                return names[40];
            case VAR_VERSION40:
                return names[32];
            case VAR_AUTO:
                return names[25];
            default:return String.valueOf(getValue());
        }
    }
    @Override
    public String toString()
    {
        // Delegating keeps string concatenation and logging consistent with getName.
        return getName();
    }

    /**
     * Rewrites the array in place, XOR-ing each character with a per-position constant chosen by
     * its index mod 7, combined with k. For example, index 8 gives 8 mod 7 = 1, so with k = 11 the
     * mask is 208 ^ 11 = 219. XOR is its own inverse, so running the same k over the output
     * restores the input.
     */
    private static String decrypt(int k, char[] a)
    {
        int loop = a.length;
        for(int i = 0; loop > i; i++)
        {
            char c = a[i];
            int magic;
            switch(i % 7)
            {
                case 0:
                {
                    magic = 207;
                    break;
                }
                case 1:
                {
                    magic = 208;
                    break;
                }
                case 2:
                {
                    magic = 164;
                    break;
                }
                case 3:
                {
                    magic = 218;
                    break;
                }
                case 4:
                {
                    magic = 18;
                    break;
                }
                case 5:
                {
                    magic = 74;
                    break;
                }
                default:
                {
                    magic = 112;
                    break;
                }
            }
            // Every constant and both keys used in this class are below 256, so the mask only
            // changes the low 8 bits of each char.
            a[i] = (char)(c ^ (magic ^ k));
        }
        // Interning makes each decoded name the canonical pooled String, so equal names share one
        // instance.
        return (new String(a)).intern();
    }

    /**
     * Copies the key into a new char array; only a one-character key has its first char XOR-ed
     * with 0x70 before decoding, and longer keys pass through unchanged.
     */
    private static char[] toKeyChars(String key)
    {
        char[] mask = key.toCharArray();
        if (mask.length < 2)
        {
            mask[0] = (char)((int)mask[0] ^ 0x70);
        }
        return mask;
    }

    // Decodes the length-prefixed name table
    static
    {     
        // k is the length of the next entry, starting at 9 (the int value of '\t'), and l is the
        // next free slot in names. l is never reset, so the second pass continues filling after
        // the last slot of the first.
        int i = -1;
        int j = -1;
        int k = '\t';
        int l = 0;
        do
        {
            // Each entry starts one past the previous end, skipping the length character. Tracing
            // the first step: i = 0 and j = 9, so the entry covers indexes 0 to 8, index 9 holds
            // the next length, and the next entry starts at 10.
            i = j + 1;
            j = i + k;
            names[l++] = decrypt(11, toKeyChars("".substring(i, j)));
            // The pass ends once the end index reaches 376; the length is read only while more of
            // the table remains.
            if (j >= 376)
                break;
            k = "".charAt(j);
        }
        while (true);
        // Second pass over a separate table: j is reset so offsets restart at 0, the first length
        // is 8 ('\b'), it stops at index 18, and entries are decoded with key 110 instead of 11.
        j = -1;
        k = '\b';
        do
        {
            i = j + 1;
            j = i + k;
            names[l++] = decrypt(110, toKeyChars("".substring(i, j)));
            if (j >= 18)
                break;
            k = "".charAt(j);
        }
        while (true);
    }
}
