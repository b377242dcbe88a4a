/*
 * Spinner adapter over PassportCountryList rows; TitleSpinnerAdaptor inflates row_spinner for both
 * the closed view and each dropdown row.
 */
package pkg.android.masterRemit.Adapter;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import pkg.android.masterRemit.Model.PassportCountryList;

/**
 * Shows each PassportCountryList row by its title in a spinner.
 */
public class PassportCountrySpinnerAdaptor extends TitleSpinnerAdaptor<PassportCountryList> {

    public PassportCountrySpinnerAdaptor(Context context, int textViewResourceId, ArrayList<PassportCountryList> objects, Resources resLocal) {
        super(context, textViewResourceId, objects);
    }

    /**
     * The base class calls this for each position, and the row's title becomes the label text
     * shown.
     */
    @Override
    String getTitle(PassportCountryList passportCountry) {
        return passportCountry.getTitle();
    }
}
