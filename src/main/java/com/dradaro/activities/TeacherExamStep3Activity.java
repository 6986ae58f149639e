/*
 * Drives the third exam-setup screen, where a teacher enters the exam name, duration, score and
 * start time, then publishes the exam. onCreate wires the fields and listeners and sets the paper
 * buttons from AppState.examPaperGenerated. When AppState.teacherCourse is set, it also posts a
 * request tagged 7005, and the reply fills classList with invite-code/class-name pairs.
 * publishExam checks the fields, totals per-lesson question counts from
 * AppState.selectedExamLessons and posts the exam tagged 7006, and onResult routes both replies by
 * that tag. A successful 7006 reply marks the paper generated, replaces AppState.examQuestions and
 * opens TeacherExamStep4Activity.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.adapter.SpinnerAdapter.OnSelectListener;
import com.dradaro.config.AppState;
import com.dradaro.model.BoxMetrics;
import com.dradaro.model.KeyValuePair;
import com.dradaro.model.Option;
import com.dradaro.model.RankedEntry;
import com.dradaro.net.HttpRequester;
import com.dradaro.net.HttpRequester.ResultCallback;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.views.TimeSelectPopup;
import com.dradaro.views.SpinnerPopup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherExamStep3Activity extends BaseCommonActivity implements OnSelectListener,
		ResultCallback {

	/**
	 * Static reference to the most recently created instance, set in onCreate before any request
	 * is sent; it serves as the Context for every HttpRequester and for the step-4 intent.
	 */
	static Context currentActivity;

	EditText startTimeInput;

	EditText examNameInput;

	EditText scoreInput;

	EditText durationInput;

	private SpinnerPopup classDialog;

	/**
	 * Holds KeyValuePair entries of invite code and class name from the 7005 reply; it is cleared
	 * before each refill, so a repeated reply replaces the entries instead of adding to them.
	 */
	private List classList = new ArrayList();

	private TextView showPaperButton;

	private TextView finishPaperButton;

	/**
	 * Static copy of the same instance, used by pickStartTime as the host of the time popup.
	 */
	static Activity activity;

	/**
	 * Builds a new SpinnerPopup from the current classList contents on every call and registers
	 * this activity as its select listener.
	 */
	private void showClassDialog() {
		classDialog = new SpinnerPopup(this);
		classDialog.setItems(classList);
		classDialog.setOnSpinnerSelectListener(this);
	}

	@Override
	public final void onSelect(int which) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, because window features must be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.teacher_exam_step3_activity);
		super.onCreate(savedInstanceState);
		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(6005);
		currentActivity = this;
		activity = this;
		super.setHeader(R.string.prevstep, R.string.examsetexaminfo,
				R.string.publishexam, new TeacherExamStep3BackListener(this),
				new TeacherExamStep3ActionListener(this));

		this.durationInput = (EditText) this.findViewById(R.id.etExamDuration);
		this.startTimeInput = (EditText) this
				.findViewById(R.id.etExamStartTime);
		this.examNameInput = (EditText) this.findViewById(R.id.etExamName);
		this.scoreInput = (EditText) this.findViewById(R.id.etExamScore);

		this.showPaperButton = (TextView) this
				.findViewById(R.id.tvExamPaperShwo);
		this.finishPaperButton = (TextView) this
				.findViewById(R.id.tvExamPaperFinish);

		// Runs before the 7005 reply can arrive, so this first popup is built from an empty list;
		// onResult builds it again once the list is filled.
		showClassDialog();

		super.selectTab(R.id.main_tab_teacher);
		// Must run after both paper TextViews are looked up, since it sets their visibility.
		refreshPaperButtons();

		startTimeInput
				.setOnFocusChangeListener(new TeacherExamStep3FocusListener(
						this));

		startTimeInput
				.setOnClickListener(new TeacherExamStep3RefreshListener(this));
		showPaperButton
				.setOnClickListener(new TeacherExamStep3ShowListener(this));

		finishPaperButton
				.setOnClickListener(new TeacherExamStep3HomeListener(this));
		// Without a selected course no class list is requested, and classList stays empty.
		if (AppState.teacherCourse != null) {
			HttpRequester requester = new HttpRequester(currentActivity);
			List params = new ArrayList();
			params.add(new BasicNameValuePair("userId", AppState.userId));
			params.add(new BasicNameValuePair("courseId", ""
					+ AppState.teacherCourse.getCourseId()));

			requester
					.postForm(
							"http://app.server.example:8090/eduweb/cs/getcourseinvitedcode",
							params, 7005);
		}

	}

	@Override
	public final void onResult(String content, int type) {
		// type is the tag given to postForm, so it tells which request this reply answers.
		switch (type) {
		case 7005:
			try {
				JSONObject jsonObj = new JSONObject(content);
				int resultCode = jsonObj.getInt("code");
				// Code 0 means success; any other code shows the server's result field as a toast.
				if (resultCode == 0) {
					JSONArray result = jsonObj.getJSONArray("result");

					classList.clear();
					KeyValuePair pair;
					// Keeps server order: a result array of two objects yields two pairs, at index
					// 0 and 1.
					for (int i = 0; i < result.length(); i++) {
						JSONObject item = result.getJSONObject(i);
						pair = new KeyValuePair(
								item.getString("invitedCode"), item
										.getString("className"));
						classList.add(pair);
					}
					showClassDialog();
				} else {
					Toast.makeText(this, jsonObj.getString("result"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				showToast("保存课堂测验错误");
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 7006:
			try {
				JSONObject jsonObj = new JSONObject(content);
				int resultCode = jsonObj.getInt("code");
				if (resultCode == 0) {
					// The flag is set before refreshPaperButtons so that call shows the
					// show/finish buttons and hides the header's next control.
					AppState.examPaperGenerated = true;
					refreshPaperButtons();

					JSONArray result = jsonObj.getJSONArray("result");
					// The questions are stored in AppState before openStep4, because step 4 reads
					// AppState.examQuestions in its onCreate.
					parseQuestions(result);

					openStep4();
				} else {
					Toast.makeText(this, jsonObj.getString("result"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces AppState.examQuestions with one RankedEntry per question (id, text, type), each
	 * holding Options built from its subitems. A malformed entry stops the loop, so the questions
	 * parsed before it stay in the list.
	 */
	private static void parseQuestions(JSONArray json) {
		try {
			AppState.examQuestions.clear();
			for (int i = 0; i < json.length(); i++) {
				JSONObject question = json.getJSONObject(i);
				RankedEntry section = new RankedEntry(question
						.getInt("problemID"), question.getString("problem"),
						question.getInt("problemType"));

				List items = new ArrayList();
				JSONArray option = question.getJSONArray("subitems");
				for (int j = 0; j < option.length(); j++) {
					JSONObject answer = option.getJSONObject(j);

					Option listItem = new Option(answer.getInt("answerID"),
							answer.getString("content"), answer
									.getString("fillBlankCode"));

					items.add(listItem);
				}
				section.setItems(items);
				AppState.examQuestions.add(section);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches between two layouts. Once a paper is generated, the show/finish buttons appear and
	 * the header's next control is made INVISIBLE, which keeps its space. Otherwise both buttons
	 * are GONE and next is visible.
	 */
	private void refreshPaperButtons() {

		if (AppState.examPaperGenerated) {
			showPaperButton.setVisibility(View.VISIBLE);
			finishPaperButton.setVisibility(View.VISIBLE);
			super.setNextVisibility(View.INVISIBLE);

		} else {
			finishPaperButton.setVisibility(View.GONE);
			showPaperButton.setVisibility(View.GONE);
			super.setNextVisibility(View.VISIBLE);
		}
	}
	
	final void openStep4() {
		Intent intent = new Intent(currentActivity,
				TeacherExamStep4Activity.class);

		startActivity(intent);
	}

	/**
	 * Checks the inputs in order (duration, score, then name) and returns at the first failure
	 * after a toast, so nothing is sent. With no selected course it returns silently.
	 */
	static void publishExam(TeacherExamStep3Activity page) {
		if (AppState.teacherCourse == null) {
			return;
		}
		// The -1 starting value means an empty or non-numeric field stays negative, so the check
		// below rejects it; for example, both "0" and "abc" stop here.
		int duration = -1;
		try {
			duration = Integer.valueOf(page.durationInput.getText().toString());
		} catch (Exception e) {
			// not a number; rejected by the check below
		}
		if (duration <= 0) {
			page.showToast("考试时长不能小于等于0");
			return;
		}
		int score = -1;
		try {
			score = Integer.valueOf(page.scoreInput.getText().toString());
		} catch (Exception e) {
			// not a number; rejected by the check below
		}
		if (score <= 0) {
			page.showToast("考试积分不能小于等于0");
			return;
		}
		String examName = page.examNameInput.getText().toString();
		// The start time is not checked and may be sent empty.
		String startTime = page.startTimeInput.getText().toString();
		if (CommonUtil.isEmpty(examName)) {
			page.showToast("考试名称不能为空");
			return;
		}

		// questionCount sums getPageCount over the selected lessons; two lessons with 5 and 3 give
		// examNum 8 and a JSON array of two objects.
		int questionCount = 0;
		String questionCountJson = "";
		try {
			JSONArray phases = new JSONArray();
			for (BoxMetrics phase : (List<BoxMetrics>) AppState.selectedExamLessons) {
				questionCount += phase.getPageCount();
				JSONObject item = new JSONObject();
				// The id sent as phaseDetailID comes from the entry's getHeight value.
				item.put("phaseDetailID", phase.getHeight());
				item.put("questionCount", phase.getPageCount());
				phases.put(item);
			}
			questionCountJson = phases.toString();
		} catch (Exception e) {
			// the exam is still sent, with whatever was collected so far
		}

		HttpRequester requester = new HttpRequester(currentActivity);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userId", AppState.userId));
		params.add(new BasicNameValuePair("courseId", ""
				+ AppState.teacherCourse.getCourseId()));
		params.add(new BasicNameValuePair("examName", examName));
		// Duration and score are sent as the parsed integers, so an input of "045" goes out as 45.
		params.add(new BasicNameValuePair("examLength", String
				.valueOf(duration)));
		params.add(new BasicNameValuePair("examNum", String
				.valueOf(questionCount)));
		params.add(new BasicNameValuePair("classId", ""
				+ AppState.teacherCourse.getClassId()));
		params.add(new BasicNameValuePair("examTime", startTime));
		params.add(new BasicNameValuePair("score", String.valueOf(score)));
		params.add(new BasicNameValuePair("knowledgeQuestionCountJson",
				questionCountJson));
		// Tagged 7006 so onResult handles the reply in its second branch.
		requester.postForm(
				"http://app.server.example:8090/eduweb/cs/saveclassexaminfo",
				params, 7006);
	}

	/**
	 * Opens a TimeSelectPopup seeded with CommonUtil's current date-time and bound to the
	 * start-time field; it uses the static activity as host, so onCreate must have run first.
	 */
	static void pickStartTime(TeacherExamStep3Activity page) {
		String now = CommonUtil.currentDateTime();
		new TimeSelectPopup(activity, now).showFor(page.startTimeInput);
	}
}
