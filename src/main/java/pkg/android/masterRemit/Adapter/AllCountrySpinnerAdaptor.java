/*
 * Spinner adapter over AllCountriesList rows; TitleSpinnerAdaptor inflates row_spinner for both
 * the closed view and each dropdown row.
 */
package pkg.android.masterRemit.Adapter;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import pkg.android.masterRemit.Model.AllCountriesList;

/**
 * Shows each AllCountriesList row by its title in a spinner.
 */
public class AllCountrySpinnerAdaptor extends TitleSpinnerAdaptor<AllCountriesList> {

    public AllCountrySpinnerAdaptor(Context context, int textViewResourceId, ArrayList<AllCountriesList> objects, Resources resLocal) {
        super(context, textViewResourceId, objects);
    }

    /**
     * The base class calls this for each position, and the row's title becomes the label text.
     */
    @Override
    String getTitle(AllCountriesList country) {
        return country.getTitle();
    }
}
