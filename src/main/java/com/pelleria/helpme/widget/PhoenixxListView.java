package com.pelleria.helpme.widget;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

/**
 * An ExpandableListView that sits in a scrolling page, so it is laid out as tall as its first
 * rows, as many as setSize gives, and shows them instead of scrolling.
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
		int height = getPaddingTop() + getPaddingBottom();
		for (int i = 0; adapter != null && i < Math.min(size, adapter.getCount()); i++) {
			View row = adapter.getView(i, null, this);
			// A row whose layout gives a fixed height keeps it, as in any list.
			int rowHeight = row.getLayoutParams() == null ? 0 : row.getLayoutParams().height;
			row.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					rowHeight > 0 ? MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height += row.getMeasuredHeight() + getDividerHeight();
		}
		setMeasuredDimension(getMeasuredWidth(), height);
	}
}
