/*
 * Previews the generated exam questions one at a time. onCreate takes the shared
 * AppState.examQuestions list and builds a list view with a header for the question text and a
 * footer for the prev/next buttons and page indicator. It then renders the question at
 * currentIndex. showQuestion uses each entry's score value as the question type, choosing option
 * rows for types 1–3 or inline blank parts for types 4–5. getPageIndex and getItems expose the
 * position and the list to ExamBaseActivity.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.activities.base.ExamBaseActivity;
import com.dradaro.adapter.AnswerAdapter;
import com.dradaro.config.AppState;
import com.dradaro.image2.ExamPageBuilder;
import com.dradaro.model.RankedEntry;
import com.dradaro.net.HttpRequester.ResultCallback;
import com.dradaro.services.MyApplicationManager;

import java.util.ArrayList;
import java.util.List;

public class TeacherExamStep4Activity extends ExamBaseActivity implements
		ResultCallback {

	private TextView questionNumberText;

	private ListView optionListView;

	private TextView prevButton;

	TextView nextButton;

	private TextView pageIndicator;

	private LinearLayout titleLayout;

	private ExamPageBuilder questionRenderer;

	Activity activity;

	private AnswerAdapter questionAdapter;

	private String emptyText = "";

	/**
	 * Reassigned in onCreate to the AppState list itself, not a copy, so both names refer to the
	 * same list.
	 */
	List questions = new ArrayList();

	/**
	 * Zero-based index of the shown question; showQuestion reads it to pick and number the
	 * question.
	 */
	int currentIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.teacher_exam_step4_activity);
		super.onCreate(savedInstanceState);
		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(6005);
		activity = this;
		questionRenderer = new ExamPageBuilder(this, this);

		super.setTitleAndNext(R.string.step4title, R.string.finish,
				new TeacherExamStep4BackListener(this),
				new TeacherExamStep4HomeListener(this));

		this.questionNumberText = (TextView) this
				.findViewById(R.id.course_choice_id);
		this.optionListView = (ListView) this
				.findViewById(R.id.course_choice_listitem_item);

		LayoutInflater inc = getLayoutInflater();
		View headContainer = inc.inflate(R.layout.exam_list_head, null);
		this.titleLayout = (LinearLayout) headContainer
				.findViewById(R.id.course_choice_title);

		// The header and footer are added before any adapter is set on the list.
		this.optionListView.addHeaderView(headContainer);
		View footContainer = inc.inflate(R.layout.exam_list_foot, null);
		this.optionListView.addFooterView(footContainer);

		this.prevButton = (TextView) footContainer.findViewById(R.id.btn_prev);
		this.nextButton = (TextView) footContainer.findViewById(R.id.btn_next);
		this.pageIndicator = (TextView) footContainer
				.findViewById(R.id.txt_choice_page);

		questions = AppState.examQuestions;

		// With a single question, next is hidden from the start; showQuestion repeats the same
		// check on every render.
		if (currentIndex + 1 == questions.size()) {
			this.nextButton.setVisibility(View.INVISIBLE);
		} else {
			this.nextButton.setVisibility(View.VISIBLE);
		}

		this.prevButton
				.setOnClickListener(new TeacherExamStep4PrevListener(this));

		this.nextButton
				.setOnClickListener(new TeacherExamStep4NextListener(this));

		showQuestion();
	}

	/**
	 * Display numbers are 1-based: index 2 of 5 questions shows "3/5" and "3.  ".
	 */
	final void showQuestion() {
		pageIndicator.setText((currentIndex + 1) + "/" + questions.size());
		this.questionNumberText.setText((currentIndex + 1) + ".  ");

		RankedEntry section = (RankedEntry) questions.get(currentIndex);

		// getScore holds the question type here. Types 1, 2 and 3 render option rows, and types 4
		// and 5 render inline blanks. Type 2 also appends a multi-select marker to the title.
		int score = section.getScore();
		String blank = "";
		String text = section.getLabel();
		if (score == 2) {
			blank = "[多选]";
		}

		// Clears the previous question's header content before the new one is added.
		this.titleLayout.removeAllViewsInLayout();
		if (score == 2 || score == 1 || score == 3) {
			this.questionRenderer.addTextView(this.titleLayout, text + blank);
		}

		if (score == 1 || score == 2 || score == 3) {
			Integer sectionID = section.getPosition();
			List answers = section.getItems();

			if (answers != null && answers.size() > 0) {
				questionAdapter = new AnswerAdapter(this, answers, score,
						sectionID, currentIndex);
				optionListView.setAdapter(questionAdapter);
			}
		} else if (score == 4 || score == 5) {
			// The option list is emptied so the blanks appear only in the header.
			optionListView.setAdapter(null);

			// Splits the text around each fill-in-blank span whose code is one word character. For
			// example, "A <span…>x</span> B" gives the two parts "A " and " B", which
			// addQuestionParts lays out together with the section items.
			String[] seps = text
					.split("<span\\s+class=[\",']fillinblank[\",']\\s+fillinblankcode=[\",']\\w[\",'].*?>.+?</span>");
			int partCount = seps.length;

			// split drops trailing empty strings, so text made of a single blank span gives zero
			// parts and falls back to a plain text view.
			if (partCount > 0) {
				this.questionRenderer.addQuestionParts(this.titleLayout, seps,
						section.getItems());
			} else {
				this.questionRenderer.addTextView(this.titleLayout, text
						+ blank);
			}
		}

		// Next is hidden on the last question, so the index cannot move past the end.
		if (currentIndex + 1 == questions.size()) {
			this.nextButton.setVisibility(View.INVISIBLE);
		} else {
			this.nextButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final int getPageIndex() {
		return currentIndex;
	}

	@Override
	public final List getItems() {
		return questions;
	}

	@Override
	public final void onResult(String content, int type) {
	}
}
