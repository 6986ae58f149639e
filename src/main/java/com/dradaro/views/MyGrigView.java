/*
 * GridView that measures itself at the full height of all its rows, so it can sit inside a
 * scrolling container. The scroll callbacks are empty.
 */
package com.dradaro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

public class MyGrigView extends GridView implements AbsListView.OnScrollListener {
	
	public MyGrigView(Context context) {
		super(context);
	}
	
	public MyGrigView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyGrigView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets the grid take as much height as its content needs.
		// The value is shifted right by 2 because the top two bits of a MeasureSpec hold the mode.
		int expandSpec= MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec,expandSpec);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
}
