/*
 * Builds the bit stream of a QR code numeric segment: an optional FNC1 header, the mode indicator
 * 1, a character count whose width depends on d, then the digits. Digits are packed in groups of
 * three into 10 bits, with a leftover pair in 7 bits and a leftover single in 4. The inherited
 * packBits and packCodewords turn the value and width arrays into codewords.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Resource;

class NumericEncoder extends CodewordEncoder
{

  NumericEncoder(int group, QrCodeFnc1 fnc1)
  {
    super(group, fnc1);
  }

  short[] encode(byte[] c, int d)
  {

    Resource[] resources = BarCode.getResources();
    int t = c.length;
    int nd = 14;

    // The count takes 10 bits for d up to 8, 12 bits for d from 9 to 25 and 14 bits otherwise; the
    // shorter widths apply only with resources set.
    if (d <= 8 && resources != null)
    {
      nd = 10;
    }
    else
    {
      if (d < 9 || d > 25 || resources == null)
      {
      }
      else
      {
        nd = 12;
      }

    }

    int ds = 0;
    // Slots are mode, count and one per digit triple, plus one for a leftover; 7 digits give 7/3+3
    // = 5 slots.
    int ib = (t % 3 != 0) ? t / 3 + 3 : ((resources == null) ? t / 3 + 3 : t / 3 + 2);

    int[] bt = null;
    byte[] bits = null;
    if (super.fnc1Mode == QrCodeFnc1.GS1)
    {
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

    bt[ds] = 1;
    bits[ds] = 4;

    ds++;

    bt[ds] = c.length;
    bits[ds] = (byte)nd;

    ds++;

    for (int i = 0; i < c.length; ++i)
    {

      switch (i % 3)
      {

        case 0:
          // Each digit's value is its ASCII code minus 48.
          bt[ds] = c[i] - 48;
          bits[ds] = 4;

          if (resources != null)
          {
            break;
          }

        case 1:
        case 2:

          // "123" builds 1 in 4 bits, then 12 in 7 bits, then 123 in 10 bits. A full triple
          // advances ds when more digits follow.
          bt[ds] = bt[ds] * 10 + (c[i] - 48);
          if (i % 3 == 1)
          {
            bits[ds] = 7;

            if (resources != null)
            {
              break;
            }
          }

          bits[ds] = 10;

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

    return super.packCodewords(super.packBits(bt, bits));
  }
}
