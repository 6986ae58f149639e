/*
 * Handles a tap on a student row's delete control by showing a confirmation dialog; confirming
 * hands the row position and user GUID to DeleteConfirmListener2.
 */
package com.dradaro.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	private final int position;
	private final String examUserGuid;
	final ExamStudentAdapter adapter;

	DeleteClickListener(ExamStudentAdapter adapter, int pos, String guid) {
		this.adapter = adapter;
		position = pos;
		examUserGuid = guid;
	}

	@Override
	public void onClick(View v) {
		Dialog dialog = new AlertDialog.Builder(adapter.context)
				.setMessage("确定要删除？")
				.setPositiveButton("确定",
						new DeleteConfirmListener2(this, position, examUserGuid))
				.setNegativeButton("取消", new DialogCancelListener(this))
				.setOnKeyListener(new DialogKeyListener2(this)).create();
		// Together with DialogKeyListener2 swallowing every key, this leaves the two buttons as
		// the way to close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
