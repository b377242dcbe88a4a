package pkg.android.masterRemit.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pkg.android.masterRemit.Model.PassportCountryList;
import pkg.android.masterRemit.R;

/**
 * Shows each PassportCountryList row by its title in a spinner, the closed view and the dropdown rows
 * alike. Item ids stay the positions, so callers can treat id 0 as the placeholder row.
 */
public class PassportCountrySpinnerAdaptor extends ArrayAdapter<PassportCountryList> {

    private Context context;
    private ArrayList<PassportCountryList> data;
    LayoutInflater inflater;

    public PassportCountrySpinnerAdaptor(Context context, int textViewResourceId, ArrayList<PassportCountryList> objects, Resources resLocal) {
        super(context, textViewResourceId, objects);

        this.context = context;

        this.data = objects;

        // Get a LayoutInflater to inflate the Layout
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Create a View for the spinner row
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.row_spinner, parent, false);

        PassportCountryList passportCountry = data.get(position);

        TextView label_txt = (TextView) row.findViewById(R.id.txt_title);
        label_txt.setText(passportCountry.getTitle());

        return row;
    }
}
