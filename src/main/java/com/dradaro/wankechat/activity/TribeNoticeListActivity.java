/*
 * Lists the notices of one group and lets owners and managers add new ones. initData first asks
 * the IM kit for the group's members to find the user's own role. Only then does showNotices set
 * the add button, build the adapter and request the notices (request 7). Replies come to
 * OnGetDataListener, which either refills the shared notices list or removes a deleted row, then
 * refreshes the adapter. Tapping a row opens its details along with the role, and the list is
 * fetched again each time the screen restarts.
 */
package com.dradaro.wankechat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.dradaro.R;
import com.dradaro.wankechat.activity.base.BaseActivity;
import com.dradaro.wankechat.adapter.TribeNoticeAdapter;
import com.dradaro.wankechat.common.Constant;
import com.dradaro.wankechat.dto.TribeNotice;
import com.dradaro.wankechat.helper.LoginSampleHelper;
import com.dradaro.wankechat.listener.OnTasksListener;
import com.dradaro.wankechat.utils.NetEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群公告列表；群主和管理员可以发布和删除公告
 */
public class TribeNoticeListActivity extends BaseActivity implements OnTasksListener {

	/**
	 * Intent extra key for the group id; TribeNoticeEditActivity reads it and TribeFragment sets
	 * it.
	 */
	public static final String TRIBE_ID = "TRIBE_ID";

	private long mTribeId;
	/**
	 * Stays plain member until the member lookup finds the user, so a user who is not found gets
	 * no add button.
	 */
	private int mMemberType = YWTribeRole.TRIBE_MEMBER.type;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place, never
	 * replaced.
	 */
	private List notices = new ArrayList();
	private TribeNoticeAdapter mAdapter;
	private ListView mListView;
	private TextView btnAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tribe_notice_list_activity);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		TextView tt = (TextView) findViewById(R.id.title_txt);
		TextView leftbutton = (TextView) findViewById(R.id.left_button);
		btnAdd = (TextView) findViewById(R.id.title_button);
		leftbutton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.demo_common_back_btn_white, 0, 0, 0);
		leftbutton.setTextColor(Color.WHITE);
		leftbutton.setText("返回");
		leftbutton.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		tt.setTextColor(Color.WHITE);
		tt.setText("群公告");

		mListView = (ListView) findViewById(android.R.id.list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TribeNoticeListActivity.this, TribeNoticeDetailActivity.class);
				intent.putExtra(TribeNoticeDetailActivity.NOTICE_INFO, (TribeNotice) notices.get(position));
				intent.putExtra(TribeNoticeDetailActivity.MEMBER_TYPE, mMemberType);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		mTribeId = getIntent().getLongExtra(TRIBE_ID, 0);
		// 先查出自己在群里的角色，再加载公告
		LoginSampleHelper.getInstance().getIMKit().getTribeService().getMembers(new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {
				// Members are matched by user id against Constant.UserId; with no match, the role
				// stays plain member.
				for (Object item : (List) result[0]) {
					YWTribeMember member = (YWTribeMember) item;
					if (member.getUserId().equals(Constant.UserId)) {
						mMemberType = member.getTribeRole();
					}
				}
				// Every role except plain member, such as owner or manager, shows the add button.
				showNotices(mMemberType == YWTribeRole.TRIBE_MEMBER.type ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onError(int code, String info) {
				Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
				// On failure the notices still load, just without the add button.
				showNotices(View.GONE);
			}
		}, mTribeId);
	}

	/** With the user's role known (or not), shows or hides the add button and loads the notices. */
	private void showNotices(int addVisibility) {
		btnAdd.setVisibility(addVisibility);
		// Built only now, so that the adapter gets the role found above.
		mAdapter = new TribeNoticeAdapter(mContext, notices, mMemberType);
		mListView.setAdapter(mAdapter);
		getNotices();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从详情或编辑返回后刷新
		if (mAdapter != null) {
			getNotices();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.title_button:
			Intent intent = new Intent(this, TribeNoticeEditActivity.class);
			// Only the group id is passed, with no notice, so the editor creates a new one.
			intent.putExtra(TRIBE_ID, mTribeId);
			startActivity(intent);
			break;
		}
	}

	final void getNotices() {
		NetEngine mNetEngine = new NetEngine();
		mNetEngine.setOnTasksListener(this);
		Map params = new HashMap();
		params.put("tribeId", mTribeId + "");
		mNetEngine.post(mContext, 7,
				"http://app.example:8090/wankewb/cs/gettribenotices", params);
	}

	@Override
	public void OnGetDataListener(int what, String code, String result) {
		switch (what) {
		// 7 is the list reply to getNotices; 8 is a delete reply.
		case 7:
			dealNoticeData(result);
			break;
		case 8:
			delDataDeal(result);
			break;
		default:
			break;
		}
	}

	private void dealNoticeData(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			if (jo.getInt("code") == 0) {
				JSONArray list = jo.getJSONArray("result");
				notices.clear();
				// Each object needs noticeId, title, content, time and fromWeb. A missing key
				// throws, which skips the rest and the refresh.
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					notices.add(new TribeNotice(item.getLong("noticeId"),
							item.getString("title"), item.getString("content"),
							item.getLong("time"), item.getBoolean("fromWeb")));
				}
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(mContext, jo.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void delDataDeal(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			if (jo.getInt("code") == 0) {
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				// mNoticeDeleteID is an int, so this removes by position: 2 removes the third
				// notice.
				notices.remove(Constant.mNoticeDeleteID);
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(mContext, jo.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
