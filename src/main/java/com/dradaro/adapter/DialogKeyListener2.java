package com.dradaro.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Returning true for every key means the Back key cannot close the delete dialog either.
 */
final class DialogKeyListener2 implements DialogInterface.OnKeyListener {
	final DeleteClickListener clickListener;

	DialogKeyListener2(DeleteClickListener cl) {
		this.clickListener = cl;
	}

	// Consumes every key so the dialog cannot be dismissed by keys
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
