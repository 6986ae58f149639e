/*
 * Shows one tribe notice, passed in as a serialized TribeNotice under NOTICE_INFO, with the
 * viewer's role under MEMBER_TYPE. initView looks up the title, time and WebView, and initData
 * reads the extras and calls initMsgData, which needs those views, so initView has to run first.
 * Viewers who may edit get a button that opens TribeNoticeEditActivity, and when that screen
 * returns RESULT_OK this one closes as well.
 */
package com.dradaro.wankechat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.dradaro.R;
import com.dradaro.wankechat.activity.base.BaseActivity;
import com.dradaro.wankechat.dto.TribeNotice;
import com.dradaro.wankechat.utils.StringUtils;

import java.util.Date;

public class TribeNoticeDetailActivity extends BaseActivity {

	// 消息基本信息
	private TextView title; // 消息标题
	WebView wv_content; // 消息内容
	TribeNotice mNotice;
	private TextView time;

	public static final String NOTICE_INFO = "NOTICE_INFO";
	public static final String MEMBER_TYPE = "MEMBER_TYPE";
	/**
	 * Request code for the edit screen; onActivityResult does not compare against it.
	 */
	public static final int EDIT_CODE = 0x0;

	private int mMemberType;

	private void initMsgData() {
		TextView headTitle = (TextView) findViewById(R.id.title_txt);
		TextView btnBack = (TextView) findViewById(R.id.left_button);
		TextView btnEdit = (TextView) findViewById(R.id.title_button);

		btnBack.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.demo_common_back_btn_white, 0, 0, 0);
		btnBack.setTextColor(Color.WHITE);
		btnBack.setText("  ");
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 只有管理员才能编辑
		if (mMemberType == YWTribeRole.TRIBE_MEMBER.type
				|| mNotice.isFromWeb()) { // 普通成员、非tribe消息，不能编辑
			btnEdit.setVisibility(View.GONE);
		} else {
			btnEdit.setVisibility(View.VISIBLE);
			btnEdit.setBackgroundResource(0);
			btnEdit.setText("编辑");
			btnEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TribeNoticeDetailActivity.this,
							TribeNoticeEditActivity.class);
					intent.putExtra(NOTICE_INFO, mNotice);
					startActivityForResult(intent, EDIT_CODE);
				}
			});
		}

		headTitle.setTextColor(Color.WHITE);
		headTitle.setText(mNotice.getTitle());
		title.setText(mNotice.getTitle());
		time.setText(StringUtils.getDate2Str(new Date(mNotice.getTime())));
		// post queues the load on the view's message queue, so it runs on the UI thread after the
		// current setup step rather than during it.
		wv_content.post(new Runnable() {
			@Override
			public void run() {
				wv_content.loadDataWithBaseURL(
						"http://www.school.example", mNotice.getContent(), "text/html",
						"utf-8", null);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wankemsg_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		mNotice = (TribeNotice) getIntent().getSerializableExtra(NOTICE_INFO);
		// Without a MEMBER_TYPE extra the viewer counts as a plain member, so no edit button
		// appears.
		mMemberType = getIntent().getIntExtra(MEMBER_TYPE,
				YWTribeRole.TRIBE_MEMBER.type);

		initMsgData();
	}

	@Override
	protected void initView() {
		super.initView();
		title = (TextView) this.findViewById(R.id.message_title);
		time = (TextView) this.findViewById(R.id.message_time);
		wv_content = (WebView) this.findViewById(R.id.message_content);
		wv_content.getSettings().setDefaultTextEncodingName("UTF-8");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK closes the detail screen, since the edit screen is the only activity
		// started for a result here.
		if (resultCode == RESULT_OK) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
