package com.dradaro.model;

import android.widget.TextView;

/**
 * A touched text view with the spans under the touch (tag, an Object[]), sent from LinkMovement
 * to the span handler.
 */
public class TaggedView {
	/**
	 * tag is typed Object; cast it to Object[] before reading the spans.
	 */
	private Object tag;
	private TextView view;

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public TextView getView() {
		return view;
	}

	public void setView(TextView view) {
		this.view = view;
	}
}
