/*
 * Spinner adapter over StreetTypeList rows; TitleSpinnerAdaptor inflates row_spinner for both the
 * closed view and each dropdown row.
 */
package pkg.android.masterRemit.Adapter;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import pkg.android.masterRemit.Model.StreetTypeList;

/**
 * Shows each StreetTypeList row by its title in a spinner.
 */
public class StreetTypeSpinnerAdaptor extends TitleSpinnerAdaptor<StreetTypeList> {

    public StreetTypeSpinnerAdaptor(Context context, int textViewResourceId, ArrayList<StreetTypeList> objects, Resources resLocal) {
        super(context, textViewResourceId, objects);
    }

    /**
     * The base class calls this for each position, and the row's title becomes the label.
     */
    @Override
    String getTitle(StreetTypeList streetType) {
        return streetType.getTitle();
    }
}
