/*
 * Spinner adapter built on MySchoolBaseAdapter's list: the closed spinner and each drop-down row
 * use Android's stock spinner layouts and show String.valueOf of the item.
 */
package com.calvotro.myschool.widget.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotro.myschool.adapter.MySchoolBaseAdapter;

/**
 * Adapter for a Spinner: each item is shown as its toString() text, in the spinner and in its
 * drop-down.
 */
public abstract class AbstractSpinnerAdapter<T> extends MySchoolBaseAdapter<T> {

    public AbstractSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled view is reused as it is; a new one is inflated from the platform layout,
        // whose root is a TextView, which the cast below relies on.
        if (convertView == null) {
            convertView = View.inflate(mContext, layout, null);
        }
        ((TextView) convertView).setText(String.valueOf(getItem(position)));
        return convertView;
    }
}
