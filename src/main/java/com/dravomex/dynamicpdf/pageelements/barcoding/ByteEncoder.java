/*
 * Builds the bit stream of a QR code byte segment: an optional FNC1 header, the mode indicator 4,
 * a character count of 8 or 16 bits, then each input byte as an 8-bit value. The parallel value
 * and width arrays are packed into codewords by the inherited packBits and packCodewords.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Resource;

class ByteEncoder extends CodewordEncoder
{

  ByteEncoder(int group, QrCodeFnc1 fnc1)
  {
    super(group, fnc1);
  }

  short[] encode(byte[] c, int d)
  {
    Resource[] resources = BarCode.getResources();
    int t = c.length;
    int nd = 16;

    // The count takes 8 bits only when d is below 9 and resources are set.
    if (d < 9 && resources != null)
    {
      nd = 8;
    }

    else
    {
      nd = 16;
    }

    int ds = 0;
    // Each byte gets a slot, plus mode and count; an FNC1 header adds one more.
    int ib = t + 2;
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

    bt[ds] = 4;
    bits[ds] = 4;

    ds++;

    bt[ds] = c.length;
    bits[ds] = (byte)nd;

    ds++;

    for (int i = 0; i < c.length; ++i)
    {

      // Data follows the header slots, so byte i lands in slot i + ds.
      bt[i + ds] = c[i];
      bits[i + ds] = 8;

      if (resources == null)
      {
        break;
      }

    }

    return super.packCodewords(super.packBits(bt, bits));
  }
}
