/*
 * ScrollView whose scroll distance for bringing a child rectangle on screen is always zero, so a
 * child gaining focus or asking to be shown does not move it.
 */
package com.dradaro.wankechat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class IScrollView extends ScrollView
{
	public IScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public IScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public IScrollView(Context context)
	{
		super(context);
	}

	// 禁止子控件获取焦点时自动滚动
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect)
	{
		return 0;
	}

}
