/*
 * Spinner adapter over NationalityList rows; TitleSpinnerAdaptor inflates row_spinner for both the
 * closed view and each dropdown row.
 */
package pkg.android.masterRemit.Adapter;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import pkg.android.masterRemit.Model.NationalityList;

/**
 * Shows each NationalityList row by its title in a spinner.
 */
public class NationalitySpinnerAdaptor extends TitleSpinnerAdaptor<NationalityList> {

    public NationalitySpinnerAdaptor(Context context, int textViewResourceId, ArrayList<NationalityList> objects, Resources resLocal) {
        super(context, textViewResourceId, objects);
    }

    /**
     * The base class calls this for each position, and the row's title becomes the label text.
     */
    @Override
    String getTitle(NationalityList nationality) {
        return nationality.getTitle();
    }
}
