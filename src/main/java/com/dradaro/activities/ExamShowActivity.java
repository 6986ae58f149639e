/*
 * Runs a timed course exam on one screen: it loads a paper from the course web API and shows one
 * question at a time in a ListView. The list's header holds the question text and its footer holds
 * the prev/next buttons. A countdown runs in the title, and the chosen answers are submitted when
 * the learner submits or time runs out. Both HTTP replies come back through onResult and are told
 * apart by request code: 1024 loads the paper, 1025 submits it. A successful submit stores
 * per-question results in AppState and opens the score screen, whose reply can close this screen
 * or switch it to answer-review mode at a given question. The submitting flag and remainingSeconds
 * are shared by the countdown task, the submit path and the button logic.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.ExamBaseActivity;
import com.dradaro.adapter.AnswerAdapter;
import com.dradaro.config.AppState;
import com.dradaro.image2.ExamPageBuilder;
import com.dradaro.image2.TimeUtils;
import com.dradaro.model.ExamPaper;
import com.dradaro.model.ExamResult;
import com.dradaro.model.Option;
import com.dradaro.model.RankedEntry;
import com.dradaro.model.SegmentedRange;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试显示页面
 */
public class ExamShowActivity extends ExamBaseActivity implements HttpRequester.ResultCallback{
	
	/**
	 * Holds this activity so the inner countdown task and the submit path can reach resources and
	 * show toasts.
	 */
	Activity activity;
	
	/** 显示考题，选项等 **/
	AnswerAdapter choiceAdapter;
	
	/** 显示考题 **/
	private LinearLayout questionContainer;
	
	/** 考试内容ID **/
	String contentId ="";  
	
	/** 全部题目和选项 **/
	List questions = new ArrayList();
	
	/** 当前第几道试题 0位标识  比如,0代表第一题,1代表第二题**/
	int  currentIndex =0;

	/** 是否为答案模式 **/
	private int answerMode = 0;

	/** 是否正在提交 **/
	public boolean submitting = false;
	
	/** 显示选项的列表 **/
	private ListView optionList;
	
	/** 显示第几道题，例如:1. **/
	private TextView questionIndexView;
	
	/** 上一题 **/
	private TextView prevButton;

	/** 下一题, 或者说交卷按钮 **/
	TextView nextButton;

	/** 显示是第几页，以及总共多少页,例如:1/20 **/	
	private TextView pageIndicator;

	/** 数据模型 **/
	private ExamPaper examPaper;

	/** 用来自动提交的对象 **/
	private CountdownTask timerTask;	
	
	private int placeholderCount = 0;
	
	private ExamPageBuilder renderer;

	/** 主要用来控制计时器 **/
	Handler countdownHandler = new Handler();
	
	/** 返回全部题目列表 **/
	@Override
	public final List getItems() {
		// Returns the same list instance that onResult clears and refills, not a copy.
		return questions;
	}
	

