package com.mobile.rechargeforum;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Spinner rows of DTH providers, by name (the bean's toString). */
public class DthPayAdapter extends ArrayAdapter<DthPayBean> {

    public DthPayAdapter(Context context, int resource, List<DthPayBean> list) {
        super(context, resource, list);
    }
}
