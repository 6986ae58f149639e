/*
 * Lists system messages fetched from a server and lets the user open one, clear them all or ask
 * for the full list. Each request goes through a new NetEngine with this activity as its listener.
 * OnGetDataListener routes each reply by its numeric type to a handler that parses JSON, changes
 * the shared msgs list and refreshes the adapter. initView binds the adapter to msgs and wires the
 * buttons. initData marks the IM conversation as read and requests the default list, and each
 * successful list load then sends a status update request.
 */
package com.dradaro.wankechat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.dradaro.R;
import com.dradaro.views.ListViewForScrollView;
import com.dradaro.wankechat.activity.base.BaseActivity;
import com.dradaro.wankechat.adapter.DradaroMessageAdapter;
import com.dradaro.wankechat.common.Constant;
import com.dradaro.wankechat.dto.MessageDto;
import com.dradaro.wankechat.entity.MessageInfo;
import com.dradaro.wankechat.helper.LoginSampleHelper;
import com.dradaro.wankechat.listener.OnTasksListener;
import com.dradaro.wankechat.utils.LogUtil;
import com.dradaro.wankechat.utils.NetEngine;
import com.dradaro.wankechat.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DradaroMessageListActivity extends BaseActivity implements OnTasksListener{

	DradaroMessageAdapter mDradaroMessageAdapter;
	/**
	 * The adapter receives this same list object, so handlers change it in place and then call
	 * notifyDataSetChanged to keep the view in step.
	 */
	private List msgs = new ArrayList();
	private ListViewForScrollView mListView;
	private IYWConversationService mConversationService;
	
	private TextView allButton ;
	private TextView clearButton ;
	
	/**
	 * Set once the user taps the all button; after that, every successful list load hides that
	 * button.
	 */
	boolean isShowAll = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wankemsg_list);
		super.onCreate(savedInstanceState);

	}

	private void initTitle() {
		TextView tt = (TextView) findViewById(R.id.title_txt);
		TextView leftbutton = (TextView) findViewById(R.id.left_button);
		leftbutton
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.demo_common_back_btn_white, 0, 0, 0);
		leftbutton.setTextColor(Color.WHITE);
		leftbutton.setText("返回");
		leftbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tt.setTextColor(Color.WHITE);
		tt.setText("系统消息");
	}

	@Override
	public void OnGetDataListener(int dataType, String Tag, String data) {
		// The types match the ids passed to NetEngine.post: 3 is the list load, 4 a delete and 5
		// clear all. Type 6, from the status update, falls to default and is ignored.
		switch (dataType) {
		case 3:
			dealMessageData(data);
			break;
		case 4:
			delDataDeal(data);
			break;
		case 5:
			clearDataDeal(data);
			break;
		default:
			break;
		}
	}

	/**
	 * Expects JSON with an int code, where 0 means success; any other code shows the server's
	 * result string as a toast. Malformed JSON is only printed, and the list stays as it was.
	 */
	private void clearDataDeal(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			if(jo.getInt("code") == 0){
				Toast.makeText(mContext, "清空成功", Toast.LENGTH_SHORT).show();
				msgs.clear();
				mDradaroMessageAdapter.notifyDataSetChanged();
			}else{
				Toast.makeText(mContext, jo.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 确认后清空系统消息
	 */
	public void checkClearAllMessage() {
		// Only the positive button sends the clear request, and setCancelable(false) stops the
		// back key from closing the dialog without a choice.
		AlertDialog.Builder builder = new WxAlertDialog.Builder(this);
		builder.setMessage("你确定要清空系统消息吗？")
				.setCancelable(false)
				.setPositiveButton(R.string.alertButtonTextYes,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								clearAllMessage();
							}
						})
				.setNegativeButton(R.string.alertButtonTextNo,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.dismiss();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}
	public void clearAllMessage(){
		// Sends the user id with request type 5, so the reply reaches clearDataDeal.
		NetEngine mNetEngine = new NetEngine();
		mNetEngine.setOnTasksListener(DradaroMessageListActivity.this);
		Map params = new HashMap();
		params.put("userid", Constant.UserId);
		mNetEngine.post(mContext, 5,
				"http://app.host.example:8090/appsvc/ms/delallmsg", params);
	}
	/**
	 * Uses the same code and result rules as clearDataDeal; on success it removes
	 * Constant.mMessageDeleteID from msgs and refreshes the list.
	 */
	private void delDataDeal(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			if(jo.getInt("code") == 0){
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				msgs.remove(Constant.mMessageDeleteID);
				mDradaroMessageAdapter.notifyDataSetChanged();
			}else{
				Toast.makeText(mContext, jo.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The status is sent unchanged; this file passes "0" for the first load and "1" for the
	 * all-messages view, and both replies arrive as type 3.
	 */
	final void getMessages(String status){
		NetEngine mNetEngine = new NetEngine();
		mNetEngine.setOnTasksListener(DradaroMessageListActivity.this);
		Map params = new HashMap();
		params.put("userid", Constant.UserId);
		params.put("status", status);
		mNetEngine.post(mContext, 3,
				"http://app.host.example:8090/appsvc/ms/getusermsg", params);
	}
	
	private void dealMessageData(String data) {
		try {
			LogUtil.Log("msgs: " + data);
			JSONObject jo = new JSONObject(data);
			if(jo.getInt("code") == 0){
				JSONArray msgsList = jo.getJSONArray("result");
				// The list is cleared only after code 0 is confirmed, so a failed reply keeps the
				// previous list on screen.
				msgs.clear();
				for(int i =0; i<msgsList.length(); i++){
					JSONObject item = msgsList.getJSONObject(i);
					MessageInfo message = new MessageInfo();
					message.setMessageID(item.getInt("messageID"));
					message.setTitle(item.getString("title"));
					message.setContent(item.getString("content"));
					message.setFormUser(item.getString("formUser"));
					message.setFormUserName(item.getString("formUserName"));
					message.setFormTo(item.getString("formTo"));
					message.setFormToName(item.getString("formToName"));
					message.setCreateTime(item.getString("createTime"));
					message.setReplyCount(item.getInt("replyCount"));
					message.setFormName(item.getString("formName"));
					message.setFormUserPhoto(item.getInt("formUserPhoto"));
					message.setFormToUserName(item.getString("formToUserName"));
					message.setFormToPhoto(item.getInt("formToPhoto"));
					message.setClassName(item.getString("className"));
					message.setCourseName(item.getString("courseName"));
					String messageType = item.getString("messageType");
					message.setMessageType(messageType);
					// Only items whose messageType is the string "1" are kept; the rest are parsed
					// and then dropped. For example, three items with types "1", "2" and "1" leave
					// two rows.
					if("1".equals(messageType)){
						msgs.add(message);
					}
				}
				mDradaroMessageAdapter.notifyDataSetChanged();
				if(isShowAll){
					allButton.setVisibility(View.GONE);
				}
				// Sent after every successful load, including the all-messages one.
				updateallsysmailstatus();
			}else{
				Toast.makeText(this, jo.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void initData() {
		mConversationService =  LoginSampleHelper.getInstance().getIMKit().getConversationService();
		// Clears the unread state of the IM conversation with this fixed id before the list is
		// fetched.
		mConversationService.markReaded(mConversationService.getConversation("00000000-0000-0000-0000-000000000000"));
		getMessages("0");
	}
	
	@Override
	protected void initView() {
		super.initView();
		clearButton = (TextView) findViewById(R.id.message_clear);
		allButton = (TextView) findViewById(R.id.message_all);
		// The adapter wraps the same msgs list, so it has to exist before any reply handler calls
		// notifyDataSetChanged on it.
		mDradaroMessageAdapter = new DradaroMessageAdapter(mContext,msgs);
		mListView = (ListViewForScrollView) findViewById(R.id.message_list);
		mListView.setAdapter(mDradaroMessageAdapter);
		
		//清空
		clearButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkClearAllMessage();
			}
		});
		
		//查看全部消息
		allButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getMessages("1");
				// dealMessageData reads this flag when it handles the type 3 reply, and then hides
				// the all button.
				isShowAll = true;
			}
		});
		
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MessageInfo message = (MessageInfo) mDradaroMessageAdapter.getItem(position);
				Intent intent = new Intent(DradaroMessageListActivity.this, DradaroMessageDetailActivity.class);
				// Only the id, title, content and creation time go to the detail screen. The time
				// is formatted here by StringUtils.getMsgTime2, and the detail screen shows it as
				// received.
				MessageDto md = new MessageDto(message.getMessageID(), 
								message.getTitle(), 
								message.getContent(), 
								StringUtils.getMsgTime2(message.getCreateTime()));
				intent.putExtra(DradaroMessageDetailActivity.MESSAGE_INFO, md);
				startActivity(intent);
			}
		});
		
		initTitle();
	}
	
	@Override
	public void onClick(View v) {}
	
	/**
	 * Sends the user id with type 6; OnGetDataListener has no case for 6, so nothing is done with
	 * the reply.
	 */
	public void updateallsysmailstatus(){
		NetEngine mNetEngine = new NetEngine();
		mNetEngine.setOnTasksListener(this);
		Map params = new HashMap();
		params.put("userid", Constant.UserId);
		mNetEngine.post(mContext, 6,
				"http://app.host.example:8090/appsvc/ds/updateallsysmailstatus", params);
	}
}
