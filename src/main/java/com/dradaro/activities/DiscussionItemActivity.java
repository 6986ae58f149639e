/*
 * Shows the question held in AppState.currentQuestion together with its replies, and handles
 * replying, editing and the popup-menu actions. loadReplies (2004), replyDiscussion (2005),
 * replyEdit (2006) and postAction (2010 to 2013) all post to the server and meet again in
 * onResult. There a non-zero code only shows a toast. Otherwise a reply list is rebuilt, a sent
 * reply clears the box and reloads, and an action either reloads the replies (modes 1 and 2) or
 * updates the question locally (modes 3 and 4). The send button's tag is 0 for a new reply, or
 * otherwise holds the id of the reply being edited. mode and reply are read here but are not
 * assigned in this class.
 */
package com.dradaro.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.adapter.ReplyListAdapter2;
import com.dradaro.config.AppState;
import com.dradaro.image.HtmlImageGetter;
import com.dradaro.model.TableCell;
import com.dradaro.model.UserProfile2;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.span.SpanClickHelper;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.LinkMovement;
import com.dradaro.views.MenuPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讨论详情：问题、回复列表、回复框和弹出菜单（点赞、复制、举报、关注、编辑、申精）
 * 问题取自AppState.currentQuestion
 */
public class DiscussionItemActivity extends BaseCommonActivity implements
		HttpRequester.ResultCallback, MenuPopupWindow.MenuActionListener {

	/** 回复列表 */
	List replies = new ArrayList();
	/** 弹出菜单对应的回复 */
	TableCell reply;
	/**
	 * Popup with the like, copy, report, follow, edit and apply actions; it calls back into the
	 * MenuActionListener methods below.
	 */
	MenuPopupWindow bottomMenu;
	/** 菜单模式：1 别人的回复，2 自己的回复，3 别人的问题，4 自己的问题 */
	int mode;
	InputMethodManager inputMethodManager;
	EditText replyEdit;

	private ReplyListAdapter2 replyAdapter;
	private ListView replyListView;
	private TextView titleView;
	private TextView questionerView;
	private TextView contentView;
	private TextView countView;
	private Button sendButton;
	/**
	 * Supplies the span handler that receives taps on images in the question content.
	 */
	private SpanClickHelper contentLoader;
	/** 发出的点赞、举报、关注、申精状态 */
	private int actionStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate already runs with
		// this view tree.
		setContentView(R.layout.discussion_item_activity);
		super.onCreate(savedInstanceState);
		MyApplicationManager.getInstance().addPendingId(Integer.valueOf(2001));
		super.setBackButton(R.string.mycoursequestiondetailtitle,
				new DiscussionItemCloseListener(this));

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		bottomMenu = new MenuPopupWindow(this);
		contentLoader = new SpanClickHelper(this);

		titleView = (TextView) findViewById(R.id.text_course_detail_topic_question_title);
		questionerView = (TextView) findViewById(R.id.text_discussion_list_questioner_name);
		contentView = (TextView) findViewById(R.id.text_course_detail_topic_question_content);
		countView = (TextView) findViewById(R.id.text_discussion_list_question_replycount);
		replyListView = (ListView) findViewById(R.id.course_detail_topic_listview);
		replyEdit = (EditText) findViewById(R.id.text_course_detail_topic_reply_new_content);
		sendButton = (Button) findViewById(R.id.btn_topic_reply);

		replyAdapter = new ReplyListAdapter2(this);
		replyAdapter.setItems(replies);
		replyListView.setAdapter(replyAdapter);

		findViewById(R.id.layout_discussion_question).setOnClickListener(
				new DiscussionItemPopupListener(this));
		replyListView.setOnItemClickListener(new DiscussionItemListClickListener(this));
		sendButton.setOnClickListener(new DiscussionItemSendListener(this));
		// Starts with an empty box and tag 0, so the first send posts a new reply.
		resetReplyInput();

		// The question is shown first; its reply count is corrected once handleReplies runs.
		showQuestion();
		loadReplies();
	}

	/** 显示问题 */
	private void showQuestion() {
		UserProfile2 question = AppState.currentQuestion;
		// Title from getStreet, questioner from getPhone and getEmail, and HTML content from
		// getZipCode.
		titleView.setText(question.getStreet());
		questionerView.setText(question.getPhone() + "  " + question.getEmail());
		String html = question.getZipCode();
		Spanned markup;
		// Content that contains an img tag gets a space before each tag, and its images are loaded
		// through HtmlImageGetter with the attachment icon; any other content is parsed as plain
		// HTML.
		if (html.indexOf("<img") >= 0) {
			Drawable attachedFileIcon = getResources().getDrawable(R.drawable.app_attach_file_icon_pic);
			markup = Html.fromHtml(html.replace("<img", " <img"),
					new HtmlImageGetter(contentView, attachedFileIcon), null);
		} else {
			markup = Html.fromHtml(html);
		}
		contentView.setText(markup);
		contentView.setMovementMethod(LinkMovement.getInstance(contentLoader.getSpanHandler(), ImageSpan.class));
		showCount();
	}

	private void showCount() {
		UserProfile2 question = AppState.currentQuestion;
		String good = "";
		// getPaddingRight holds the quality status: 1 adds "申精", 2 or more adds "精品", and 0 adds
		// nothing. For example, with 5 replies, 3 follows and status 2 the text is "5回复  3关注  精品".
		if (question.getPaddingRight() == 1)
			good = "  申精";
		else if (question.getPaddingRight() > 1)
			good = "  精品";
		countView.setText(question.getRating() + "回复  " + question.getColumnCount() + "关注" + good);
	}

	private void loadReplies() {
		HttpRequester requester = new HttpRequester(this);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// getMinAge is used as the question id here and in every request below.
		params.add(new BasicNameValuePair("questionId", "" + AppState.currentQuestion.getMinAge()));
		params.add(new BasicNameValuePair("userId", AppState.userId));
		requester.postForm("http://app.example:8090/webapp/cs/getcoursequestionreply", params, 2004);
	}

	/** 清空回复框，回到新回复 */
	final void resetReplyInput() {
		replyEdit.setText("");
		// Tag 0 marks a new reply; onEdit puts the reply id here, and replyEdit reads it.
		sendButton.setTag(Integer.valueOf(0));
	}

	/** 发表新回复 */
	final void replyDiscussion() {
		String content = replyEdit.getText().toString();
		// Empty content is rejected locally and no request is sent.
		if (CommonUtil.isEmpty(content)) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		HttpRequester requester = new HttpRequester(this);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("questionID", "" + AppState.currentQuestion.getMinAge()));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("replier", AppState.userId));
		requester.postForm("http://app.example:8090/webapp/ds/saveuserdiscussion", params, 2005);
	}

	/** 保存对自己回复的修改，回复ID在发送按钮的tag里 */
	final void replyEdit() {
		String content = replyEdit.getText().toString();
		if (CommonUtil.isEmpty(content)) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		HttpRequester requester = new HttpRequester(this);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The edited reply's id comes from the tag set in onEdit.
		params.add(new BasicNameValuePair("replyId", "" + sendButton.getTag()));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("replier", AppState.userId));
		requester.postForm("http://app.example:8090/webapp/ds/updatereply", params, 2006);
	}

	/** 对回复（replyId）或问题（questionId）发出一个状态 */
	private void postAction(String action, boolean onReply, int status, int requestCode) {
		// Kept so updateQuestion can apply the same status once the server accepts it.
		actionStatus = status;
		HttpRequester requester = new HttpRequester(this);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A reply action sends the reply id (getStartRow); a question action sends the question
		// id.
		if (onReply)
			params.add(new BasicNameValuePair("replyId", "" + reply.getStartRow()));
		else
			params.add(new BasicNameValuePair("questionId", "" + AppState.currentQuestion.getMinAge()));
		params.add(new BasicNameValuePair("userId", AppState.userId));
		params.add(new BasicNameValuePair("status", "" + status));
		// The action name becomes the last path segment of the endpoint.
		requester.postForm("http://app.example:8090/webapp/ds/" + action, params, requestCode);
	}

	@Override
	public void onLike() {
		// Toggles the like: a reply already liked (getTopPadding > 0) sends 0, otherwise 1.
		postAction("praisereply", true, reply.getTopPadding() > 0 ? 0 : 1, 2010);
	}

	@Override
	public void onCopy() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the reply as plain text, with its HTML markup removed.
		clipboard.setPrimaryClip(ClipData.newPlainText("reply",
				Html.fromHtml(reply.getStartLabel()).toString()));
		Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onReport() {
		// Mode 1 reports the reply; every other mode reports the question, toggled on
		// getPaddingLeft.
		if (mode == 1)
			postAction("reportreply", true, reply.getBottomPadding() > 0 ? 0 : 1, 2011);
		else
			postAction("reportquestion", false, AppState.currentQuestion.getPaddingLeft() > 0 ? 0 : 1, 2011);
	}

	@Override
	public void onFollow() {
		// Following always targets the question and toggles on getPaddingBottom.
		postAction("attentionquestion", false, AppState.currentQuestion.getPaddingBottom() > 0 ? 0 : 1, 2012);
	}

	@Override
	public void onApply() {
		// Mode 2 toggles apply on the own reply; other modes toggle it on the question. Only
		// status 1 toggles back to 0, so a question with status 2 sends 1.
		if (mode == 2)
			postAction("applygoodreply", true, reply.getLeftPadding() == 1 ? 0 : 1, 2013);
		else
			postAction("applygoodquestion", false, AppState.currentQuestion.getPaddingRight() == 1 ? 0 : 1, 2013);
	}

	@Override
	public void onEdit() {
		// In mode 2 the reply is edited in place: its text is loaded, the cursor goes to the end
		// and the tag holds its id. Other modes open the question editor and wait for result 2002.
		if (mode == 2) {
			replyEdit.setText(reply.getStartLabel());
			replyEdit.setSelection(replyEdit.getText().length());
			sendButton.setTag(Integer.valueOf(reply.getStartRow()));
			replyEdit.requestFocus();
			inputMethodManager.showSoftInput(replyEdit, 0);
		} else {
			Intent intent = new Intent(this, DiscussionItemNewActivity.class);
			intent.putExtra("title", AppState.currentQuestion.getStreet());
			intent.putExtra("isedit", 1);
			startActivityForResult(intent, 2002);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful edit redraws the question and reloads its replies.
		if (requestCode == 2002 && resultCode == RESULT_OK) {
			showQuestion();
			loadReplies();
		}
	}

	private void handleReplies(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("result");
		// The list is cleared and refilled, so it always mirrors the last reply from the server.
		replies.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject item = jsonArray.getJSONObject(i);
			TableCell info = new TableCell();
			info.setEndRow(item.getInt("questionID"));
			info.setStartRow(item.getInt("replyID"));
			info.setStartLabel(item.getString("content"));
			info.setEndLabel(item.getString("replier"));
			info.setMiddleLabel(item.getString("replierName"));
			String replyTime = item.getString("replyTime");
			// A literal "null" time is shown as blank.
			if (replyTime.equals("null"))
				replyTime = "";
			info.setHeaderText(replyTime);
			info.setSpanCount(item.getInt("teacherFlag"));
			info.setStartColumn(item.getInt("photoFileId"));
			info.setFooterText(item.getString("replierUserName"));
			info.setLeftPadding(item.getInt("goodStatus"));
			info.setRightPadding(item.getInt("praiseNum"));
			info.setTopPadding(item.getInt("praised"));
			info.setBottomPadding(item.getInt("reported"));
			replies.add(info);
		}
		replyAdapter.notifyDataSetChanged();
		// The reply count shown comes from the number of replies loaded, not from a server count.
		AppState.currentQuestion.setRating(Integer.valueOf(replies.size()));
		showCount();
	}

	/** 问题的关注、举报、申精成功后更新本地状态 */
	private void updateQuestion(int requestCode) {
		UserProfile2 question = AppState.currentQuestion;
		switch (requestCode) {
		case 2011:
			question.setPaddingLeft(actionStatus);
			break;
		case 2012:
			question.setPaddingBottom(actionStatus);
			// Following adds 1 to the follow count and unfollowing subtracts 1, e.g. 3 becomes 4
			// when status 1 is accepted.
			question.setColumnCount(question.getColumnCount() + (actionStatus == 1 ? 1 : -1));
			break;
		case 2013:
			question.setPaddingRight(actionStatus);
			break;
		}
		showCount();
	}

	@Override
	public void onResult(String result, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Any non-zero code shows the server's message and changes nothing.
			if (jsonObject.getInt("code") != 0) {
				Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
				return;
			}
			switch (requestCode) {
			case 2004:
				handleReplies(jsonObject);
				break;
			case 2005:
			case 2006:
				Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
				resetReplyInput();
				loadReplies();
				break;
			case 2010:
			case 2011:
			case 2012:
			case 2013:
				Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
				// Modes 1 and 2 act on replies, so the list is reloaded; modes 3 and 4 change the
				// question in memory.
				if (mode == 1 || mode == 2)
					loadReplies();
				else
					updateQuestion(requestCode);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			// An unparsable reply is only logged.
			e.printStackTrace();
		}
	}
}
