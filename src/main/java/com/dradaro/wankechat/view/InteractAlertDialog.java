/*
 * Confirmation dialog with a title, a message and two buttons, which can show an editable field
 * prefilled with the message in place of the plain text. The constructors only store settings;
 * views are looked up and filled in onCreate, which runs when the dialog is first shown, so all
 * settings must be given at construction. Either button reports to the listener, true for confirm
 * and false for cancel, along with the field's current text, and then dismisses the dialog.
 */
package com.dradaro.wankechat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradaro.R;

public class InteractAlertDialog extends Dialog {
	TextView tvmsg;

	TextView tvtitle;

	EditText etvalue;

	TextView tvchecked;

	TextView tvcancel;

	private String title;
	private String msg;
	private String yes;
	private String no;
	/**
	 * While false, the layout's own button labels stay; only the constructors that take yes and no
	 * set it to true.
	 */
	private boolean changeButtonWord = false;
	private boolean showEdit = false;

	OnCustomDialogListener customDialogListener;

	public InteractAlertDialog(Context context,
			OnCustomDialogListener customDialogListener) {
		// Title and msg stay null here, so only the listener is configured.
		super(context, R.style.dialog);
		this.customDialogListener = customDialogListener;
	}

	public InteractAlertDialog(Context context, String title, String msg,
			OnCustomDialogListener customDialogListener) {
		super(context, R.style.dialog);
		this.title = title;
		this.msg = msg;
		this.customDialogListener = customDialogListener;
	}

	public InteractAlertDialog(Context context, String title, String msg,
			String yes, String no, OnCustomDialogListener customDialogListener) {
		super(context, R.style.dialog);
		this.title = title;
		this.msg = msg;
		this.yes = yes;
		this.no = no;
		this.customDialogListener = customDialogListener;
		this.changeButtonWord = true;
	}
	
	public InteractAlertDialog(Context context, String title, String msg,
			boolean isEdit, OnCustomDialogListener customDialogListener) {
		super(context, R.style.dialog);
		this.title = title;
		this.msg = msg;
		this.showEdit = isEdit;
		this.customDialogListener = customDialogListener;
		this.changeButtonWord = false;
	}
	
	
	public InteractAlertDialog(Context context, String title, String msg,
			String yes, String no, boolean isEdit,OnCustomDialogListener customDialogListener) {
		super(context, R.style.dialog);
		this.title = title;
		this.msg = msg;
		this.yes = yes;
		this.no = no;
		this.showEdit = isEdit;
		this.customDialogListener = customDialogListener;
		this.changeButtonWord = true;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interact_alert_dialog);
		
		tvmsg=(TextView)findViewById(R.id.tvmsg);
		tvtitle=(TextView)findViewById(R.id.tvtitle);
		tvchecked=(TextView)findViewById(R.id.tvchecked);
		tvcancel=(TextView)findViewById(R.id.tvcancel);
		etvalue=(EditText)findViewById(R.id.etvalue);
		
		tvtitle.setText(title);
		tvmsg.setText(msg);
		
		if (changeButtonWord) {			
			tvcancel.setText(no);
			tvchecked.setText(yes);
		}
		
		// In edit mode the message becomes the field's starting text and the plain message view is
		// hidden.
		if (showEdit) {
			tvmsg.setVisibility(View.GONE);
			etvalue.setVisibility(View.VISIBLE);			
			etvalue.setText(msg);			
		}
		
		tvcancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The field text is sent even when the field was never shown; outside edit mode
				// the listener gets whatever text etvalue has in the layout.
				customDialogListener.back(false,etvalue.getText().toString());	
				dismiss();

			}

		});
		tvchecked.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				customDialogListener.back(true,etvalue.getText().toString());	
				dismiss();

			}

		});
		
	}
	
	/**
	 * The listener is called on every button click without a null check, so each constructor must
	 * receive a non-null one.
	 */
	public interface OnCustomDialogListener {

		public void back(boolean isEnter,String msg);

	}
}
