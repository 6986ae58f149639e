/*
 * Shows the outcome of a submitted exam from AppState.answerResults. The grid has one cell per
 * result with its flag and score, and the overall score out of 100 is the share of results whose
 * flag is 1. Nothing is fetched here, so onResult does nothing, and the back key leaves through
 * finishWithResult.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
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
import java.util.Iterator;
import java.util.List;

public class ExamScoreActivity extends ExamBaseActivity implements
    HttpRequester.ResultCallback {
    
    private GridView gridView;
    
    private TextView scoreText;
    
    private ScoreAdapter adapter;
    
    private List scoreItems = new ArrayList();
    
    private Activity activity;

    String examId = "";
    
    @Override
    public final List getItems() {
        return null;
    }

    @Override
    public final void onResult(final String result, final int requestCode) {
        
    }
    
    @Override
    public final int getPageIndex() {
        return 0;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.exam_score_activity);
        super.onCreate(savedInstanceState);
        MyApplicationManager.getInstance().addActivity(this);
        MyApplicationManager.getInstance().addPendingId(1012);
        activity = this;
        
        super.setTitleAndNext(R.string.exam_head, R.string.exam_score_history, new ExamScoreButtonClickListener(ExamScoreActivity.this), new ExamScoreHistoryClickListener(this));
        
        scoreText = (TextView) findViewById(R.id.excel_score_score);
        gridView = (GridView) findViewById(R.id.excel_score_item);

        adapter = new ScoreAdapter(activity);
        
        gridView.setAdapter(adapter);
        
        // A missing extras bundle is only logged, and examId stays empty.
        Bundle b = this.getIntent().getExtras();
        try {
            this.examId = b.getString("contentid");
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        
        // count the correctly answered pages
        int allCount = 0;
        for(Iterator<ExamResult> ite = AppState.answerResults.iterator(); ite.hasNext(); ) {
            ExamResult per = ite.next();
            int flag = per.getFlag();
            if( flag == 1 ) { allCount ++; }
            
            // Page ids are shown one-based, so pageID 0 becomes item 1.
            ScoreItem scoreItem = new ScoreItem(per.getPageId()+1, 0, flag, per.getScore());
            scoreItems.add(scoreItem);
        }
        
        // Integer division truncates: 2 correct out of 3 gives 200/3 = 66, and an empty result
        // list gives 0 instead of dividing by zero.
        int score = AppState.answerResults.size() == 0 ? 0 : allCount*100/AppState.answerResults.size();
        this.scoreText.setText(score+"");
        
        adapter.setItems(scoreItems);
        adapter.notifyDataSetChanged();
        
        gridView.setOnItemClickListener(new ExamScoreItemClickListener(ExamScoreActivity.this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is always consumed and handled by finishWithResult; every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;
            finishWithResult();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
