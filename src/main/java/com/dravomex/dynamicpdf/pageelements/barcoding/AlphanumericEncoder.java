/*
 * Builds the bit stream of a QR code alphanumeric segment: an optional FNC1 header, the mode
 * indicator 2, a character count whose width depends on d, then the characters as 11-bit pairs
 * with a 6-bit trailing single. Values and their bit widths go into the parallel arrays bt and
 * bits. The inherited packBits and packCodewords then turn those arrays into codewords.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Resource;

class AlphanumericEncoder extends CodewordEncoder
{

  AlphanumericEncoder(int group, QrCodeFnc1 fnc1)
  {
    super(group, fnc1);
  }

  /**
   * The count field is 9 bits for d up to 8, 11 bits for d from 9 to 25 and 13 bits otherwise; the
   * two shorter widths apply only when BarCode resources are set.
   */
  short[] encode(byte[] c, int d)
  {
    Resource[] resources = BarCode.getResources();
    int t = c.length;
    int nd = 13;
    if (d <= 8 && resources != null)
    {
      nd = 9;
    }
    else if (d >= 9 && d <= 25 && resources != null)
    {
      nd = 11;
    }
    int ds = 0;
    // Slots are mode, count and one per character pair, plus one for an odd leftover; for example,
    // 5 characters give 5/2+3 = 5 slots, and 4 characters give 4/2+2 = 4 with resources set.
    int ib = (t % 2 != 0) ? t / 2 + 3 : ((resources == null) ? t / 2 + 3 : t / 2 + 2);

    int[] bt = null;
    byte[] bits = null;
    if (super.fnc1Mode == QrCodeFnc1.GS1)
    {
      // The FNC1 header takes a slot ahead of the mode indicator, so later writes start at ds 1.
      ++ib;

      bt = new int[ib];
      bits = new byte[ib];

      bt[0] = 5;
      bits[0] = 4;

      ds++;
    }
    // with the resources set, the arrays holding the GS1 header are kept
    if (super.fnc1Mode != QrCodeFnc1.GS1 || resources == null)
    {
      if (super.fnc1Mode == QrCodeFnc1.INDUSTRY)
      {
        ++ib;

        bt = new int[ib];
        bits = new byte[ib];

        bt[ds] = 9;
        bits[ds] = 4;

        ds++;
        if (resources == null)
        {
          bt = new int[ib];
          bits = new byte[ib];
        }
      }
      else
      {
        bt = new int[ib];
        bits = new byte[ib];
      }
    }

    bt[ds] = 2;
    bits[ds] = 4;

    ds++;

    bt[ds] = c.length;
    bits[ds] = (byte)nd;

    ds++;

    for (int i = 0; i < c.length; ++i)
    {
      int m;
      // Digits map to 0-9 and uppercase letters to 10-35; any byte not listed below maps to 0.
      if (c[i] >= 48 && c[i] < 58)
      {
        m = c[i] - 48;
      }
      else if (c[i] >= 65 && c[i] < 91)
      {
        m = c[i] - 55;
      }
      else
      {
        // symbols take their alphanumeric values; without the resources they all map to 44
        switch (c[i])
        {
          case 32:
            m = (resources != null) ? 36 : 44;
            break;

          case 36:
            m = (resources != null) ? 37 : 44;
            break;

          case 37:
            m = (resources != null) ? 38 : 44;
            break;

          case 42:
            m = (resources != null) ? 39 : 44;
            break;

          case 43:
            m = (resources != null) ? 40 : 44;
            break;

          case 45:
            m = (resources != null) ? 41 : 44;
            break;

          case 46:
            m = (resources != null) ? 42 : 44;
            break;

          case 47:
            m = (resources != null) ? 43 : 44;
            break;

          case 58:
            m = 44;
            break;

          default:
            m = 0;
            break;
        }
      }

      // two characters are packed into 11 bits, a single one into 6 bits
      if (i % 2 == 0)
      {
        bt[ds] = m;
        bits[ds] = 6;
      }
      if (i % 2 != 0 || resources == null)
      {
        // A pair is stored as first*45+second, so "AB" gives 10*45+11 = 461. ds advances only when
        // more characters follow, which keeps the last group in the final slot.
        bt[ds] = bt[ds] * 45 + m;
        bits[ds] = 11;

        if (i < t - 1)
        {
          ds++;
        }
      }

      if (resources == null)
      {
        break;
      }

    }

    // Packs the value and width arrays into bits, then the bits into codewords.
    return super.packCodewords(super.packBits(bt, bits));
  }
}
