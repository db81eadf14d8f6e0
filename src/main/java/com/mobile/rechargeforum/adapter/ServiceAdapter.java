package com.mobile.rechargeforum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.rechargeforum.ModelService;

import java.util.List;

/** Spinner rows of billers, by their display name. */
public class ServiceAdapter extends ArrayAdapter<ModelService> {

    public ServiceAdapter(Context context, int resource, List<ModelService> services) {
        super(context, resource, services);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getDisplayServiceName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getDisplayServiceName());
        return view;
    }
}
