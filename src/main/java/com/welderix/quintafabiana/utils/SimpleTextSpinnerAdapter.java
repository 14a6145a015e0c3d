/*
 * Wraps ArrayAdapter so that the closed spinner and its drop-down rows use one typeface. The base
 * class inflates or reuses each row view and fills its text; this class only sets the font
 * afterwards.
 */
package com.welderix.quintafabiana.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter whose layout is a single TextView, drawn in the given typeface.
 */
public class SimpleTextSpinnerAdapter extends ArrayAdapter<String> {

    private final Typeface typeface;

    public SimpleTextSpinnerAdapter(Context context, int layout, List<String> items, Typeface typeface) {
        super(context, layout, items);
        this.typeface = typeface;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only when the layout's root is a TextView, which ArrayAdapter's
        // resource-only constructor already requires.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(typeface);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down rows come through a separate path from the closed view, so the font has to
        // be applied here as well.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setTypeface(typeface);
        return view;
    }
}