	/** 初始化 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.exam_show_activity);
		super.onCreate(savedInstanceState);

		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(Integer.valueOf(1011));
		
		activity = this;
		
		renderer = new ExamPageBuilder(this, this);
		
		super.setTitleAndNext(R.string.exam_head, R.string.submit,new ExamShowSubmitClickListener(this), new ExamShowAutoSubmitClickListener(this));

		final Bundle bundle = getIntent().getExtras();
		// If the extras are missing or isanswer or currentindex is not an integer, the exception
		// is only logged and any field not yet assigned keeps its default: empty content id,
		// normal mode, first question. currentindex is read only when isanswer is present.
		try {
			contentId = bundle.getString("contentid");
			if(!CommonUtil.isEmpty(bundle.getString("isanswer"))){
				answerMode = Integer.valueOf(bundle.getString("isanswer")); // 是否查看答案
				currentIndex = Integer.valueOf(bundle.getString("currentindex"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		questionIndexView = (TextView) findViewById(R.id.course_choice_id);
		
		View headView = this.getLayoutInflater().inflate( R.layout.exam_list_head, null);
		questionContainer = (LinearLayout) headView.findViewById(R.id.course_choice_title);
		optionList = (ListView) this.findViewById(R.id.course_choice_listitem_item);
		// The header carries the question text container and the footer carries the navigation
		// buttons and page counter, so both scroll together with the options.
		optionList.addHeaderView(headView);
		
		View footView = this.getLayoutInflater().inflate( R.layout.exam_list_foot, null);
		optionList.addFooterView(footView);
		prevButton = (TextView) footView.findViewById(R.id.btn_prev);
		nextButton = (TextView) footView.findViewById(R.id.btn_next);
		pageIndicator = (TextView) footView.findViewById(R.id.txt_choice_page);
		
		//初始化数据
		HttpRequester http = new HttpRequester(this);
		List list = new ArrayList();
		list.add(new BasicNameValuePair("contentId", contentId+""));
		list.add(new BasicNameValuePair("userId", AppState.userId));
		list.add(new BasicNameValuePair("classId",AppState.currentCourse.getClassId()+""));
		// Request code 1024 routes the reply to the paper-loading branch of onResult, which fills
		// questions and starts the timer.
		http.postForm("http://app.coursehost.example:8090/webapi/cs/getcourseexam", list,1024);
		
		// Answer and result state lives globally in AppState, so it is cleared here so that an
		// earlier exam's answers are not sent with this one.
		AppState.chosenAnswers.clear();//已作答记录
		AppState.answerResults.clear();//试题结果
		
		// Same button rule as at the end of showQuestion, applied to whatever questions holds at
		// this point. On the last question, Submit shows only outside answer mode and while time
		// remains; otherwise Next shows.
		if (currentIndex + 1 == questions.size()) {
			if(!isAnswerMode()){ // 查看考题答案的时候不显示交卷或完成按钮
				if(remainingSeconds > 0){
					nextButton.setText(R.string.submit);
					nextButton.setVisibility(View.VISIBLE);
				}else{
					nextButton.setVisibility(View.INVISIBLE);
				}
			}else{ // 查看考题答案的时候不显示交卷或完成按钮
				nextButton.setVisibility(View.INVISIBLE);
			}
		} else {
			nextButton.setText(R.string.excel_next);
			nextButton.setVisibility(View.VISIBLE);
		}
		
		optionList.setOnItemClickListener(new ExamShowOptionClickListener(this));

		prevButton.setOnClickListener(new ExamShowPrevClickListener(this));
		
		nextButton.setOnClickListener(new ExamShowNextClickListener(this));
	}

	/**
	 * On code 0, each result entry becomes an ExamResult (page id, flag, score),
	 * AppState.answerResults is replaced and the score screen opens with request 1100. Any other
	 * code shows the server's result text, and malformed JSON is logged; both of these restart the
	 * countdown.
	 */
	private void handleSubmitResult(String answer) {
		try {
			JSONObject json = new JSONObject(answer);
			if (json.getInt("code") == 0) {//成功提交
				Toast.makeText(this, this.getResources().getString(R.string.submit_exam_finish), Toast.LENGTH_SHORT).show();
				JSONArray result = json.getJSONArray("result");
				int temp = 0;
				List list = new ArrayList();
				while (temp < result.length()) {
					JSONObject item = result.getJSONObject(temp);
					//记录评测成绩
					ExamResult ee = new ExamResult( item.getInt("pageID"),item.getInt("flag"), item.getInt("score"));
					list.add(ee);
					temp++;
				}
				AppState.answerResults = list ;
				Intent intent = new Intent(this, ExamScoreActivity.class);
				intent.putExtra("contentid",contentId);
				this.startActivityForResult(intent,1100);
			} else {
				Toast.makeText(this, json.getString("result"), Toast.LENGTH_SHORT).show();
				resumeCountdown();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			resumeCountdown();
		}
	}

	/**
	 * Clears the submitting flag and re-posts the countdown one second out; removeCallbacks first
	 * leaves a single pending tick. Once remainingSeconds is negative, the timer is not restarted,
	 * so the time-up path does not repeat.
	 */
	private void resumeCountdown() {
		submitting = false;
		if (timerTask != null && remainingSeconds >= 0) {
			countdownHandler.removeCallbacks(timerTask);
			countdownHandler.postDelayed(timerTask, 1000L);
		}
	}


	/** 是否是查看答案的状态 **/
	final boolean isAnswerMode() {

		return answerMode == 1;
	}	
	
	/** 根据currentIndex显示某一道题目，因为是用ListView显示，所以只要对ListView设置相应的数据就可以了 **/
	final void showQuestion() {
		// The indicator is 1-based: currentIndex 2 of 20 questions shows 3/20, and the index label
		// shows "3.  ".
		pageIndicator.setText(new StringBuilder(String.valueOf(currentIndex + 1)).append("/").append(questions.size()).toString());
		questionIndexView.setText((currentIndex + 1) + ".  ");
		
		RankedEntry question = (RankedEntry) questions.get(currentIndex);
		// The value from getScore is used as the question type. Types 1, 2 and 3 are choice
		// questions shown through AnswerAdapter, with 2 tagged as multi-select. Types 4 and 5 are
		// laid out by the renderer.
		int score = question.getScore();
		String status = "";
		String title = question.getLabel();
		List items = null;
		if (score == 2) {
			status = "[多选]";
		}
		
		// Views of the previously shown question are dropped before the new title is added.
		questionContainer.removeAllViewsInLayout();
		
		if (score == 2 || score == 1 || score == 3) {
			renderer.addTextView(questionContainer, title + status);
		}
		
		if( score == 1 || score == 2 || score == 3){
			Integer pickCount = question.getPosition();
			items = question.getItems();
			if (items == null || items.size() <= 0) {
			}else{
				// A fresh adapter per question receives the options, the type, the value from
				// getPosition and currentIndex.
				choiceAdapter = new AnswerAdapter(this, items, score, pickCount, currentIndex);
				optionList.setAdapter(choiceAdapter);				
			}
		}else if(score == 4 || score == 5 ){
			optionList.setAdapter(null);
			// The title is cut at each bracketed marker, and the pieces go to the renderer with
			// the options; "A[marker]B" gives ["A","B"]. split drops trailing empty pieces, so a
			// title made only of markers yields an empty array and falls back to plain text.
			String[] temp = title.split("\\[\u586b\u7a7a\u9898\\]");
			if(temp.length>0){
				renderer.addQuestionParts(questionContainer, temp, question.getItems());
			}else{
				renderer.addTextView(questionContainer, title + status);
			}
			
		}
		
		if (currentIndex + 1 == questions.size()) {
			if(!isAnswerMode()){ // 查看考题答案的时候不显示交卷或完成按钮
				if(remainingSeconds > 0){
					nextButton.setText(R.string.submit);
					nextButton.setVisibility(View.VISIBLE);
				}else{
					nextButton.setVisibility(View.INVISIBLE);
				}
			}else{ // 查看考题答案的时候不显示交卷或完成按钮
				nextButton.setVisibility(View.INVISIBLE);
			}
		} else {
			nextButton.setText(R.string.excel_next);
			nextButton.setVisibility(View.VISIBLE);
		}		
	}

	/** 返回结果 **/
	@Override
	public final void onResult(String result,int requestCode) {
		
		try {
			
			dismissLoading();
			
			switch (requestCode) {
				case 1024: //获取数据
					try {
						JSONObject json = new JSONObject(result);
						if (json.getInt("code") == 0) {
							JSONObject rr = json.getJSONObject("result");
							
							int examNum = rr.getInt("examNum"); // 可考试的次数
							examPaper = new ExamPaper(rr.getInt("examPaperID"),rr.getString("examName"),rr.getInt("examTime"), examNum ,rr.getInt("userExamCount") /*userExamCount 已经考试的次数*/);
							
							// An examNum of 0 or less means no limit. Otherwise, used attempts at
							// or above it block the exam: examNum 3 with userExamCount 3 shows the
							// toast, and no questions or timer are set up.
							if( examNum > 0 && examNum <= examPaper.getUserExamCount()){ // 没有可考的机会了
								this.showToast("您的考试次数已满，无法进行考试");
								break;
							}
							
							JSONArray lstExamPaperDtos = rr.getJSONArray("lstExamPaperDtos");
							// Cleared before refilling so a repeated load does not append
							// duplicates.
							questions.clear();
							// 循环一道道题
							for (int i = 0; i < lstExamPaperDtos.length(); i++) {
								JSONObject oo = lstExamPaperDtos.getJSONObject(i);
								// Each problem becomes a RankedEntry with its id, text and
								// problemType. Its subitems become Option objects holding answer
								// id, content and fill-blank code.
								RankedEntry re = new RankedEntry( oo.getInt("problemID"), oo.getString("problem"),  oo.getInt("problemType"));
								// 循环一道道选项
								List reItems = new ArrayList();
								JSONArray subitems = oo.getJSONArray("subitems");
								for (int j = 0; j < subitems.length(); j++) {
									JSONObject aa = subitems.getJSONObject(j);
									// 逐个加入答案到问题对象里
									Option reItem = new Option(aa.getInt("answerID"),aa.getString("content"), aa.getString("fillBlankCode"));
									reItems.add(reItem);
								}
								re.setItems(reItems);
								questions.add(re);
							}
							
							// Questions must be filled before showQuestion and initAnswers read
							// them, and the timer starts only after parsing. examTime is in
							// minutes, so 30 gives 1800 seconds.
							showQuestion();
							ExamPageBuilder.initAnswers(questions);
							this.remainingSeconds = examPaper.getExamTime() * 60;
							timerTask = new CountdownTask();
							countdownHandler.postDelayed(timerTask, 1000L);

						} else {
							Toast.makeText(this, json.getString("result"),Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} 
					break;
				case 1025: //考试提交
					handleSubmitResult(result);
					break;
			}
			
		} catch (Exception e) {
			// Any exception the branches above let through is only logged.
			e.printStackTrace();
		}
		
	}

	/** 返回当前题目索引 **/
	@Override
	public final int getPageIndex() {
		return currentIndex;
	}

	/* 处理成绩页面返回的结果 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a RESULT_OK reply to request 1100 is handled. Flag "1" closes this screen.
		// Otherwise, isanswer "1" switches to answer mode at the given question (0 if absent) and
		// hides the header's next action.
		if (resultCode == Activity.RESULT_OK) {// ExamScoreActivity返回
			
			switch (requestCode) {
			
			case 1100:
				
				String iClose = data.getStringExtra("flag");
				
				if (iClose.equals("1")) {//返回题目列表
					this.finish();
				}else{
					if(data.getStringExtra("isanswer").equals("1")){//点击返回查看答案
						answerMode = 1;
						currentIndex = data.getIntExtra("currentindex", 0);
						showQuestion();
						super.hideNext();
					}
				}				
				break;
			}
		}
	}

	
	final void submitExam() {
		// Setting submitting first makes the next countdown tick return without re-posting, which
		// pauses the timer until resumeCountdown runs.
		submitting = true;
		
		showLoading(activity.getString(R.string.loading));
		 
		HttpRequester http = new HttpRequester(ExamShowActivity.this);

		String answerIds = "";
		List list = new ArrayList();
		list.add(new BasicNameValuePair("userId", AppState.userId));
		list.add(new BasicNameValuePair("phaseContextID", contentId+""));
		list.add(new BasicNameValuePair("classId",AppState.currentCourse.getClassId()+""));
		list.add(new BasicNameValuePair("source", "1"));
		// With no recorded answers, nothing is sent: the loading dialog closes, a notice shows and
		// submitting is reset.
		if (AppState.chosenAnswers != null && AppState.chosenAnswers.size() > 0) {
			try {
				JSONArray array = new JSONArray();
				// Each SegmentedRange becomes one JSON object: its end is sent as problemID, its
				// start as pageID, and its entries are joined into answerIDs.
				for (SegmentedRange range : (List<SegmentedRange>) AppState.chosenAnswers) {
					int start = range.getStart();
					int end = range.getEnd();
					List entries = range.getEntries();
					JSONObject tt = new JSONObject();
					tt.put("problemID", end);
					tt.put("pageID", start);
					answerIds = "";
					// Entries holding the answer separator after position 0 are split on the
					// literal $$$ with limit -1, which keeps an empty answer. If the id part holds
					// the item separator, only the text before @@@ is kept. The id and answer are
					// then rejoined with the answer separator, while other entries are taken
					// whole.
					for (String vv : (List<String>) entries) {
						if (vv.indexOf(ExamPageBuilder.ANSWER_SEPARATOR) > 0) {
							String[] ff = vv.split("\\$\\$\\$", -1);
							String subjectId = ff[0];
							String myAnswer = ff[1];
							if (subjectId.indexOf(ExamPageBuilder.ITEM_SEPARATOR) > 0) {
								ff = subjectId.split("\\@\\@\\@");
								answerIds = answerIds +","+ ff[0] + ExamPageBuilder.ANSWER_SEPARATOR + myAnswer;
							} else {
								answerIds = answerIds +","+ subjectId + ExamPageBuilder.ANSWER_SEPARATOR + myAnswer;
							}
						}else{
							answerIds = answerIds +","+ vv;
						}
					}
					// Each piece was added with a leading comma, so the first character is
					// dropped: entries "12" and "15" give ",12,15", then "12,15". Square brackets
					// are removed afterwards.
					if (answerIds.length() > 0) {
						answerIds = answerIds.substring(1);
					}
					tt.put("answerIDs", answerIds.replace("[", "").replace("]", ""));
					array.put(tt);
				}
				list.add(new BasicNameValuePair("json", array.toString()));
			} catch (Exception ex) {
				ex.printStackTrace();
				dismissLoading();
				Toast.makeText(activity, "提交失败，请重试", Toast.LENGTH_SHORT).show();
				submitting = false;
				return;
			}
			// Request code 1025 sends the reply through onResult to handleSubmitResult.
			http.postForm("http://app.coursehost.example:8090/webapi/cs/savecourseexam", list,1025);
		} else {
			dismissLoading();
			Toast.makeText(activity, activity.getResources().getString(R.string.exam_info),Toast.LENGTH_SHORT).show();
			submitting = false;
		}
	}

	/*************** 计时器 ***************/
	int remainingSeconds = 0;// 剩余秒数
	
	private int spareTotal = 0; 

	/**
	 * Each tick runs on countdownHandler and schedules the next one, so a tick that does not
	 * re-post ends the chain.
	 */
	final class CountdownTask implements Runnable {

		/** 每过一秒更新一次剩余时间，时间到则自动交卷 */
		@Override
		public final void run() {

			// While a submit is in flight, the tick returns without re-posting; resumeCountdown
			// restarts the chain if the submit fails.
			if(submitting){// 正在提交
				return ;
			}
			
			// The time is shown before it is decremented, so a start of 1800 shows 1800 down to 0,
			// and the tick that finds -1 submits. That tick never re-posts, and in answer mode it
			// submits nothing.
			if (remainingSeconds < 0) {// 考试时间到 
				
				if(!isAnswerMode()){ // 查看考题答案的时候不进行提交
					
					hideNext();
					
					// 提交
					submitExam();
					
				}
				
				
			} else {// 考试时间正常,更新并显示时间
		
				String remainTime = TimeUtils.formatDuration(remainingSeconds);
				
				String leftTime= String.format(activity.getResources().getString(R.string.examingleft),remainTime); // 在标题显示剩余时间
				setTitleText(leftTime);
				
				remainingSeconds--;
				
				countdownHandler.postDelayed(this, 1000L);
			}

		}
		
	}

	/**
	 * Removes any pending tick so the countdown cannot run or auto-submit after the activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		countdownHandler.removeCallbacks(timerTask);
		super.onDestroy();
	}
	
}
