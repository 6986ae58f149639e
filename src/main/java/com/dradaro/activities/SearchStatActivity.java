/*
 * Shows per-answer hit counts for the problems of one content id in an expandable list. onCreate
 * reads the contentid extra, installs an empty StatAdapter, and posts the user, content and class
 * ids as task 1019. onResult turns each returned problem into a StatProblem with StatAnswer
 * children. It hands them to the adapter with one shared scale maximum and expands every group.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.adapter.StatAdapter;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;
import com.dradaro.net.HttpRequester.ResultCallback;
import com.dradaro.model.StatAnswer;
import com.dradaro.model.StatProblem;
import com.dradaro.services.MyApplicationManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStatActivity extends BaseCommonActivity implements ResultCallback{

	private Activity activity;
	private ExpandableListView expandableList;
	private StatAdapter adapter;
	
	private String contentId = "";
	private List<StatProblem> problems = new ArrayList<StatProblem>();
	
	/**
	 * Expands rows 0 to getCount()-1 so the answers show without a tap.
	 */
	private void expandAllGroups() {
		int groupCount = expandableList.getCount();

		for (int i = 0; i < groupCount; i++) {
			expandableList.expandGroup(i);
		}
	}

	@Override
	public final void onResult(String data, int taskId) {
		switch (taskId) {
		case 1019:
			try {
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(data);

					int stat = jsonObj.getInt("code");

					if (stat == 0) {
						JSONArray list = jsonObj.getJSONArray("result");

						problems.clear();
						
						// The scale starts at 100, so it never falls below 100 whatever the hit
						// counts are.
						int max = 100;
						
						for (int i = 0; i < list.length(); i++) {
							JSONObject item = list.getJSONObject(i);

							StatProblem rank = new StatProblem(item.getInt("problemID"),
									item.getString("problem"),
									item.getInt("problemType"));

							List<StatAnswer> rankItems = new ArrayList<StatAnswer>();
							JSONArray amounts = item.getJSONArray("subitems");

							for (int j = 0; j < amounts.length(); j++) {
								JSONObject amount = amounts.getJSONObject(j);
								
								int amountCount = amount.getInt("hits");
								
								// max tracks the largest hit count across all problems, not per
								// problem, so every bar shares one scale.
								if (max < amountCount) {
									max = amountCount;
								}
								
								rankItems.add(new StatAnswer(amount
										.getInt("answerID"), amount
										.getString("content"), amountCount));
							}

							rank.setAnswers(rankItems);

							problems.add(rank);
						}
						
						// Rounds max up to the next hundred: a top count of 237 gives ceil(2.37) =
						// 3, which is 300, and 250 also gives 300.
						max = (int) Math.ceil(max * 0.01) * 100;
						adapter.setGroupsWithMax(problems, max);
						// The list is refreshed before expandAllGroups runs, so the expansion
						// covers the new groups.
						adapter.notifyDataSetChanged();
						this.expandAllGroups();
					} else {
						Toast.makeText(this, jsonObj.getString("result"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search_stat_activity);
		super.onCreate(savedInstanceState);
		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(1010);

		this.activity = this;
		
		Bundle bundle = this.getIntent().getExtras();
		try {
			// Without an extras bundle contentId stays empty; the exception is only logged.
			contentId = bundle.getString("contentid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 描述展开
		expandableList = (ExpandableListView) findViewById(R.id.list_search_stat);
		adapter = new StatAdapter(activity);
		expandableList.setAdapter(adapter);
		

		HttpRequester loader = new HttpRequester(this);

		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", AppState.userId));
		nameValuePairs.add(new BasicNameValuePair("phaseContextID", new StringBuilder(String.valueOf(contentId)).toString()));
		nameValuePairs.add(new BasicNameValuePair("classId", new StringBuilder(String.valueOf(AppState.currentCourse.getClassId())).toString()));

		loader.postForm("http://app.school.example:8090/eduweb/cs/getcourseitemsearchstat", nameValuePairs, 1019);
		
		// No action button: a zero label and a null listener.
		this.setHeader(R.string.back, R.string.search_stat_head, 0,
				new SearchStatBackListener(this),// 后退
				null);
	}
}
