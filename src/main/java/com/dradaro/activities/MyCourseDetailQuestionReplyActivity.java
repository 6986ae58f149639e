/*
 * Shows one question, with its title and HTML body taken from AppState.currentQuestion, above its
 * replies and a box for a new reply. onCreate renders the question and calls loadReplies, whose
 * reply under id 1005 refills mReplies and the adapter. submitReply posts the typed text under id
 * 1006. On success onResult clears the input and calls loadReplies again, so the list is fetched
 * again rather than patched locally. Both requests key on the question's getMinAge value.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.adapter.ReplyListAdapter2;
import com.dradaro.config.AppState;
import com.dradaro.model.TableCell;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.span.SpanClickHelper;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.LinkMovement;
import com.dradaro.image.HtmlImageGetter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseDetailQuestionReplyActivity extends BaseCommonActivity
		implements SpanClickHelper.LinkListener, HttpRequester.ResultCallback {
	
	/**
	 * Set in onCreate and passed to the SpanClickHelper. Being static, it holds the most recent
	 * instance.
	 */
	private static Context appContext6;
	private ReplyListAdapter2 replyAdapter;
	private ListView replyListView;
	private TextView questionTitleView;
	private EditText questionContentView;
	EditText replyInput;
	private SpanClickHelper topicContentLoader;
	private int selectionOffset;

	/**
	 * Backing list for the adapter, cleared and refilled on each successful 1005 reply.
	 */
	private List<TableCell>mReplies=new ArrayList<>();
	private Button replySubmitButton;
	private static LocalActivityManager localActivityManager;
	
	/**
	 * Fetches replies for the current question under id 1005. It is called from onCreate and again
	 * after each successful post.
	 */
	private void loadReplies() {
		HttpRequester requester = new HttpRequester(this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("questionId", ""
				+ AppState.currentQuestion.getMinAge()));
		requester.postForm("http://server.example:8090/web/cs/getcoursequestionreply",
				nameValuePairs, 1005);
	}

	/**
	 * Static and given the activity explicitly, from which it reads replyInput. Empty input shows
	 * a toast and sends nothing. Otherwise the content is posted under id 1006 with the current
	 * userId as replier, and the activity receives the result.
	 */
	static void submitReply(MyCourseDetailQuestionReplyActivity activity) {
		String content = activity.replyInput.getText().toString();
		if (CommonUtil.isEmpty(content)) {
			Toast.makeText(activity, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a",
					Toast.LENGTH_SHORT).show();
		} else {
			HttpRequester requester = new HttpRequester(activity);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("questionID", ""
					+ AppState.currentQuestion.getMinAge()));
			nameValuePairs.add(new BasicNameValuePair("content", content));
			nameValuePairs.add(new BasicNameValuePair("replier", AppState.userId));
			requester.postForm("http://server.example:8090/web/ds/saveuserdiscussion",
					nameValuePairs, 1006);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views are already inflated when the base
		// class's onCreate runs.
		setContentView(R.layout.my_course_detail_question_reply_activity);
		super.onCreate(savedInstanceState);
		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(1004);
		appContext6 = MyCourseDetailQuestionReplyActivity.this;
		super.setBackButton(R.string.mycoursequestiondetailtitle,
				new MyCourseDetailQuestionReplyBackListener(this));
		localActivityManager=getLocalActivityManager();
		topicContentLoader=new SpanClickHelper(appContext6);
		replyListView = (ListView) findViewById(R.id.course_detail_topic_listview);
		replyAdapter = new ReplyListAdapter2(this);
		replyListView.setAdapter(replyAdapter);
		questionTitleView = (TextView) findViewById(R.id.text_course_detail_topic_question_title);
		questionContentView = (EditText) findViewById(R.id.text_course_detail_topic_question_content);
		replyInput = (EditText) findViewById(R.id.text_course_detail_topic_reply_new_content);
		replySubmitButton = (Button) findViewById(R.id.btn_topic_reply);
		// A null title is shown as empty text.
		if (AppState.currentQuestion.getStreet() == null) {
			questionTitleView.setText("");
		} else {
			questionTitleView.setText(AppState.currentQuestion.getStreet());
		}
		
		Drawable attachedFileIcon = getResources()
				.getDrawable(R.drawable.app_attach_file_icon_pic);
		String qhtml = AppState.currentQuestion.getZipCode();
		Html.fromHtml(qhtml).toString();
		Spanned markup;
		// A body containing an img tag gets a space inserted before each tag, so a<img src=x>
		// becomes a <img src=x>. It is also given an HtmlImageGetter that draws into
		// questionContentView with the attachment icon. Other bodies are parsed without an image
		// getter.
		if (qhtml.indexOf("<img")>=0){
			markup = Html.fromHtml(qhtml.replace("<img"," <img"),new HtmlImageGetter(
					questionContentView, attachedFileIcon), null);
		}
		else{
			markup=Html.fromHtml(qhtml);
		}
		int cursorPos = questionContentView.getSelectionStart();
		questionContentView.getText().insert(cursorPos, markup);
		questionContentView.getText().insert(selectionOffset, "\n");
		questionContentView.setText(markup);
		questionContentView.setMovementMethod(LinkMovement.getInstance(topicContentLoader.getSpanHandler(), ImageSpan.class));
		replySubmitButton
				.setOnClickListener(new MyCourseDetailQuestionReplyActionListener(
						this));
		loadReplies();
	}

	@Override
	public void onResult(String result, int id) {
		try {
			switch (id) {
			case 1005:
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Code 0 means result is the reply array. Any other code makes result a
					// message, shown as a toast.
					if (jsonObject.getInt("code") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						mReplies.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray
									.getJSONObject(i);
							TableCell info=new TableCell();
							info.setEndRow(jsonObject2.getInt("questionID"));
							info.setStartRow(jsonObject2.getInt("replyID"));
							info.setStartLabel(jsonObject2.getString("content"));
							info.setEndLabel(jsonObject2.getString("replier"));
							info.setMiddleLabel(jsonObject2.getString("replierName"));	
							String replyTime=jsonObject2.getString("replyTime");
							// getString returns the text null for a JSON null, which is shown as
							// an empty time.
							if(replyTime.equals("null")) replyTime="";
							info.setHeaderText(replyTime);
							info.setSpanCount(jsonObject2.getInt("teacherFlag"));
							mReplies.add(info);
						}
						replyAdapter.setItems(mReplies);
						replyAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(MyCourseDetailQuestionReplyActivity.this,
								jsonObject.getString("result"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1006:
				try {
					JSONObject jsonObject = new JSONObject(result);
					// On success the server's message is shown, the input is cleared and the list
					// is reloaded. On failure the message is shown and the typed text is kept for
					// another try.
					if (jsonObject.getInt("code") == 0) {
						Toast.makeText(MyCourseDetailQuestionReplyActivity.this,
								jsonObject.getString("result"),
								Toast.LENGTH_SHORT).show();
						replyInput.setText("");
						loadReplies();
					} else {
						Toast.makeText(MyCourseDetailQuestionReplyActivity.this,
								jsonObject.getString("result"),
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

	@Override
	public void onLinkClicked(String url) {}
}
