/*
 * Spinner adapter over OccuaptionList rows; TitleSpinnerAdaptor inflates row_spinner for both the
 * closed view and each dropdown row.
 */
package pkg.android.masterRemit.Adapter;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import pkg.android.masterRemit.Model.OccuaptionList;

/**
 * Shows each OccuaptionList row by its title in a spinner.
 */
public class OccupationSpinnerAdaptor extends TitleSpinnerAdaptor<OccuaptionList> {

    public OccupationSpinnerAdaptor(Context context, int textViewResourceId, ArrayList<OccuaptionList> objects, Resources resLocal) {
        super(context, textViewResourceId, objects);
    }

    /**
     * The base class calls this for each position, and the row's title becomes the label.
     */
    @Override
    String getTitle(OccuaptionList occupation) {
        return occupation.getTitle();
    }
}
