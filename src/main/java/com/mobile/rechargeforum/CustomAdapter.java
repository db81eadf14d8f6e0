/*
 * Extends the stock array adapter so that both the closed spinner and its drop-down rows get a
 * left icon, looked up by row position in an image array that runs parallel to the names.
 */
package com.mobile.rechargeforum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** Spinner rows: names[i] with the icon images[i] at its left (0 for none). */
public class CustomAdapter extends ArrayAdapter<String> {

    private final Integer[] images;

    public CustomAdapter(Context context, int resource, String[] names, Integer[] images) {
        super(context, resource, names);
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return withIcon(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return withIcon(super.getDropDownView(position, convertView, parent), position);
    }

    private View withIcon(View view, int position) {
        // A null array, a null entry or a position past its end gives 0, which also clears an icon
        // a recycled row still carries; for example, position 3 with two images shows no icon.
        int image = images != null && position < images.length && images[position] != null ? images[position] : 0;
        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
        return view;
    }
}
