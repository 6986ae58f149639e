/*
 * Runs a timed exam. onCreate either reads review-mode extras or works out the seconds left from
 * the start time and duration, then posts a request for the paper's questions. onResult code 1024
 * builds the question list, starts the one-second CountdownTask and calls showQuestion.
 * showQuestion renders each question into a WebView whose scripts call back into JsBridge and
 * Contact. Contact records fill-in-blank input into the per-question entry lists from ItemLookup.
 * submitExam turns AppState.chosenAnswers into JSON and posts it as code 1025; success opens the
 * score screen with request 1100, whose result either closes this screen or reopens it in review
 * mode.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.ExamBaseActivity;
import com.dradaro.adapter.AnswerAdapter;
import com.dradaro.config.AppState;
import com.dradaro.image2.ExamPageBuilder;
import com.dradaro.image2.TimeUtils;
import com.dradaro.model.ExamResult;
import com.dradaro.model.Option;
import com.dradaro.model.RankedEntry;
import com.dradaro.model.SegmentedRange;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.ItemLookup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamGateActivity extends ExamBaseActivity implements HttpRequester.ResultCallback {
	
	private LinearLayout headContainer;
	private View headView;
	private TextView questionIndexText;
	private ListView answerList;
	private TextView prevButton;
	TextView nextButton;
	private TextView pageIndicator;
	WebView questionWebView;
	private View heightView;
	
	int examPaperId = 0;
	/**
	 * Filled with RankedEntry objects by the 1024 response; currentIndex is a 0-based position in
	 * it.
	 */
	List questions = new ArrayList();
	int currentIndex = 0;
	AnswerAdapter answerAdapter;
	
	/**
	 * 0为考试  1为查看答案
	 */
	private int answerMode = 0;
	/**
	 * Written by JsBridge.getbodyheight with the question page height in physical pixels.
	 */
	int submitState = 0;
	/**
	 * Decremented once per CountdownTask tick; a negative value triggers auto-submission, and a
	 * successful submit sets it to 0.
	 */
	int remainingSeconds = 0;
	
	/**
	 * 考试时长
	 */
	private int durationMinutes = 0;
	RelativeLayout headLayout;
	Handler uiHandler = new Handler();
	private CountdownTask countdownTask;
	/**
	 * While true, CountdownTask neither updates the title nor reposts itself. It is set when a
	 * submit starts and again when its result arrives, and only resumeCountdown or an aborted
	 * submitExam clear it.
	 */
	public boolean submitting = false;

	private ExamPageBuilder examDataHelper;
	
	Activity activityRef;
	/**
	 * Receives message 1024 from JsBridge after submitState is updated.
	 */
	private Handler layoutHandler = new ExamGateLayoutHandler(this);
	private String examTime;

	@Override
	public final List getItems() {
		return questions;
	}

	/**
	 * 把题目内容包装成带脚本的完整页面
	 */
	private static String wrapHtml(String html, String questionType) {
		// The page's change() forwards a blank's code and typed value to Contact. upHeight(), run
		// on load, reports document.body.scrollHeight to JsBridge. Both object names must match
		// the ones registered with addJavascriptInterface in onCreate. questionType is appended
		// after the question HTML as a plain label.
		return ("<html><body style='width:100%;height:100%;' "
				+ "onload='javascript:upHeight();'><div style='font-size:16px;width:100%;height:100'>"
				+ html + questionType + "</div>")
				+ "<script type='text/javascript'>"
				+ "function change(obj,value){" + "\tvar fillinblankcode = obj.getAttribute('fillinblankcode');"
				+ "\tContact.change(fillinblankcode,value);" + "}" + "function upHeight(){"
				+ "android_app_api.getbodyheight(document.body.scrollHeight);" + "}" + "</script></body></html>";

	}

	@Override
	public final void setTitleText(String pageLabel) {
		super.setTitleText(pageLabel);
	}

	final boolean isReviewMode() {
		return answerMode == 1;
	}
	
	/**
	 * 替换填空题
	 */
	private String replaceFillBlanks(String questionType) {
		// Saved entries for the current question have the form "code$$$value". For each
		// single-character fillinblankcode found, every matching span is replaced by a text input,
		// prefilled with the text after the last $ when a saved entry has that code. For example,
		// entry "a$$$Paris" and code 'a' give value='Paris'. The value is HTML-encoded and quoted
		// so replaceAll treats it literally.
		SegmentedRange segment = ItemLookup.findById(this.currentIndex);
		List<String> anses = null;
		if (segment != null) {
			anses = segment.getEntries();
		}
		Pattern objPattern = Pattern.compile("fillinblankcode=[\",']\\w[\",']");
		Matcher m = objPattern.matcher(questionType);
		while(m.find()){
			String tag = m.group();
			
			String startChar = "";
			String aimChar = "";
		    if(tag.indexOf("'")!=-1){
			    startChar = tag.substring(tag.indexOf("'") + 1, tag.lastIndexOf("'"));
			    aimChar = startChar;
				}else if(tag.indexOf("\"")!=-1){
					startChar = tag.substring(tag.indexOf("\"") + 1, tag.lastIndexOf("\""));
					aimChar = startChar;
				}
			
			tag = "<span\\s+class=[\",']fillinblank[\",']\\s+fillinblankcode=[\",']" + aimChar + "[\",'].*?>.+?</span>";
			if(segment==null){
				questionType = questionType.replaceAll(tag, "<input onchange='javascript:change(this,this.value)' " +
						"class='fillinblankcode' fillinblankcode='"+aimChar+"' type='text'>");
			}else{
				boolean yes = false;
				int size = anses.size();
				for (int i = 0; i < size; i++) {
					String anse = anses.get(i);
					// indexOf > 0 requires a non-empty code before the first $, so placeholder
					// "-1" and plain answer IDs are skipped.
					if (anse.indexOf("$") > 0) {
						String value = anse.substring(0, anse.indexOf("$"));
						if (value.equals(startChar)) {
							String realValue = anse.substring(anse.lastIndexOf("$")+1, anse.length());
							questionType = questionType.replaceAll(tag , "<input onchange='javascript:change(this,this.value)' class='fillinblankcode' value='" +Matcher.quoteReplacement(TextUtils.htmlEncode(realValue))+ "' fillinblankcode='"+startChar+"' type='text'>");
							yes = true;
						}
					}
				}
				// No saved entry for this code, so an empty input is rendered.
				if(!yes){
					questionType = questionType.replaceAll(tag, "<input onchange='javascript:change(this,this.value)' " +
							"class='fillinblankcode' fillinblankcode='"+aimChar+"' type='text'>");
				}
			}
		}
		return questionType;
	}
	
	@Override
	public final void onResult(String result, int reqCode) {
		try {
			dismissLoading();
			switch (reqCode) {
			case 1024:
				try {
					JSONObject json = new JSONObject(result);
					if(json.getInt("code") == 0){
						JSONArray arr= json.getJSONArray("result");
						// Cleared first so a repeated response does not append duplicate
						// questions.
						questions.clear();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject question = arr.getJSONObject(i);
							RankedEntry entry = new RankedEntry(question.getInt("problemID"),question.getString("problem"),question.getInt("problemType"));
							List options = new ArrayList();
							JSONArray subItems = question.getJSONArray("subitems");
							for (int j = 0; j < subItems.length(); j++) {
								JSONObject subItem = subItems.getJSONObject(j);
								// Each option keeps its answerID and fillBlankCode; submitExam
								// uses these to turn a blank's code back into an answer ID.
								Option item = new Option(Integer.valueOf(subItem.getInt("answerID")),subItem.getString("content"),subItem.getString("fillBlankCode"));
								options.add(item);
							}
							entry.setItems(options);
							questions.add(entry);
						}
						super.setTitleText(TimeUtils.formatDuration(this.remainingSeconds));
						countdownTask = new CountdownTask();
						// The countdown starts only once questions exist; its first tick comes one
						// second later.
						uiHandler.postDelayed(countdownTask, 1000);
						showQuestion();
						//初始化存储空间
						ExamPageBuilder.initAnswers(questions);
					}else{
						Toast.makeText(this, json.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1025:
				handleSubmitResult(result);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * submitting is set first so no tick fires while the result is handled. On code 0 the per-page
	 * results go into AppState.answerResults for the score screen, which is opened with request
	 * 1100. A server error or bad JSON restarts the timer through resumeCountdown.
	 */
	private void handleSubmitResult(String result) {
		try {
			submitting = true;
			JSONObject json = new JSONObject(result);
			if(json.getInt("code") == 0){
				this.remainingSeconds = 0;
				Toast.makeText(this, getResources().getString(R.string.submit_exam_finish), Toast.LENGTH_SHORT).show();
				JSONArray resultArray = json.getJSONArray("result");
				List list = new ArrayList();
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject item = resultArray.getJSONObject(i);
					ExamResult score = new ExamResult(item.getInt("pageID"),item.getInt("flag"),item.getInt("score"));
					list.add(score);
				}
				AppState.answerResults = list;
				Intent scoreIntent = new Intent(this, ExamGateScoreActivity.class);
				startActivityForResult(scoreIntent, 1100);
			}else{
				Toast.makeText(this, json.getString("result"), Toast.LENGTH_SHORT).show();
				resumeCountdown();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			resumeCountdown();
		}
	}

	/**
	 * removeCallbacks before posting keeps a single tick chain running. The timer restarts only if
	 * time has not already run out.
	 */
	private void resumeCountdown() {
		submitting = false;
		if (countdownTask != null && remainingSeconds >= 0) {
			uiHandler.removeCallbacks(countdownTask);
			uiHandler.postDelayed(countdownTask, 1000);
		}
	}

	@Override
	public final int getPageIndex() {
		return currentIndex;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1100:
				String rebackFlag = data.getStringExtra("flag");
				if(rebackFlag.equals("1")){
					finish();
				}else{
					String answerFlag = data.getStringExtra("isanswer");
					if(answerFlag.equals("1")){
						this.answerMode = 1;
						int index = data.getIntExtra("currentindex", 0);
						currentIndex = index;
						showQuestion();
						super.hideNext();
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.exam_gate_activity);
		super.onCreate(savedInstanceState);
		/** 将Activity添加到MyApplicationManager的Activity管理容器中  */
		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(Integer.valueOf(1011));
		activityRef = this;
		examDataHelper = new ExamPageBuilder(this, this);
		super.setTitleAndNext(R.string.examgatetitle, R.string.submit, new ExamGateSubmitClickListener(this), new ExamGateCheckClickListener(this));
		Bundle bundle = getIntent().getExtras();
		try {
			examPaperId = bundle.getInt("examPaperID");
			// A non-empty "isanswer" extra means review mode, so the timer is not computed.
			// Otherwise remainingSeconds is end minus now; for example, a 10:00 start with 60
			// minutes, opened at 10:45, gives 900.
			if(!CommonUtil.isEmpty(bundle.getString("isanswer"))){
				answerMode = Integer.valueOf(bundle.getString("isanswer"));
				currentIndex = Integer.valueOf(bundle.getString("currentindex"));
			}else{
				examTime = bundle.getString("examtime");
				durationMinutes = bundle.getInt("examduration");
				Date end = TimeUtils.addMinutes(CommonUtil.parseDateTime(examTime), durationMinutes);
				remainingSeconds = CommonUtil.diffSeconds(end, new Date());
				if(remainingSeconds<=0){
					Toast.makeText(activityRef, "考试已结束", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// If parsing fails, remainingSeconds stays 0 and the exam is treated as having no time
			// left.
			e.printStackTrace();
		}
		
		headLayout = (RelativeLayout) findViewById(R.id.head_content);
		questionIndexText = (TextView) findViewById(R.id.course_choice_id);
		headView = getLayoutInflater().inflate(R.layout.exam_list_class_head, null);
		headContainer= (LinearLayout) headView.findViewById(R.id.layout_head);
		questionWebView = (WebView) headView.findViewById(R.id.course_choice_title);
		heightView= headView.findViewById(R.id.height_view);
		questionWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		questionWebView.getSettings().setJavaScriptEnabled(true);
		answerList = (ListView) findViewById(R.id.course_choice_listitem_item);
		
		headLayout.addView(headView);
		View footView = getLayoutInflater().inflate(R.layout.exam_list_foot,null);
		answerList.addFooterView(footView);
		prevButton = (TextView) footView.findViewById(R.id.btn_prev);
		nextButton = (TextView) footView.findViewById(R.id.btn_next);
		pageIndicator  = (TextView) footView.findViewById(R.id.txt_choice_page);

		final HttpRequester requester= new HttpRequester(this);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("classExamPaperId", examPaperId + ""));
		// Request code 1024 routes the response to the question-building branch of onResult.
		requester.postForm(
				"http://app.school.example:8090/appserver/cs/getclassexamquestion", params,
				1024);
		
		// These names are the ones the page script built by wrapHtml calls.
		questionWebView.addJavascriptInterface(new JsBridge(), "android_app_api");
		questionWebView.addJavascriptInterface(new Contact(), "Contact");
		// These are shared static stores, so answers and results from an earlier exam are dropped
		// here.
		AppState.chosenAnswers.clear();
		AppState.answerResults.clear();
		
		// showQuestion repeats this rule each time a question is shown.
		if (currentIndex + 1 == questions.size()) {
			if (isReviewMode()) {
				nextButton.setVisibility(View.INVISIBLE);
			} else if (remainingSeconds > 0) {
				nextButton.setText(R.string.submit);
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
		} else {
			nextButton.setText(R.string.excel_next);
			nextButton.setVisibility(View.VISIBLE);
		}
		
		answerList.setOnItemClickListener(new ExamGateOptionClickListener(this));
		prevButton.setOnClickListener(new ExamGatePrevClickListener(this));
		nextButton.setOnClickListener(new ExamGateNextClickListener(this));
	}

	/**
	 * Types 1–3 are choice questions whose options fill answerList through AnswerAdapter. Type 4
	 * is a fill-in-blank rendered as inputs inside the WebView, with the list emptied. Only type 2
	 * gets the "[选择题]" label. The indicator is 1-based, so currentIndex 2 of 10 shows "3/10".
	 */
	final void showQuestion() {
		pageIndicator.setText((currentIndex + 1) + "/" + this.questions.size());
		questionIndexText.setText((currentIndex + 1) + ".  ");
		RankedEntry entry = (RankedEntry) questions
				.get(currentIndex);
		int quType = entry.getScore();
		String content = entry.getLabel();
		String questionType = "";
		if(quType==2){
			questionType = "[选择题]";
		}
		questionWebView.removeAllViewsInLayout();
		if (quType==2 || quType==1 || quType==3) {
			questionWebView.loadDataWithBaseURL(null,
					wrapHtml(content, questionType),
					"text/html", "utf-8", null);
		}
		if (quType==1 || quType==2 || quType==3) {
			Integer position = entry.getPosition();
			List items = entry
					.getItems();
			if (items != null && items.size() > 0) {
				answerAdapter = new AnswerAdapter(this,
						items, quType, position, currentIndex);
				answerList.setAdapter(answerAdapter);
			}
		} else if (quType == 4) {
			answerList.setAdapter(null);
			// split returns an empty array only when content consists solely of "[填空题]" markers,
			// so almost every fill-in question goes through replaceFillBlanks.
			String[] fails = content.split("\\[填空题\\]");
			if(fails.length>0){
				questionWebView.loadDataWithBaseURL(null, wrapHtml(replaceFillBlanks(content), questionType), "text/html", "utf-8", null);
			}else{
				questionWebView.loadDataWithBaseURL(null, wrapHtml(content, questionType),"text/html", "utf-8", null);
			}
		}
		// On the last question the next button becomes Submit while time remains, and is hidden in
		// review mode or once time is up.
		if (currentIndex + 1 == questions.size()) {
			if (isReviewMode()) {
				nextButton.setVisibility(View.INVISIBLE);
			} else if (remainingSeconds > 0) {
				nextButton.setText(R.string.submit);
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
		} else {
			nextButton.setText(R.string.excel_next);
			nextButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes the pending tick so no countdown runs or submits after the screen is gone.
		this.uiHandler.removeCallbacks(countdownTask);
		super.onDestroy();
	}
	
	private final class JsBridge {

		private JsBridge() {
		}

		/**
		 * 页面加载后报告内容高度（CSS像素），题目区域随之调整
		 */
		@JavascriptInterface
		public final void getbodyheight(int height) {
			// Converts CSS pixels to device pixels; for example, 300 at density 2.0 gives 600.
			// WebView calls this off the UI thread, so the layout work is handed to layoutHandler.
			submitState = (int) (height * getResources().getDisplayMetrics().density);
			layoutHandler.sendEmptyMessage(1024);
		}
	}

	/**
	 * 填空题输入，以"编码$$$内容"记入当前题目的答案，交卷时编码换成答案ID
	 */
	final class Contact {
		@JavascriptInterface
		public final void change(String code, String value) {
			if (isReviewMode()) {
				return;
			}
			List entries = ItemLookup.findById(currentIndex).getEntries();
			entries.remove("-1");
			for (int i = entries.size() - 1; i >= 0; i--) {
				if (((String) entries.get(i)).startsWith(code + ExamPageBuilder.ANSWER_SEPARATOR)) {
					entries.remove(i);
				}
			}
			entries.add(code + ExamPageBuilder.ANSWER_SEPARATOR + value);
		}
	}

	/**
	 * If no answers are recorded, it shows a notice, clears submitting and sends nothing. Each
	 * record contributes its start as pageID and end as problemID.
	 */
	final void submitExam() {
		submitting = true;
		showLoading(instance.getString(R.string.loading));
		HttpRequester requester = new HttpRequester(ExamGateActivity.this);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userId", AppState.userId));
		params.add(new BasicNameValuePair("classExamPaperId", new StringBuilder(
				String.valueOf(examPaperId)).toString()));
		params.add(new BasicNameValuePair("source", "1"));
		params.add(new BasicNameValuePair("classId", new StringBuilder(
				String.valueOf(AppState.currentCourse.getClassId())).toString()));
		if(AppState.chosenAnswers==null || AppState.chosenAnswers.size()<=0){
			dismissLoading();
			Toast.makeText(activityRef, getResources().getString(R.string.exam_info), Toast.LENGTH_SHORT).show();
			submitting = false;
			return;
		}else{
			try {
				JSONArray array = new JSONArray();
				List records = AppState.chosenAnswers;
				for(Object rec: records){
					SegmentedRange record = (SegmentedRange) rec;
					int pageID = record.getStart();
					int problemID = record.getEnd();
					List<String> anses = record.getEntries();
					JSONObject ans = new JSONObject();
					ans.put("problemID", problemID);
					ans.put("pageID", pageID);
					String answerId = "";
					for(String anToken:anses){
						if(anToken.indexOf(ExamPageBuilder.ANSWER_SEPARATOR)>0){
							// The -1 limit keeps a trailing empty value, so "a$$$" yields an empty
							// answer instead of failing at answers[1].
							String[] answers = anToken.split("\\$\\$\\$", -1);
							String key = answers[0];
							String value = answers[1];
							int size = questions.size();
							for (int i = 0; i < size; i++) {
								if(((RankedEntry)questions.get(i)).getPosition().intValue()==problemID){
									List<Option> entryItems = ((RankedEntry)questions.get(i)).getItems();
									int size2 = entryItems.size();
									for (int j = 0; j < size2; j++) {
										if(entryItems.get(j).getFillBlankCode().equals(key)){
											// The blank code is replaced by the answer ID of the
											// option in the same problem that has that
											// fillBlankCode. For example, tokens "12" and
											// "a$$$Paris", with option 57 coded a, join to
											// "12,57$$$Paris".
											answerId += "," + entryItems.get(j).getId() + ExamPageBuilder.ANSWER_SEPARATOR + value;
										}
									}
								}
							}
						}else{
							answerId += "," + anToken;
						}
					}
					
					if(answerId.length() > 0){
						// Drops the leading comma added before the first token.
						answerId = answerId.substring(1);
					}
					
					//替换掉[]
					answerId = answerId.replace("[", "");
					answerId = answerId.replace("]", "");
					
					ans.put("answerIDs", answerId);
					
					array.put(ans);
				}
				// All records travel as one serialized JSON array in the "json" form field.
				params.add(new BasicNameValuePair("json", array.toString()));
					
			}catch (Exception e) {
				e.printStackTrace();
				dismissLoading();
				Toast.makeText(activityRef, "提交失败，请重试", Toast.LENGTH_SHORT).show();
				submitting = false;
				return;
			}
				
			// Request code 1025 routes the reply to handleSubmitResult.
			requester.postForm(
					"http://app.school.example:8090/appserver/cs/savecourseclassexam", params,
					1025);
		}
	}

	/**
	 * Each tick shows the time left, decrements it and reposts itself. At 0 it shows 0, drops to
	 * -1 and reposts, so the next tick submits automatically without reposting. In review mode a
	 * negative count just stops the chain.
	 */
	final class CountdownTask implements Runnable {
		@Override
		public final void run() {
			if(!submitting){
				if(remainingSeconds<0){
					if(!isReviewMode()){
						hideNext();
						submitExam();
					}
				}else{
					String pageLabel = String.format(
							activityRef.getResources().getString(R.string.examingleft), TimeUtils.formatDuration(remainingSeconds));
					setTitleText(pageLabel);
					remainingSeconds--;
					uiHandler.postDelayed(this, 1000L);
				}
			}
		}
	}
}
