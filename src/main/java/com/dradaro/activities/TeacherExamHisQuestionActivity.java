/*
 * Shows one question of a past class exam at a time, with its options and its correct-answer rate.
 * onCreate reads the exam paper id and starting index from the intent and requests the questions
 * as 7010. The reply refills AppState.examQuestions and calls showQuestion. showQuestion draws the
 * question at currentIndex, choosing plain options or fill-in parts by question type, and reads
 * that index's rate from AppState.questionCorrectRates. getItems and getPageIndex hand the list
 * and the current index to the base class.
 */
package com.dradaro.activities;

import android.content.Context;
import android.os.Bundle;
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
import com.dradaro.model.Option;
import com.dradaro.model.RankedEntry;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherExamHisQuestionActivity extends ExamBaseActivity implements
		HttpRequester.ResultCallback {
	Context context;
	private TextView questionNumber;
	private LinearLayout titleLayout;
	private ListView listView;
	private TextView prevButton;
	TextView nextButton;
	private TextView pageText;
	private TextView answerRateText;
	private AnswerAdapter answerAdapter;
	private ExamPageBuilder pageBuilder;

	List questions = new ArrayList(); // RankedEntry
	/**
	 * Index into questions of the question on screen; it stays 0 until the intent's index is read.
	 */
	int currentIndex = 0;
	private int pagerId = 0;

	@Override
	public final List getItems() {
		return questions;
	}

	@Override
	public final void onResult(String result, int requestId) {
		switch (requestId) {
		case 7010: {
			// The inner catch takes JSON errors; the outer one takes anything else, such as a
			// failure inside showQuestion.
			try {
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 0) {
						JSONArray array = json.getJSONArray("result");
						// The shared examQuestions is emptied and refilled. questions points at the
						// same list, so other users of examQuestions see the new questions.
						AppState.examQuestions.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);

							RankedEntry entry = new RankedEntry(
									jo.getInt("problemID"),
									jo.getString("problem"),
									jo.getInt("problemType"));

							// Each subitem becomes an Option of answer id, content and fill-blank
							// code, kept in reply order.
							List options = new ArrayList();
							JSONArray optionsa = jo.getJSONArray("subitems");
							for (int j = 0; j < optionsa.length(); j++) {
								JSONObject opt = optionsa.getJSONObject(j);
								options.add(new Option(Integer.valueOf(opt
										.getInt("answerID")), opt
										.getString("content"), opt
										.getString("fillBlankCode")));
							}
							entry.setItems(options);
							AppState.examQuestions.add(entry);
						}
						questions = AppState.examQuestions;
						// Renders the question at the index from the intent; an index beyond the
						// new list throws and lands in the outer catch.
						showQuestion();
					} else {
						Toast.makeText(this, json.getString("result"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.teacher_exam_step3_question_activity);
		super.onCreate(savedInstanceState);
		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(
				Integer.valueOf(6009));

		context = this;
		pageBuilder = new ExamPageBuilder(this, this);
		this.setTitleAndBack(R.string.step4title,
				new TeacherExamHisQuestionBackListener(this));

		questionNumber = (TextView) findViewById(R.id.course_choice_id);

		questionNumber = (TextView) findViewById(R.id.course_choice_id);
		View headerView = getLayoutInflater().inflate(
				R.layout.exam_list_head, null);

		titleLayout = (LinearLayout) headerView
				.findViewById(R.id.course_choice_title);
		listView = (ListView) findViewById(R.id.course_choice_listitem_item);
		listView.addHeaderView(headerView);
		View footerView = getLayoutInflater().inflate(
				R.layout.exam_list_foot1, null);
		listView.addFooterView(footerView);
		
		prevButton = (TextView) footerView.findViewById(R.id.btn_prev);
		nextButton = (TextView) footerView.findViewById(R.id.btn_next);
		pageText = (TextView) footerView.findViewById(R.id.txt_choice_page);
		answerRateText = (TextView) footerView.findViewById(R.id.tvAnswerRate);
		questions = AppState.examQuestions;

		// 上一题/下一题按钮显示设置
		if (currentIndex + 1 == questions.size()) {
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}

		// 获取上一页传递过来的值
		Bundle bundle = this.getIntent().getExtras();
		try {
			// Bundle.getInt returns 0 for a missing key; a null bundle throws, is caught, and both
			// values stay 0.
			pagerId = bundle.getInt("pagerid");
			currentIndex = bundle.getInt("index");
		} catch (Exception e) {
			e.printStackTrace();
		}

		prevButton.setOnClickListener(new TeacherExamHisQuestionPrevListener(this) );
		nextButton.setOnClickListener(new TeacherExamHisQuestionNextListener(this) );

		HttpRequester http = new HttpRequester(context);

		List params = new ArrayList();

		params.add(new BasicNameValuePair("classExamPaperId", "" + pagerId));
		// AppState.teacherCourse must be non-null here.
		params.add(new BasicNameValuePair("classId", "" + AppState.teacherCourse.getClassId()));
		http.postForm("http://app.example:8090/service/cs/getclassexamquestion", params,
				7010);
	}

	/**
	 * Requires questions to hold an entry at currentIndex.
	 */
	final void showQuestion() {
		pageText.setText((currentIndex + 1) + "/" + questions.size()); // 设置分页显示

		questionNumber.setText((currentIndex + 1) + ".  ");

		RankedEntry rankedEntry = (RankedEntry) questions.get(currentIndex);
		// getScore() is read as the question type: types 1 to 3 show a list of options, with 2
		// marked as multiple choice, and types 4 and 5 are fill-in questions.
		int type = rankedEntry.getScore();
		String question = rankedEntry.getLabel();

		String suffix = "";
		if (type == 2)
			suffix = "[多选]";
		// The title area is rebuilt on every call; for any other type it stays empty.
		titleLayout.removeAllViewsInLayout();
		if (type == 2 || type == 1 || type == 3) {
			pageBuilder.addTextView(titleLayout, question + suffix);
		}

		if (type == 1 || type == 2 || type == 3) {

			Integer answerType = rankedEntry.getPosition();
			List options = rankedEntry.getItems();
			// With no options the list keeps the adapter it already had.
			if (options != null && options.size() > 0) {
				answerAdapter = new AnswerAdapter(this, options, type,
						answerType, currentIndex);
				listView.setAdapter(answerAdapter);
			}
		} else if (type == 4 || type == 5) {
			listView.setAdapter(null);
			// The question text is split at each bracketed marker, so "A[marker]B" gives two parts
			// around the blank.
			String[] parts = question.split("\\[\u586b\u7a7a\u9898\\]");

			// split drops trailing empty strings, so a question made only of markers yields no
			// parts and is shown as plain text.
			if (parts.length > 0) {
				pageBuilder.addQuestionParts(titleLayout, parts,
						rankedEntry.getItems());
			} else {
				pageBuilder.addTextView(titleLayout, question + suffix);
			}
		}

		if (currentIndex + 1 == questions.size()) {
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}
		// questionCorrectRates must hold a Float for every question index. A missing entry fails on
		// unboxing.
		float answerRate = (Float) AppState.questionCorrectRates.get(currentIndex);
		String arrstr;
		String val;
		// Rates other than 1 get one decimal: 0.456 gives 45.6%. Exactly 1 is printed as 100%
		// rather than 100.0%.
		if (answerRate != 1.0F) {
			DecimalFormat df = new DecimalFormat(".0");
			val = df.format(answerRate * 100F);
			arrstr = (new StringBuilder(String.valueOf(val))).append("%")
					.toString();
		} else {
			arrstr = (new StringBuilder(String.valueOf("100"))).append("%")
					.toString();
		}
		// The percent text fills the placeholder of the step4questionstr resource.
		answerRateText.setText(String.format(context.getResources().getString(
				R.string.step4questionstr), arrstr));
	}

	@Override
	public final int getPageIndex() {
		return currentIndex;
	}
}
