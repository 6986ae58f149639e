/*
 * Opens an input dialog ("change group name") prefilled with myTeam's current subtitle; the result
 * goes to RenameTeamCallback.
 */
package com.dradaro.adapter;

import android.view.View;

import com.dradaro.views.InputDialog;

final class RenameTeamListener implements View.OnClickListener {
	final TeamManageAdapter adapter;

	RenameTeamListener(TeamManageAdapter teamAdapter) {
		this.adapter = teamAdapter;
	}

	public final void onClick(View view) {
		new InputDialog(this.adapter.context, "更改组名",
				this.adapter.myTeam.getSubtitle(), "确定", "取消", true,
				new RenameTeamCallback(this)).show();
	}
}
