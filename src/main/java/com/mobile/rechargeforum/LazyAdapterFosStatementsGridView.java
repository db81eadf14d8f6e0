/*
 * Binds a list of FOS statement entries to row views: getView reuses or inflates fosstatementrow,
 * then fills six text fields from the entry at that position, formatting amounts to two decimals
 * and the creation date through date.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/** Rows of the FOS statement. */
public class LazyAdapterFosStatementsGridView extends BaseAdapter {
    /**
     * The caller's list itself is kept, not a copy, so later changes to it appear once the list
     * view is told the data changed.
     */
    private List<ModelClassFOSstatements> items;
    private LayoutInflater inflater;

    public LazyAdapterFosStatementsGridView(Activity a, LinkedList<ModelClassFOSstatements> itemList) {
        items = itemList;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as it is, and every field below is overwritten, so no stale
        // text from an earlier entry survives.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.fosstatementrow, parent, false);
        }
        ModelClassFOSstatements s = items.get(position);
        ((TextView) vi.findViewById(R.id.txtCreatedDate)).setText(date(s.getCreateDate()));
        ((TextView) vi.findViewById(R.id.txtType)).setText(s.getType() + " (" + s.getPaymentType() + ")");
        ((TextView) vi.findViewById(R.id.txtUserName)).setText(s.getUserName() + " " + s.getMobileNo());
        ((TextView) vi.findViewById(R.id.txtAmount)).setText(String.format(Locale.US, "%.2f", s.getAmount()));
        ((TextView) vi.findViewById(R.id.txtOpeningBal)).setText(String.format(Locale.US, "OpeningBal: %.2f", s.getOpeningBal()));
        ((TextView) vi.findViewById(R.id.txtRemark)).setText(s.getRemark());
        return vi;
    }

    /** "/Date(ms)/" or "(ms+0530)" as a local date and time; the text itself when it holds none. */
    private static String date(String created) {
        // Digits are read from just after the first '('; "/Date(0)/" gives 0 ms, shown as
        // "01-01-1970 00:00:00" in a UTC zone, and any "+0530" suffix is ignored in favour of the
        // device's default zone.
        int open = created.indexOf('(');
        int end = open + 1;
        while (end < created.length() && Character.isDigit(created.charAt(end))) end++;
        if (open < 0 || end == open + 1) return created;
        // More than nineteen digits overflow a long, and Long.parseLong then throws
        // NumberFormatException.
        long ms = Long.parseLong(created.substring(open + 1, end));
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date(ms));
    }
}
