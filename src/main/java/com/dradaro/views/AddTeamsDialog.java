/*
 * Dialog that asks for a team count and a per-team limit and hands the outcome to an
 * OnAddTeamsListener. Its views are looked up in onCreate and shared, package-private, with
 * AddTeamsConfirmListener and AddTeamsCancelListener. Those listeners read the inputs, call the
 * listener and dismiss the dialog.
 */
package com.dradaro.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dradaro.R;

public final class AddTeamsDialog extends Dialog {

	OnAddTeamsListener listener;
	EditText countEdit;
	EditText limitEdit;
	TextView checkedView, closeView;

	public AddTeamsDialog(Context context, OnAddTeamsListener listener) {
		super(context, R.style.dialog);
		this.listener = listener;
	}

	/**
	 * Called by the close button with (false, 0, 0), and by confirm with true and the two parsed
	 * values.
	 */
	public interface OnAddTeamsListener {
		void onResult(boolean result, int teamCount, int studentCount);
	}

	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.interact_add_teams_dialog);
		countEdit = (EditText) findViewById(R.id.ettemcount);
		limitEdit = (EditText) findViewById(R.id.etlimit);
		checkedView = (TextView) findViewById(R.id.tvchecked);
		closeView = (TextView) findViewById(R.id.tvclose);

		closeView.setOnClickListener(new AddTeamsCancelListener(this));
		checkedView.setOnClickListener(new AddTeamsConfirmListener(this));
	}
}
