/*
 * Spinner adapter over SourceFundList rows; TitleSpinnerAdaptor inflates row_spinner for both the
 * closed view and each dropdown row.
 */
package pkg.android.masterRemit.Adapter;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import pkg.android.masterRemit.Model.SourceFundList;

/**
 * Shows each SourceFundList row by its title in a spinner.
 */
public class SourceFundSpinnerAdaptor extends TitleSpinnerAdaptor<SourceFundList> {

    public SourceFundSpinnerAdaptor(Context context, int textViewResourceId, ArrayList<SourceFundList> objects, Resources resLocal) {
        super(context, textViewResourceId, objects);
    }

    /**
     * The base class calls this for each position, and the row's title becomes the label.
     */
    @Override
    String getTitle(SourceFundList sourceFund) {
        return sourceFund.getTitle();
    }
}
