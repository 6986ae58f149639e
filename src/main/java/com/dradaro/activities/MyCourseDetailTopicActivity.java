/*
 * Lists discussion questions for the current course and class one page at a time. loadQuestions
 * posts the current pageIndex under id 1017. onResult appends each returned question to topics as
 * a UserProfile2 and refreshes the adapter, so successive pages accumulate. An activity result
 * with request code 1020 and RESULT_OK clears topics, resets pageIndex to 0 and loads again. An
 * image footer stands in for an empty list and is hidden once a question is present.
 */
package com.dradaro.activities;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.adapter.DiscussionAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.UserProfile2;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseDetailTopicActivity extends ActivityGroup implements
		HttpRequester.ResultCallback {

	/**
	 * Set in onCreate from getLocalActivityManager. Being static, it refers to the most recent
	 * instance.
	 */
	private static LocalActivityManager localActivityManager;
	DiscussionAdapter topicAdapter;
	private ListView topicListView;
	private LinearLayout newTopicButton;
	
	/**
	 * Sends pageIndex as it stands, since this method does not advance it. appType is always 1,
	 * and the reply is handled under id 1017.
	 */
	final void loadQuestions() {
		HttpRequester requester = new HttpRequester(this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("courseId", ""
				+ AppState.currentCourse.getCourseId()));
		nameValuePairs.add(new BasicNameValuePair("page", ""
				+ pageIndex));
		nameValuePairs.add(new BasicNameValuePair("classId", ""
				+ AppState.currentCourse.getClassId()));
		nameValuePairs.add(new BasicNameValuePair("appType", "1"));
		nameValuePairs.add(new BasicNameValuePair("userId", AppState.userId));
		requester.postForm("http://server.example:8090/web/ds/getcoursequestionbyclass",
				nameValuePairs, 1017);
	}

	private ImageView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_course_detail_topic_activity);
		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(1005);
		appContext = this;
		localActivityManager = getLocalActivityManager();
		topicListView = (ListView) findViewById(R.id.course_detail_topic_listview);
		newTopicButton = (LinearLayout) findViewById(R.id.btn_course_detail_topic_new);
		
		// The footer is added before setAdapter, which ListView required for footers on older
		// Android versions. It shows the no-question image until a reply brings at least one
		// question.
		emptyView = new ImageView(this);
		emptyView.setImageResource(R.drawable.no_question);
		topicListView.addFooterView(emptyView);
		
		topicAdapter = new DiscussionAdapter(this);
		topicListView.setAdapter(topicAdapter);
		topicListView
				.setOnItemClickListener(new MyCourseDetailTopicItemClickListener(
						this));
		topicListView
				.setOnScrollListener(new MyCourseDetailTopicScrollListener(this));
		newTopicButton
				.setOnClickListener(new MyCourseDetailTopicNewPostListener(this));

		// The first request goes out with pageIndex still 0.
		loadQuestions();

		try{
			Intent activityIntent=getIntent();
			int conHeight=activityIntent.getIntExtra("containerheight",0);
			int conWeight=activityIntent.getIntExtra("containerweight",0);
		}catch(Exception e){
			e.printStackTrace();
		}

		ListView v1=topicListView;
		int Vheight;
		v1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		Vheight=v1.getMeasuredHeight();
		int Vweight;
		v1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		Vweight=v1.getMeasuredWidth();
		
		
		
	}

	/**
	 * Page number sent with each request. It starts at 0 and is reset to 0 after a 1020 result.
	 */
	int pageIndex=0;
	int questionCount=0;
	/**
	 * Accumulates questions across pages; only the 1020 path in onActivityResult clears it.
	 */
	List<UserProfile2> topics=new ArrayList<>();
	
	@Override
	public void onResult(String result, int id) {
		try {
			switch (id) {
			case 1017:
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						// Each element is appended after earlier pages. questionID goes to minAge,
						// title to street and the HTML content to zipCode, the same getters the
						// reply screen reads from its current question.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray
									.getJSONObject(i);
							UserProfile2 info;
							info = new UserProfile2();
							info.setMinAge(jsonObject2.getInt("questionID"));
							info.setMaxAge(jsonObject2.getInt("courseID"));
							info.setStreet(jsonObject2.getString("title"));
							info.setZipCode(jsonObject2
									.getString("content"));
							info.setCountry(jsonObject2.getString("questioner"));
							info.setPhone(jsonObject2.getString("questionerName"));
							info.setMaxAge(jsonObject2.getInt("courseID"));
							info.setRating(jsonObject2.getInt("replyCount"));
							info.setEmail(jsonObject2.getString("questionTime"));
							info.setRowCount(jsonObject2.getInt("photoFileId"));
							info.setPaddingBottom(jsonObject2.getInt("attentioned"));
							info.setColumnCount(jsonObject2.getInt("attentionNum"));
							info.setPaddingTop(jsonObject2.getInt("reportNum"));
							info.setPaddingLeft(jsonObject2.getInt("reported"));
							info.setPaddingRight(jsonObject2.getInt("goodStatus"));
							topics.add(info);
						}
						// The footer image is hidden as soon as the list holds at least one
						// question.
						if (topics.size()>0) emptyView.setVisibility(View.GONE);
						topicAdapter.setItems(topics);
						topicAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(MyCourseDetailTopicActivity.this,
								jsonObject.getString("result"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 1020 triggers a reload from page 0. topics is cleared
		// first so the first page is not appended to the old list.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1020:
				topics.clear();
				pageIndex = 0;
				loadQuestions();
				break;
			default:
				break;
			}
		}
	}

	private static Context appContext;
}
