/*
 * Edits an existing group notice or writes a new one and posts it to the server; both cases use
 * request 9. initData picks the mode. With a notice in the intent, its title and content fill the
 * fields, and saving sends the update request with its noticeId. Without one, saving sends the
 * save request with the group id and the user id. The server's reply message is always shown, and
 * only code 0 ends the screen with RESULT_OK.
 */
package com.dradaro.wankechat.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.wankechat.activity.base.BaseActivity;
import com.dradaro.wankechat.common.Constant;
import com.dradaro.wankechat.dto.TribeNotice;
import com.dradaro.wankechat.listener.OnTasksListener;
import com.dradaro.wankechat.utils.NetEngine;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑群公告（NOTICE_INFO），没有NOTICE_INFO时在TRIBE_ID群里发布新公告；保存成功后以RESULT_OK关闭
 */
public class TribeNoticeEditActivity extends BaseActivity implements OnTasksListener {

	private TribeNotice mNotice;
	private long mTribeId;
	private EditText title;
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tribe_notice_edit_activity);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		TextView headTitle = (TextView) findViewById(R.id.title_txt);
		TextView btnBack = (TextView) findViewById(R.id.left_button);
		TextView btnSave = (TextView) findViewById(R.id.title_button);
		btnBack.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.demo_common_back_btn_white, 0, 0, 0);
		btnBack.setTextColor(Color.WHITE);
		btnBack.setText("  ");
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		headTitle.setTextColor(Color.WHITE);
		headTitle.setText("群公告");
		title = (EditText) findViewById(R.id.message_title);
		content = (EditText) findViewById(R.id.message_content);
	}

	@Override
	protected void initData() {
		mNotice = (TribeNotice) getIntent().getSerializableExtra(TribeNoticeDetailActivity.NOTICE_INFO);
		// Defaults to 0 when the extra is missing; it is used only when creating a notice.
		mTribeId = getIntent().getLongExtra(TribeNoticeListActivity.TRIBE_ID, 0);
		if (mNotice != null) {
			title.setText(mNotice.getTitle());
			content.setText(mNotice.getContent());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.title_button:
			saveNotice();
			break;
		}
	}

	private void saveNotice() {
		// Fields holding only spaces count as empty. The text is then sent as typed, without
		// trimming.
		if (title.getText().toString().trim().length() == 0
				|| content.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, "标题和内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// A new engine is made for each save, with this activity receiving its reply.
		NetEngine mNetEngine = new NetEngine();
		mNetEngine.setOnTasksListener(this);
		Map params = new HashMap();
		params.put("title", title.getText().toString());
		params.put("content", content.getText().toString());
		if (mNotice != null) {
			// Ids are sent as strings, e.g. noticeId 15 becomes "15".
			params.put("noticeId", mNotice.getNoticeId() + "");
			mNetEngine.post(mContext, 9,
					"http://app.example:8090/wankewb/cs/updatenotice", params);
		} else {
			params.put("tribeId", mTribeId + "");
			params.put("userid", Constant.UserId);
			mNetEngine.post(mContext, 9,
					"http://app.example:8090/wankewb/cs/savenotice", params);
		}
	}

	@Override
	public void OnGetDataListener(int what, String code, String result) {
		switch (what) {
		case 9:
			try {
				JSONObject jo = new JSONObject(result);
				// The message in "result" is shown whether the save worked or not.
				Toast.makeText(mContext, jo.getString("result"), Toast.LENGTH_SHORT).show();
				// Any code other than 0 keeps the screen open so the user can try again. A reply
				// that is not JSON, or lacks these keys, is only logged.
				if (jo.getInt("code") == 0) {
					setResult(RESULT_OK);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
