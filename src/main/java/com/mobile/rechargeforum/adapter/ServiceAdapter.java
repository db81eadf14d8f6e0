package com.mobile.rechargeforum.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mobile.rechargeforum.ModelService;

import java.util.List;

/** Spinner rows of billers, by their display name (the bean's toString). */
public class ServiceAdapter extends ArrayAdapter<ModelService> {

    public ServiceAdapter(Context context, int resource, List<ModelService> list) {
        super(context, resource, list);
    }
}
