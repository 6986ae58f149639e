/*
 * Loads the score list for the current course and class and shows it in a ListView. onCreate wires
 * the adapter and item-click listener, then posts the request under id 1015. onResult turns each
 * array element into a ScoreEntry whose first value is its 1-based position in the server's order.
 * A non-zero code shows the server's message as a toast.
 */
package com.dradaro.activities;

import android.app.ActivityGroup;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.adapter.ScoreAdapter2;
import com.dradaro.config.AppState;
import com.dradaro.model.ScoreEntry;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseDetailScoreActivity extends ActivityGroup implements
		HttpRequester.ResultCallback {

	private ScoreAdapter2 scoreAdapter;
	private ListView scoreListView;
	/**
	 * Refilled from scratch on each successful 1015 reply and handed to the adapter.
	 */
	private List<ScoreEntry> scores = new ArrayList<ScoreEntry>();
	private List<ScoreEntry> scoreEntries = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_course_detail_score_activity);
		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(1003);
		appContext = this;
		scoreAdapter = new ScoreAdapter2(this);
		scoreListView = (ListView) findViewById(R.id.course_detail_score_listview);
		scoreListView.setAdapter(scoreAdapter);
		scoreListView
				.setOnItemClickListener(new MyCourseDetailScoreItemClickListener(
						this));

		HttpRequester requester = new HttpRequester(this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("courseId", ""
				+ AppState.currentCourse.getCourseId()));
		nameValuePairs.add(new BasicNameValuePair("classId", ""
				+ AppState.currentCourse.getClassId()));
		// The reply arrives in onResult with id 1015, the only id this activity handles.
		requester.postForm("http://server.example:8090/web/cs/getcoursescore", nameValuePairs, 1015);

	}

	@Override
	public void onResult(String result, int id) {
		try {
			switch (id) {
			case 1015:
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						scores.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject tableScoreObj = jsonArray
									.getJSONObject(i);
							// Rank is the position in the returned array, not computed from score.
							// Elements scored 90 and then 95 are ranked 1 and 2.
							ScoreEntry scoreEntry = new ScoreEntry(i + 1,tableScoreObj.getString("userName"),tableScoreObj.getInt("score"));
							scores.add(scoreEntry);
						}
						scoreAdapter.setItems(scores);
						scoreAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(MyCourseDetailScoreActivity.this,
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

	private static Context appContext;
}
