package com.mobile.rechargeforum;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Spinner rows of DTH schemes, by name (the bean's toString). */
public class SchemeAdapter extends ArrayAdapter<SchemeBean> {

    public SchemeAdapter(Context context, int resource, List<SchemeBean> list) {
        super(context, resource, list);
    }
}
