package com.pelleria.helpme.widget;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

/**
 * An ExpandableListView that sits in a scrolling page, so it is laid out as tall as the number
 * of rows given by setSize and shows them instead of scrolling.
 */
public class PhoenixxListView extends ExpandableListView {
	private int size;

	public PhoenixxListView(Context context) {
		super(context);
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 0) {
			// Every row is taken to be as tall as the first one.
			View row = adapter.getView(0, null, this);
			row.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			setMeasuredDimension(getMeasuredWidth(), size
					* (row.getMeasuredHeight() + getDividerHeight())
					+ getPaddingTop() + getPaddingBottom());
		}
	}
}
