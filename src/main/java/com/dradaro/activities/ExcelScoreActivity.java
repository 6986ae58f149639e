/*
 * Shows exam results as a grid of ScoreItem cells with a headline number in the excel_score_score
 * view. onCreate builds the cells from the shared AppState.answerResults list and shows the
 * percentage of entries whose flag is 1. onResult can rebuild the grid from a server response
 * (request code 1016); the headline then becomes the sum of the scores of entries whose result is
 * 1. The back key leaves through finishWithResult.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.adapter.ScoreAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.ExamResult;
import com.dradaro.model.ScoreItem;
import com.dradaro.services.MyApplicationManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExcelScoreActivity extends BaseCommonActivity implements com.dradaro.net.HttpRequester.ResultCallback {

    private List scores;
    private com.dradaro.adapter.ScoreAdapter adapter;
    private TextView scoreText;
    private GridView gridView;
    private String contentId = "";
    private Activity hostActivity;

    public ExcelScoreActivity() {
        scores = new ArrayList();
    }

    /**
     * Writes the given number into the headline view; callers pass either a percentage or a summed
     * score.
     */
    private void onSelect(int i) {
        scoreText.setText((new StringBuilder()).append(i).toString());
    }

    @Override
    public final void onResult(String result, int requestCode) {

        switch (requestCode) {
            case 1016:
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 0) {
                        JSONArray ret = json.getJSONArray("result");
                        int j = 0;
                        // Replaces the list rather than appending to it, so the grid shows only
                        // this response.
                        scores.clear();
                        for (int i = 0; i < ret.length(); i++) {
                            JSONObject item = ret.getJSONObject(i);
                            int score = item.getInt("score");
                            int flag = item.getInt("result");
                            if (flag == 1) {
                                // j accumulates the scores of entries with result 1; e.g. scores
                                // 5, 3, 2 with results 1, 0, 1 give 7.
                                j += score;
                            }
                            // Cells are numbered from 1 by their position in the response.
                            ScoreItem betterScoreItem = new ScoreItem(i + 1, item.getInt("problemID"), flag, score);
                            scores.add(betterScoreItem);
                            // Called on every iteration, so the headline ends on the full total.
                            onSelect(j);
                        }
                        adapter.setItems(scores);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ExcelScoreActivity.this, json.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.excel_score_activity);
        super.onCreate(savedInstanceState);
        MyApplicationManager.getInstance().addActivity(this);
        MyApplicationManager.getInstance().addPendingId(Integer.valueOf(1006));
        hostActivity = this;

        Bundle extras = getIntent().getExtras();
        try {
            contentId = extras.getString("contentid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        scoreText = (TextView) findViewById(R.id.excel_score_score);
        gridView = (GridView) findViewById(R.id.excel_score_item);
        adapter = new ScoreAdapter(hostActivity);
        gridView.setAdapter(adapter);

        setBackButton(R.string.excel_head, new ExcelScoreButtonClickListener(this));
        // Here j counts entries flagged 1, not their scores.
        int j = 0;

        for (int i = 0; i < AppState.answerResults.size(); i++) {
            ExamResult item = (ExamResult) AppState.answerResults.get(i);
            int result = item.getFlag();
            if (result == 1) {
                j += 1;
            }
            // Page ids are shown 1-based, and ExamResult carries no problem id, so 0 is passed.
            ScoreItem betterScoreItem = new ScoreItem(item.getPageId() + 1, 0,  result, item.getScore());
            scores.add(betterScoreItem);

        }

        // Integer percentage, with 0 for an empty list to avoid dividing by zero; e.g. 7 flagged
        // out of 9 gives 700 / 9 = 77.
        onSelect(AppState.answerResults.size() == 0 ? 0 : j * 100 / AppState.answerResults.size());
        adapter.setItems(scores);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new com.dradaro.activities.ExcelScoreItemClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishWithResult instead of the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
