/*
 * Draws one circle for each page of the attached ViewPager's adapter, filling the selected one
 * with the highlight paint. The view registers itself as the pager's page-change listener, records
 * the selected page, and passes every page event on to the single listener set through
 * setOnPageChangeListener. Its size depends on the page count and radius, so a change in adapter
 * data needs notifyDataSetChanged to re-measure and redraw.
 */
package com.mobile.rechargeforum.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A row of dots under a ViewPager; the current page's dot is filled. */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 3 dp converted to pixels; on a density-2 screen that is 6 px.
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0xFFBDBDBD);
        currentPaint.setColor(0xFF1565C0);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Setting the same pager again does nothing, so this view is never registered twice. A
        // previous pager is unregistered before the new one is attached.
        if (viewPager == view) return;
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // A pager must have been set first, since the call is forwarded to it. currentPage is also
        // set here because the pager does not report a selection of the page that is already
        // current.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int count() {
        // With no pager or no adapter there are zero dots, and the view then measures to its
        // padding only.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes four radii of width: its diameter plus a gap of one diameter. For 5 pages
        // at a 6 px radius, width is 120 px plus horizontal padding and height is 12 px plus
        // vertical padding plus 1.
        int width = (int) (count() * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float step = radius * 4;
        // Centres the row of dots, with the first centre half a step in from the row's edge. For
        // width 200, 5 dots and step 24: (200 - 120) / 2 + 12 = 52, so the centres fall at 52, 76,
        // 100, 124 and 148.
        float left = (getWidth() - count * step) / 2 + step / 2;
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, y, radius, i == currentPage ? currentPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection change alters the drawing; scroll events are just forwarded.
        currentPage = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
