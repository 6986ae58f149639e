/*
 * Shows the list of topics and reloads it when a tab is chosen or when a new topic comes back as
 * added. loadTopics picks an endpoint from AppState.topicTab and posts under request 2001.
 * onResult turns each JSON item into a MemberProfile, refills topics and refreshes the adapter. A
 * RESULT_OK from request 2006 carrying addflag "true" starts another load. Because the chosen tab
 * is kept in AppState, it lasts beyond this activity.
 */
package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseTopicHeadActivity;
import com.dradaro.adapter.TopicListAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.MemberProfile;
import com.dradaro.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讨论
 */
@SuppressLint("HandlerLeak")
public class TopicMainActivity extends BaseTopicHeadActivity implements HttpRequester.ResultCallback 
{
    private static Context activityInstance;
    
    private ListView topicList;
    TopicListAdapter topicAdapter;

    /**
     * A single list that is cleared and refilled on each successful reply and then passed to the
     * adapter again.
     */
    private List topics = new ArrayList();

    private Button newTopicButton;
    EditText newTitleEdit;

    private void loadTopics() {
        
        HttpRequester requester = new HttpRequester(this);
        List pairs = new ArrayList();
        String url = "http://app.campus.example:8090/eduweb/ds/getalltopic";
        // Index 5 switches to the per-user endpoint and sends userid; any other tab posts with no
        // parameters.
        if(AppState.topicTab == 5)
        {
            pairs.add(new BasicNameValuePair("userid",AppState.userId));
            url = "http://app.campus.example:8090/eduweb/ds/getusertopic";
        }
        // Request code 2001 is the only one that onResult handles.
        requester.postForm(url, pairs, 2001);
    }

    @Override
    protected final void onTabSelected(Integer index) {
        // The tab is stored before loading because loadTopics reads AppState.topicTab, not the
        // argument.
        AppState.topicTab = index;
        loadTopics();
    }

    @Override
    public void onResult(String json, int result_id) {
        switch (result_id) {
            case 2001:
                try {

                    JSONObject obj = new JSONObject(json);
                    int code = obj.getInt("code");
                    JSONArray items = null;
                    JSONObject item = null;

                    // On a non-zero code the list already shown stays as it is and only the server
                    // message appears.
                    if (code == 0) // 读取成功
                    {
                        items = obj.getJSONArray("result");
                        topics.clear();

                        // A missing field in any item throws, which skips setItems and
                        // notifyDataSetChanged for this reply.
                        for (int i = 0; i < items.length(); i++) {
                            item = items.getJSONObject(i);

                            // MemberProfile fields carry topic data: avatar holds the poster id,
                            // signature the poster name, gender the reply count and location the
                            // topic time, so whatever displays these items has to read them with
                            // this mapping.
                            MemberProfile topic = new MemberProfile();
                            topic.setId(Integer.valueOf(item.getInt("topicID")));
                            topic.setTitle(item.getString("title"));
                            topic.setContent(item.getString("content"));
                            topic.setAvatar(item.getString("topicer"));
                            topic.setSignature(item.getString("topicerName"));
                            topic.setGender(Integer.valueOf(item.getInt("replyCount")));
                            topic.setLocation(item.getString("topicTime"));
                            
                            topics.add(topic);
                        }

                        topicAdapter.setItems(topics);
                        topicAdapter.notifyDataSetChanged();
                        
                    } else {
                        Toast.makeText(TopicMainActivity.this, obj.getString("result"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2006:
                    // Reloads only when the returned intent has addflag "true", which
                    // TopicItemNewActivity sets when it finishes successfully.
                    if (data.getStringExtra("addflag").equals("true")) 
                    {
                        loadTopics();
                    }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature has to be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.topic_activity);
        super.onCreate(savedInstanceState);
        
        activityInstance = this;
        
        topicList = (ListView)findViewById(R.id.topic_listview);
        topicList.setCacheColorHint(0);
        newTopicButton = (Button)findViewById(R.id.btn_topic_new);
        newTitleEdit = (EditText)findViewById(R.id.text_topic_new_title);
        
        super.selectTab(R.id.main_tab_topic);
        topicAdapter = new TopicListAdapter(this);
        topicList.setAdapter(topicAdapter);
        
        //设置事件处理
        topicList.setOnItemClickListener(new TopicMainItemClickListener(this));
        newTopicButton.setOnClickListener(new TopicMainAddListener(this));
        
        super.selectTab4(Integer.valueOf(AppState.topicTab));
        // The first load uses the stored tab, which UserLoginActivity resets to 4 at each login
        // screen creation.
        loadTopics();
        
    }
}
