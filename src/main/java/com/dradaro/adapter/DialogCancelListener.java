/*
 * Closes the delete confirmation dialog when its cancel button is pressed, with no other effect.
 */
package com.dradaro.adapter;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final DeleteClickListener clickListener;

	DialogCancelListener(DeleteClickListener cl) {
		clickListener = cl;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		d.dismiss();
	}
}
