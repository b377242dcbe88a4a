/*
 * Spinner adapter over CardColorCodeList rows; TitleSpinnerAdaptor inflates row_spinner for both
 * the closed view and each dropdown row.
 */
package pkg.android.masterRemit.Adapter;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import pkg.android.masterRemit.Model.CardColorCodeList;

/**
 * Shows each CardColorCodeList row by its title in a spinner.
 */
public class CardColorCodeSpinnerAdaptor extends TitleSpinnerAdaptor<CardColorCodeList> {

    public CardColorCodeSpinnerAdaptor(Context context, int textViewResourceId, ArrayList<CardColorCodeList> objects, Resources resLocal) {
        super(context, textViewResourceId, objects);
    }

    /**
     * The base class calls this for each position, and the row's title becomes the label text.
     */
    @Override
    String getTitle(CardColorCodeList colorCode) {
        return colorCode.getTitle();
    }
}
