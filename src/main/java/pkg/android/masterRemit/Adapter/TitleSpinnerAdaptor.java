package pkg.android.masterRemit.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pkg.android.masterRemit.R;

/**
 * Shows each row by its title in a spinner, the closed view and the dropdown rows alike. Item ids
 * stay the positions, so callers can treat id 0 as the placeholder row.
 */
public abstract class TitleSpinnerAdaptor<T> extends ArrayAdapter<T> {

    LayoutInflater inflater;

    TitleSpinnerAdaptor(Context context, int textViewResourceId, ArrayList<T> objects) {
        super(context, textViewResourceId, objects);

        // Get a LayoutInflater to inflate the Layout
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** The text the row shows. */
    abstract String getTitle(T row);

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

        TextView label_txt = row.findViewById(R.id.txt_title);
        label_txt.setText(getTitle(getItem(position)));

        return row;
    }
}
