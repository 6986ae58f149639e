/*
 * Click listener that ClassSpinnerAdapter attaches to a row's text view, whose tag holds that
 * row's list item.
 */
package com.dradaro.adapter;

import android.view.View;

final class SpinnerClickListener implements View.OnClickListener {

	final ClassSpinnerAdapter adapter;

	SpinnerClickListener(ClassSpinnerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		view.getTag();
	}

}
