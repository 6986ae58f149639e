/*
 * Shows the results that ExamGateActivity stored in AppState.answerResults. Each result with flag
 * 1 counts as correct, and each becomes a ScoreItem in the grid. The overall score is the integer
 * percentage of correct results.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.activities.base.ExamBaseActivity;
import com.dradaro.adapter.ScoreAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.ExamResult;
import com.dradaro.model.ScoreItem;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;

import java.util.ArrayList;
import java.util.List;

public class ExamGateScoreActivity extends ExamBaseActivity implements HttpRequester.ResultCallback{

	private TextView scoreText;
	private GridView scoreGrid;
	private ScoreAdapter scoreAdapter;
	/** 存放GridView数据 */
	private List scoreItems = new ArrayList();
	private Activity activity;

	@Override
	public final List getItems() {
		return null;
	}

	@Override
	public final void onResult(String result, int requestCode) {
		
	}

	@Override
	public final int getPageIndex() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.exam_gate_score_activity);
		super.onCreate(savedInstanceState);
		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(Integer.valueOf(1012));
		activity = this;
		super.setTitleAndNext(R.string.stephisscoretitle, R.string.excel_score_finish, new ExamGateScoreDoneClickListener(this), new ExamGateScoreCloseClickListener(this));
		scoreText = (TextView) findViewById(R.id.excel_score_score);
		scoreGrid = (GridView) findViewById(R.id.excel_score_item);
		
		scoreAdapter = new ScoreAdapter(this.activity);
		scoreGrid.setAdapter(this.scoreAdapter);
		int answerRigth = 0;
		for (Object obj : AppState.answerResults) {
			ExamResult result = (ExamResult) obj;
			int score = result.getFlag();
			if(score==1){
				answerRigth++;
			}
			/**判断做题情况*/
			ScoreItem examscoreitem = new ScoreItem(result.getPageId()+1, 0, score, result.getScore());
			scoreItems.add(examscoreitem);
		}
		// Integer division truncates; for example, 7 correct of 9 gives 700/9 = 77. An empty
		// result list gives 0 instead of dividing by zero.
		int answerScore = AppState.answerResults.size() == 0 ? 0 : answerRigth * 100/(AppState.answerResults.size());
		
		scoreText.setText(answerScore+"");
		this.scoreAdapter.setItems(this.scoreItems);
		this.scoreAdapter.notifyDataSetChanged();

		scoreGrid.setOnItemClickListener(new ExamGateScoreItemClickListener(this));

	}
}
