/*
 * Fragment that inflates the balancecode layout, writes page index 8 to Apputils, and shows the
 * news text saved under newsmsg as a single-line scrolling marquee.
 */
package com.mobile.rechargeforum;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FragmentBalancecode extends Fragment
{
	private View rootView;


	private Context contfrgbalcd;
	private TextView textnews;
	public FragmentBalancecode()
	{
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.balancecode, container, false);
		// container must not be null here, because its context is read directly and then used to
		// open preferences.
		contfrgbalcd=container.getContext();
		// Static field, so the value 8 is seen by any code that reads Apputils.pagepos.
		Apputils.pagepos=8;
		if (Build.VERSION.SDK_INT > 9)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}


		textnews=(TextView)rootView.findViewById(R.id.textnews);


		SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contfrgbalcd);
		textnews.setVisibility(View.VISIBLE);
		// A marquee scrolls only while the view is selected, single-line and horizontally
		// scrolling; a repeat limit of -1 repeats it without end.
		textnews.setSelected(true);
		textnews.setSingleLine(true);
		textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);
		String news = sharedPrefsrr.getString("newsmsg", "");
		// The news is parsed as HTML; when nothing is saved, the empty default shows no text.
		textnews.setText(Html.fromHtml(news));
		return rootView;
	}


}
