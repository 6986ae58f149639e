/*
 * ProgressDialog that shows its message in a custom layout's text view instead of the default one.
 */
package com.dradaro.wankechat.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dradaro.R;

public class WKProgressDialog extends ProgressDialog {
	private String msg = "";

	public WKProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public WKProgressDialog(Context context) {
		super(context);
	}

	private TextView txt_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.customprogressdialog);
		this.txt_message = (TextView) findViewById(R.id.oaprogresstitle);
		// A layout without oaprogresstitle just shows no message instead of crashing.
		if (txt_message != null) {
			txt_message.setText(msg);
		}

	}

	// 只保存文字，在onCreate中显示
	public void setMessage(String message) {
		this.msg = message;
	}
}
