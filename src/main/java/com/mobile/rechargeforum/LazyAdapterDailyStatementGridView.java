/*
 * Binds a list of ModelClassDailyStatements to a row layout through a BaseAdapter, with one row
 * per statement. getView reuses a recycled row when it is given one. It converts the created date
 * from epoch-millisecond text to yyyy/MM/dd HH:mm:ss, then writes the opening balance, each in/out
 * pair and the closing balance as text.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public class LazyAdapterDailyStatementGridView extends BaseAdapter {
    private Activity activity;
    private List<ModelClassDailyStatements> items;
    private LayoutInflater inflater = null;

    /**
     * Keeps the caller's list object itself, so getCount and getView see later changes to it once
     * the view refreshes.
     */
    public LazyAdapterDailyStatementGridView(Activity a, LinkedList<ModelClassDailyStatements> ItemList) {
        activity = a;
        items = ItemList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflates only when no recycled row is offered. The child views are looked up again on
        // every call either way.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.activity_lazy_adapter_daily_statements, null);
        }

        TextView txtCreatedDate = (TextView) vi.findViewById(R.id.txtCreatedDate);
        TextView txtOpeningBal = (TextView) vi.findViewById(R.id.txtOpeningBal);
        TextView txtCompayIn = (TextView) vi.findViewById(R.id.txtCompayIn);
        TextView txtCompayOut = (TextView) vi.findViewById(R.id.txtCompayOut);
        TextView txtBookingIn = (TextView) vi.findViewById(R.id.txtBookingIn);
        TextView txtSurchargeIn = (TextView) vi.findViewById(R.id.txtSurchargeIn);
        TextView txtSurchargeOut = (TextView) vi.findViewById(R.id.txtSurchargeOut);
        TextView txtPaymentIn = (TextView) vi.findViewById(R.id.txtPaymentIn);
        TextView txtPaymentOut = (TextView) vi.findViewById(R.id.txtPaymentOut);
        TextView txtRevertIn = (TextView) vi.findViewById(R.id.txtRevertIn);
        TextView txtRevertOut = (TextView) vi.findViewById(R.id.txtRevertOut);
        TextView txtRefundIn = (TextView) vi.findViewById(R.id.txtRefundIn);
        TextView txtRefundOut = (TextView) vi.findViewById(R.id.txtRefundOut);
        TextView txtClosingBal = (TextView) vi.findViewById(R.id.txtClosingBal);

        ModelClassDailyStatements vmpMessage = items.get(position);

        String createdDate = vmpMessage.getCreatedDate();
        // Drops the first 6 and the last 7 characters. For /Date(1000+0530)/, which is 17 long,
        // substring(6, 10) yields 1000, leaving out the five-character offset and the closing )/.
        String datetime = createdDate.substring(6, createdDate.length() - 7);
        System.out.println("date-time: " + datetime);
        // Parsed as epoch milliseconds into a java.sql.Date, which SimpleDateFormat formats like
        // any Date. HH gives a 24-hour clock in the default time zone of the GregorianCalendar.
        Long ti = Long.valueOf(datetime).longValue();
        Date date = new Date(ti);
        Calendar cal = new GregorianCalendar();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.setCalendar(cal);
        cal.setTime(date);
        System.out.println(sdf.format(date));
        String finaldt = sdf.format(date);

        // Each value is concatenated onto an empty string, so setText receives its string form
        // whatever type the getter returns.
        txtCreatedDate.setText("" + finaldt);
        txtOpeningBal.setText("" + vmpMessage.getOpeningbal());
        txtCompayIn.setText("" + vmpMessage.getCompayin());
        txtCompayOut.setText("" + vmpMessage.getCompayout());
        txtBookingIn.setText("" + vmpMessage.getBookingin());
        txtSurchargeIn.setText("" + vmpMessage.getSurchargein());
        txtSurchargeOut.setText("" + vmpMessage.getSurchargeout());
        txtPaymentIn.setText("" + vmpMessage.getPaymentin());
        txtPaymentOut.setText("" + vmpMessage.getPaymentout());
        txtRevertIn.setText("" + vmpMessage.getRevertin());
        txtRevertOut.setText("" + vmpMessage.getRevertout());
        txtRefundIn.setText("" + vmpMessage.getRefundin());
        txtRefundOut.setText("" + vmpMessage.getRefundout());
        txtClosingBal.setText("" + vmpMessage.getClosingbal());

        return vi;
    }


}
