/*
 * Lists past exam scores for one course content. onCreate reads the contentid extra and posts it
 * with the user id and class id. The reply, with request code 1016, becomes HistoryRecord items of
 * id, score and examTime shown through HistoryAdapter. A failed reply shows the server's message
 * and leaves the list as it was.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.ExamBaseActivity;
import com.dradaro.adapter.HistoryAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.HistoryRecord;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamScoreHistoryActivity extends ExamBaseActivity implements
        HttpRequester.ResultCallback {
    
    private HistoryAdapter adapter;
    
    private ListView historyList;
    
    private List records = new ArrayList();
    
    private String contentId = "";
    
    private Activity activity;
    
    @Override
    public final List getItems() {
        return null;
    }
    
    @Override
    public final void onResult(final String result, final int requestCode) {
        // Only request code 1016 is handled; any other code is ignored.
        switch (requestCode) {
            case 1016:
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 0) {
                        
                        JSONArray medias = json.getJSONArray("result");
                        // The list is cleared before it is refilled, so a repeated reply does not
                        // duplicate records. setItems runs only after the loop, so a parse error
                        // partway through leaves the adapter on its previous items.
                        records.clear();
                        for( int index = 0; index < medias.length(); index ++ ) {
                            JSONObject temp = medias.getJSONObject(index);
                            
                            HistoryRecord record = new HistoryRecord(temp.getInt("id"), 
                                    temp.getInt("score"), temp.getString("examTime"));
                            records.add(record);
                        }
                        
                        adapter.setItems(records);
                        adapter.notifyDataSetChanged();
                        
                    } else {
                        Toast.makeText(activity, json.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                } catch (final Exception e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }
    
    @Override
    public final int getPageIndex() {
        return 0;
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.exam_score_history_activity);
        super.onCreate(savedInstanceState);
        MyApplicationManager.getInstance().addActivity(this);
        MyApplicationManager.getInstance().addPendingId(1012);
        activity = this;
        
        // Without extras the error is logged and contentId stays empty, but it is still sent in
        // the request below.
        Bundle b = this.getIntent().getExtras();
        try {
            this.contentId = b.getString("contentid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        super.setTitleAndBack(R.string.exam_head, new ExamScoreHistoryCloseClickListener(ExamScoreHistoryActivity.this));
        
        historyList = (ListView) findViewById(R.id.lvData);
        adapter = new HistoryAdapter(activity);
        
        historyList.setAdapter(adapter);
        
        // The request goes out once per creation, and its reply returns through onResult with code
        // 1016.
        HttpRequester requester = new HttpRequester(ExamScoreHistoryActivity.this);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("phaseContextID", contentId+""));
        pairs.add(new BasicNameValuePair("userId", AppState.userId));
        pairs.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId()+""));
        requester.postForm("http://app.exam-service.example:8090/examwb/cs/getcourseexamscorehis", pairs, 1016);
    }
}
