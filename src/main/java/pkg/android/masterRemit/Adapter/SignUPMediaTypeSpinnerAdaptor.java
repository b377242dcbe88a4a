/*
 * Spinner adapter over SignUpMediaList rows; TitleSpinnerAdaptor inflates row_spinner for both the
 * closed view and each dropdown row.
 */
package pkg.android.masterRemit.Adapter;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import pkg.android.masterRemit.Model.SignUpMediaList;

/**
 * Shows each SignUpMediaList row by its title in a spinner.
 */
public class SignUPMediaTypeSpinnerAdaptor extends TitleSpinnerAdaptor<SignUpMediaList> {

    public SignUPMediaTypeSpinnerAdaptor(Context context, int textViewResourceId, ArrayList<SignUpMediaList> objects, Resources resLocal) {
        super(context, textViewResourceId, objects);
    }

    /**
     * The base class calls this for each position, and the row's title becomes the label text.
     */
    @Override
    String getTitle(SignUpMediaList media) {
        return media.getTitle();
    }
}
