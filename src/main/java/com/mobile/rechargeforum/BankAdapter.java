/*
 * Fills a spinner with bank names from a list of BankBean. The closed spinner shows the base
 * adapter's own TextView, recoloured black, while each drop-down row inflates the spinnertitle
 * layout. Both paths read the name from the list given to the constructor, by position.
 */
package com.mobile.rechargeforum;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class BankAdapter extends ArrayAdapter<BankBean>
{
    private Context activity;
    private List<BankBean> data;
    LayoutInflater inflater;

    public BankAdapter(Context context, int textViewResourceId,   List<BankBean> values) {
        super(context, textViewResourceId, values);
        this.activity = context;
        this.data     = values;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The cast requires the layout resource passed to the constructor to be a bare TextView;
        // any other root view fails here.
        TextView sp =(TextView)super.getView(position, convertView, parent);
        sp.setTextColor(Color.parseColor("#000000"));


        // Replaces whatever text the base adapter set, which would come from the bean's toString,
        // with the bank name.
        String tempValues = data.get(position).getBankName();
        sp.setText(tempValues);

        return sp;
    }

    public View getCustomView(int position, View convertView,ViewGroup parent) {

        // Inflating the layout for the custom Spinner
        View layout = inflater.inflate(R.layout.spinnertitle, parent, false);

        String tempValues = data.get(position).getBankName();

        // Set the bank name in the TextView
        TextView tv = (TextView) layout.findViewById(R.id.spinnerTargetttl);
        tv.setText(tempValues);

        return layout;
    }
}
