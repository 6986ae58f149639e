/*
 * Screen for finding people: one button opens CaptureActivity to scan a code, another shows a QR
 * image for the signed-in user, and the left button closes the screen. onCreate runs initView
 * before initData, because initData writes to the title view that initView looks up.
 */
package com.dradaro.wankechat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.wankechat.activity.base.BaseActivity;
import com.dradaro.wankechat.common.Constant;
import com.dradaro.wankechat.utils.QRCodeUtil;
import com.dradaro.wankechat.view.ImageDialog;

public class SearchContactActivity extends BaseActivity implements
		View.OnClickListener {

	TextView title;
	TextView btn_back;
	TextView btn_qrcode;
	TextView btn_create_qrcode;

	@Override
	protected void initData() {
		title.setText("找人");
	}

	@Override
	protected void initView() {
		title = (TextView) this.findViewById(R.id.title_txt);
		btn_back = (TextView) this.findViewById(R.id.left_button);
		btn_qrcode = (TextView) this.findViewById(R.id.btn_qrcode);
		btn_create_qrcode = (TextView) this
				.findViewById(R.id.btn_create_qrcode);
		btn_back.setOnClickListener(this);
		btn_qrcode.setOnClickListener(this);
		btn_create_qrcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three buttons share this one handler and are told apart by their view id.
		switch (v.getId()) {
		case R.id.btn_qrcode:
			Intent intent = new Intent(SearchContactActivity.this,
					CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_create_qrcode:
			ImageDialog.Builder builder = new ImageDialog.Builder(this);
			// The QR text is a fixed prefix followed by Constant.UserId, which dealLoginData sets
			// at login.
			builder.setBitmap(QRCodeUtil.createQRImage("dradaro-contact-uid:"
					+ Constant.UserId, this));
			builder.create().show();
			break;
		case R.id.left_button:
			finish();
			break;
		default:
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_contact);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
}
