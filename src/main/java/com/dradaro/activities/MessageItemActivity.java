/*
 * Shows one message from AppState.currentMail with its HTML content and its list of replies, and
 * lets the user post a reply. onCreate renders the message and calls loadReplies, and the 4001
 * reply fills the list. sendReply posts the typed text as request 4003; on success the input is
 * cleared and the replies are loaded again. Both requests share onResult, which closes the loading
 * indicator before it dispatches by request id.
 */
package com.dradaro.activities;

import android.app.LocalActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.adapter.ReplyListAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.SearchFilter;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.span.SpanClickHelper;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.LinkMovement;
import com.dradaro.image.HtmlImageGetter;
import com.dradaro.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageItemActivity extends BaseCommonActivity implements
		SpanClickHelper.LinkListener, HttpRequester.ResultCallback {
	/**
	 * Reply entries parsed from the 4001 reply and handed to messageAdapter.
	 */
	private List replies = new ArrayList();
	private ListViewForScrollView messageList;
	private ReplyListAdapter messageAdapter;
	private TextView questionTitleView;
	private EditText questionContentView;
	EditText replyInput;
	private Button replyButton;

	private SpanClickHelper imageLoader;
	private int insertPosition;
	/**
	 * Set in onCreate before loadReplies runs, because loadReplies and sendReply read their
	 * loading texts through it.
	 */
	static Context context;
	private static LocalActivityManager localActivityManager;

	/**
	 * Asks for every reply to the current message; the loading indicator shown here is closed at
	 * the start of onResult.
	 */
	private void loadReplies() {
		showLoadingFor(MessageItemActivity.context.getString(R.string.loading),
				30L);

		HttpRequester requester = new HttpRequester(this);
		List<NameValuePair> data = new ArrayList<NameValuePair>();

		data.add(new BasicNameValuePair("messageid", ""
				+ AppState.currentMail.getMessageId()));
		requester.postForm(
				"http://app.example:8090/appserver/ms/getmsgreply", data,
				4001);
	}

	/** 提交回复 */
	static void sendReply(MessageItemActivity activity) {
		// Text that is blank after trimming is rejected with a message. Otherwise the text is
		// posted untrimmed, with the message id and the current user as replier.
		String content = activity.replyInput.getText().toString();
		if (CommonUtil.isEmpty(content.trim())) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.message_msg_blank),
					Toast.LENGTH_SHORT).show();
		} else {
			activity.showLoadingFor(
					MessageItemActivity.context.getString(R.string.saveing), 30L);
			HttpRequester requester = new HttpRequester(activity);
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("messageID", ""
					+ AppState.currentMail.getMessageId()));
			data.add(new BasicNameValuePair("content", content));
			data.add(new BasicNameValuePair("replier", AppState.userId));
			requester.postForm(
					"http://app.example:8090/appserver/ds/savemsgreply", data,
					4003);
		}
	}

	@Override
	public final void onLinkClicked(String title) {
	}

	@Override
	public final void onResult(String data, int requestId) {
		try {
			// The indicator is closed for every request id, unknown ones included, before the
			// reply is parsed.
			dismissLoading();
			switch (requestId) {
			case 4001: {

				JSONObject jo;
				JSONArray ja;
				int i;
				try {
					JSONObject obj = new JSONObject(data);
					if (obj.getInt("code") == 0) {
						// An empty result means there are no replies, and the list and adapter
						// keep what they already had.
						if (!obj.getString("result").equals("")) {
							ja = obj.getJSONArray("result");
							SearchFilter itt;
							// Cleared just before refilling, so a reload after posting replaces
							// the list instead of extending it.
							replies.clear();
							for (i = 0; i < ja.length(); i++) {
								jo = ja.getJSONObject(i);
								itt = new SearchFilter();
								itt.setMaxValue(jo.getInt("messageID"));
								itt.setMinValue(jo.getInt("replyID"));
								itt.setKeyword(jo.getString("content")); //内容
								itt.setCategory(jo.getString("replier"));
								itt.setLimit(jo.getInt("photoFileId"));
								itt.setSortBy(jo.getString("replierUserName"));//登陆用户名
								itt.setRegion(jo.getString("replierName")); //回复人姓名
								String dateStr = jo.getString("replyTime");
								// The literal text "null" sent for a missing time is shown as an
								// empty time.
								if(dateStr.equals("null"))
									dateStr = "";
								itt.setBrand(dateStr); //回复时间

								replies.add(itt);
							}
							messageAdapter.setItems(replies);
							messageAdapter.notifyDataSetChanged();
						}

					} else {
						Toast.makeText(this, obj.getString("result"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
				break;
			}

			case 4003: {

				try {
					JSONObject obj = new JSONObject(data);
					if (obj.getInt("code") == 0) {
						Toast.makeText(this, obj.getString("result"),
								Toast.LENGTH_SHORT).show();
						// After a successful post the input is cleared and the list reloaded,
						// which opens a new loading indicator.
						replyInput.setText("");
						loadReplies();
					} else {
						Toast.makeText(this, obj.getString("result"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception exception1) {
			exception1.printStackTrace();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {

		// Window feature 1 (no title) has to be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.message_item_activity);
		super.onCreate(savedInstanceState);
		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(
				Integer.valueOf(3001));
		MessageItemActivity.context = this;
		super.setBackButton(R.string.msgdetailtitle,
				new MessageItemFinishListener(this));
		localActivityManager = getLocalActivityManager();
		imageLoader = new SpanClickHelper(MessageItemActivity.context);
		messageList = ((ListViewForScrollView) findViewById(R.id.course_detail_message_listview));
		messageAdapter = new ReplyListAdapter(this);
		messageList.setAdapter(messageAdapter);

		questionTitleView = ((TextView) findViewById(R.id.text_course_detail_message_question_title));
		questionContentView = ((EditText) findViewById(R.id.text_course_detail_message_question_content));
		replyInput = ((EditText) findViewById(R.id.text_course_detail_message_reply_new_content));
		replyButton = ((Button) findViewById(R.id.btn_message_reply));
		questionTitleView.setText(AppState.currentMail.getTitle());

		Drawable dd = getResources().getDrawable(
				R.drawable.app_attach_file_icon_pic);

		String shtmlContent = AppState.currentMail.getContent();
		// Escaping "<=" and ">=" keeps text such as "a <= b" from being read as the start of a tag
		// by Html.fromHtml.
		shtmlContent = shtmlContent.replace("<=", "&lt;=");
		shtmlContent = shtmlContent.replace(">=", "&gt;=");
		Spanned spannedHtml = Html.fromHtml(shtmlContent);
		String content = spannedHtml.toString();
		// Only content that contains an img tag is parsed with the image getter, which is given
		// the content view and the attach-file drawable.
		if (shtmlContent.indexOf("<img") >= 0)
			spannedHtml = Html.fromHtml(shtmlContent,
					new HtmlImageGetter(questionContentView, dd), null);
		else
			spannedHtml = Html.fromHtml(shtmlContent);
		questionContentView.setText(spannedHtml);

		int selectionStart = questionContentView.getSelectionStart();
		questionContentView.getText().insert(selectionStart, spannedHtml);
		questionContentView.getText().insert(insertPosition, "\n");
		questionContentView.setText(spannedHtml);

		// Taps on ImageSpan ranges in the content go through LinkMovement, together with the span
		// handler taken from imageLoader.
		questionContentView.setMovementMethod(LinkMovement.getInstance(
				imageLoader.getSpanHandler(), ImageSpan.class));

		replyButton.setOnClickListener(new MessageItemActionListener(this));
		loadReplies();
	}

}
