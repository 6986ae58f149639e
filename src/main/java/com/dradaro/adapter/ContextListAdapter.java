/*
 * Adds a SpinnerAdapter constructor that takes only a Context and passes it straight to super.
 */
package com.dradaro.adapter;

import android.content.Context;

public final class ContextListAdapter extends SpinnerAdapter {

	public ContextListAdapter(Context context) {
		super(context);
	}

}
