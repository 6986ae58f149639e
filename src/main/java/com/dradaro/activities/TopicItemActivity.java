/*
 * Shows one discussion topic with its replies and lets the user post a reply. onCreate renders
 * AppState.currentTopic's title and HTML content, using HtmlImageGetter only when the content
 * contains an <img tag, then requests the replies. Requests are tagged 1003 (fetch replies) and
 * 1006 (save a reply), and onResult routes each reply by its tag. A successful save clears the
 * input and fetches the replies again. Choosing a different topic tab updates AppState.topicTab
 * and opens TopicMainActivity.
 */
package com.dradaro.activities;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseTopicHeadActivity;
import com.dradaro.adapter.TopicReplyAdapter;
import com.dradaro.config.AppState;
import com.dradaro.image.HtmlImageGetter;
import com.dradaro.model.SearchFilter;
import com.dradaro.net.HttpRequester;
import com.dradaro.net.HttpRequester.ResultCallback;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicItemActivity extends BaseTopicHeadActivity implements
		ResultCallback {

	private ListView replyListView;

	private TopicReplyAdapter replyAdapter;

	private List replies = new ArrayList();

	private TextView questionTitleText;

	private TextView questionContentText;

	private LinearLayout backLayout;

	EditText replyInput;

	private Button replyButton;

	/**
	 * Static reference to the latest instance, set in onCreate.
	 */
	private static Context appContext9;

	/**
	 * Stores the local activity manager statically when onCreate runs.
	 */
	private static LocalActivityManager localActivityManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.topic_item_activity);
		super.onCreate(savedInstanceState);
		appContext9 = this;
		localActivityManager = getLocalActivityManager();
		this.replyListView = (ListView) findViewById(R.id.course_detail_topic_listview);
		this.replyAdapter = new TopicReplyAdapter(this);
		this.replyListView.setAdapter(replyAdapter);

		this.questionTitleText = (TextView) findViewById(R.id.text_course_detail_topic_question_title);
		this.questionContentText = (TextView) findViewById(R.id.text_course_detail_topic_question_content);
		this.backLayout = (LinearLayout) findViewById(R.id.layout_course_detail_topic_back);
		this.replyInput = (EditText) findViewById(R.id.text_course_detail_topic_reply_new_content);
		this.replyButton = (Button) findViewById(R.id.btn_topic_reply);

		// AppState.currentTopic must be set before this screen starts; both the title and the
		// content are read from it here.
		this.questionTitleText.setText(AppState.currentTopic.getTitle());
		Drawable d1 = getResources().getDrawable(
				R.drawable.app_attach_file_icon_pic);
		Spanned spannedText;

		String huitie = AppState.currentTopic.getContent();
		boolean hasImg = false;
		String simpleText = Html.fromHtml(huitie).toString();
		// Only a literal "<img" substring switches to the image getter, which gets the content
		// TextView and the d1 drawable.
		if (huitie.indexOf("<img") >= 0) {
			hasImg = true;
		}

		if (hasImg) {
			spannedText = Html.fromHtml(huitie, new HtmlImageGetter(
					this.questionContentText, d1), null);
		} else {
			spannedText = Html.fromHtml(huitie);
		}
		this.questionContentText.setText(spannedText);

		this.backLayout
				.setOnClickListener(new TopicItemBackListener(this));

		this.replyButton
				.setOnClickListener(new TopicItemActionListener(this));

		// Highlights the tab stored in AppState.topicTab, which onTabSelected keeps updated.
		super.selectTab4(AppState.topicTab);

		// Called after the adapter is attached, so the reply can fill it.
		this.loadReplies();
	}

	/**
	 * Posts the topic id tagged 1003; also called again after a successful reply so the new post
	 * appears.
	 */
	private void loadReplies() {
		HttpRequester requester = new HttpRequester(this);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("topicID", ""
				+ AppState.currentTopic.getId()));
		requester.postForm(
				"http://app.server.example:8090/eduweb/ds/gettopicreply",
				params, 1003);
	}

	/**
	 * The text is trimmed only for the emptiness check, and the untrimmed text is sent.
	 * Whitespace-only input shows a toast and sends nothing.
	 */
	static void sendReply(TopicItemActivity page) {
		String content = page.replyInput.getText().toString();
		if (CommonUtil.isEmpty(content.trim())) {
			Toast.makeText(page, page.getResources().getString(R.string.message_msg_blank),
					Toast.LENGTH_SHORT).show();
			return;
		}
		HttpRequester requester = new HttpRequester(page);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("topicID", ""
				+ AppState.currentTopic.getId()));
		params.add(new BasicNameValuePair("content", content));
		// The current user id is sent as the replier.
		params.add(new BasicNameValuePair("replier", AppState.userId));
		requester.postForm(
				"http://app.server.example:8090/eduweb/ds/saveusertopic",
				params, 1006);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen directly; returning true consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void onTabSelected(Integer tabId) {
		// Only a tab different from the current one starts TopicMainActivity; topicTab is updated
		// before startActivity is called.
		if (AppState.topicTab != tabId.intValue()) {
			Intent intent = new Intent(this, TopicMainActivity.class);
			AppState.topicTab = tabId;
			startActivity(intent);
		}
	}

	@Override
	public final void onResult(String content, int type) {
		try {
			switch (type) {
			case 1003:
				try {
					JSONObject jsonObj = new JSONObject(content);
					int resultCode = jsonObj.getInt("code");
					if (resultCode == 0) {
						// result is read as a string first. An array gives its non-empty JSON
						// text, while an empty string means no replies and leaves the list and
						// adapter unchanged.
						String result = jsonObj.getString("result");

						if (!result.equals("")) {
							JSONArray jsonArr = jsonObj.getJSONArray("result");

							this.replies.clear();

							// Each reply is stored in a SearchFilter: the topic id in max value,
							// the reply id in min value, the content as keyword, the replier id as
							// category, the replier name as region and the reply time as brand.
							SearchFilter filter;
							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject ob = jsonArr.getJSONObject(i);
								filter = new SearchFilter();
								filter.setMaxValue(Integer.valueOf(ob
										.getInt("topicID")));
								filter.setMinValue(Integer.valueOf(ob
										.getInt("replyID")));
								filter.setKeyword(ob.getString("content"));
								filter.setCategory(ob.getString("replier"));
								filter.setRegion(ob.getString("replierName"));
								String replyTime = ob.getString("replyTime");
								// org.json returns the text "null" for a JSON null, so it is
								// turned into an empty time here.
								if (replyTime.equals("null")) {
									replyTime = "";
								}
								filter.setBrand(replyTime);
								this.replies.add(filter);
							}

							this.replyAdapter.setItems(this.replies);
							this.replyAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, jsonObj.getString("result"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1006:
				try {
					JSONObject jsonObj = new JSONObject(content);
					int resultCode = jsonObj.getInt("code");
					// On success the server's message is shown, the input is cleared and the
					// replies are fetched again.
					if (resultCode == 0) {
						Toast.makeText(this, jsonObj.getString("result"),
								Toast.LENGTH_SHORT).show();
						this.replyInput.setText("");
						this.loadReplies();
					} else {
						Toast.makeText(this, jsonObj.getString("result"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
