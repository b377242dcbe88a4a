/*
 * Spinner adapter over StateList rows; TitleSpinnerAdaptor inflates row_spinner for both closed
 * and dropdown views.
 */
package pkg.android.masterRemit.Adapter;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import pkg.android.masterRemit.Model.StateList;

/**
 * Shows each StateList row by its title in a spinner.
 */
public class StateSpinnerAdaptor extends TitleSpinnerAdaptor<StateList> {

    public StateSpinnerAdaptor(Context context, int textViewResourceId, ArrayList<StateList> objects, Resources resLocal) {
        super(context, textViewResourceId, objects);
    }

    /**
     * The base class calls this for each position, and the row's title becomes the label text.
     */
    @Override
    String getTitle(StateList state) {
        return state.getTitle();
    }
}
