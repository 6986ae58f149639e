/*
 * ProgressDialog with a custom layout whose title view shows a text set through setLoadingText.
 */
package com.dradaro.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dradaro.R;

public final class LoadingDialog extends ProgressDialog {

	private String loadingText;
	private TextView titleView;
	
	public LoadingDialog(Context context) {
		super(context);
		loadingText = "";
	}

	/**
	 * The text is applied only in onCreate, so it must be set before the dialog is first created.
	 * Later calls do not update a dialog already created.
	 */
	public final void setLoadingText(String loadingTxet) {
		loadingText = loadingTxet;
	}

	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.customprogressdialog);
		titleView = (TextView) findViewById(R.id.oaprogresstitle);
		// If the layout lacks this view, the text is not shown and nothing fails.
		if (titleView != null)
			titleView.setText(loadingText);
	}

}
