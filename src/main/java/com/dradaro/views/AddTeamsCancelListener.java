/*
 * Close button handler for AddTeamsDialog. It reports a cancelled result of (false, 0, 0) to the
 * dialog's listener and then dismisses the dialog.
 */
package com.dradaro.views;

import android.view.View;

final class AddTeamsCancelListener implements android.view.View.OnClickListener {
	
	final AddTeamsDialog dialog;

	AddTeamsCancelListener(AddTeamsDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.listener.onResult(false, 0, 0);
		dialog.dismiss();
	}
}
