/*
 * Confirm button handler for AddTeamsDialog. When both fields hold integers, it passes them to the
 * dialog's listener and dismisses the dialog. Otherwise it shows a toast and leaves the dialog
 * open.
 */
package com.dradaro.views;

import android.view.View;
import android.widget.Toast;

import com.dradaro.util.CommonUtil;

final class AddTeamsConfirmListener implements android.view.View.OnClickListener {

	final AddTeamsDialog dialog;

	AddTeamsConfirmListener(AddTeamsDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		String
				s=
						dialog.countEdit
								.getText()
								.toString(),
				s1=dialog.limitEdit.getText().toString();
		// If either field is empty, as CommonUtil.isEmpty judges it, control falls to the else
		// branch's toast. Signs are allowed, so "-2" and "0" pass through unchecked.
		if (!CommonUtil.isEmpty(s1) && !CommonUtil.isEmpty(s))
		{
			// Non-numeric or overflowing input throws NumberFormatException here; a toast appears and the dialog stays open.
			int i, j;
			try {
				i=
						Integer.parseInt(s);
				j=
						Integer.parseInt(s1);
			} catch (NumberFormatException e) {
				Toast.makeText(dialog.getContext(), "请输入数据", Toast.LENGTH_SHORT).show();
				return;
			}
			// The listener is told before the dialog is dismissed. The count field becomes
			// teamCount and the limit field becomes studentCount, so "4" and "30" give
			// onResult(true, 4, 30).
			dialog.listener.onResult(true, i, j);
			dialog.dismiss();
		} else
		{
			Toast.makeText(dialog.getContext(), "请输入数据", Toast.LENGTH_SHORT).show();
		}
	}
}
