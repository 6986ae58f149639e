/*
 * Click listener that holds the bind settings activity. Its onClick body is empty, so taps on its
 * view do nothing.
 */
package com.dradaro.activities;

import android.view.View;

final class SettingBindPlaceholderClickListener5 implements View.OnClickListener {
	final SettingBindActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingBindPlaceholderClickListener5(final SettingBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {

	}
}
