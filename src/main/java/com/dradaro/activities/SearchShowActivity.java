/*
 * Loads the problems for one content id, lets the user pick answers in a list, and posts the picks
 * back. onCreate clears the shared AppState answer lists and requests the problems as task 1010.
 * onResult builds RankedEntry items with Option lists and installs a new CourseChoiceAdapter. The
 * save action reaches submitAnswers, which serialises AppState.chosenAnswers and posts them as
 * task 1011. On success this screen finishes and SearchStatActivity opens with the same content
 * id.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.adapter.CourseChoiceAdapter;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;
import com.dradaro.net.HttpRequester.ResultCallback;
import com.dradaro.model.Option;
import com.dradaro.model.RankedEntry;
import com.dradaro.model.SegmentedRange;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.image2.ExamPageBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchShowActivity extends BaseCommonActivity implements ResultCallback{

	/**
	 * Filled from the contentid extra. It is sent as phaseContextID when loading and as
	 * phaseContentID when saving.
	 */
	String contentId = "";
	private ListView listView;
	private CourseChoiceAdapter adapter;
	private ExamPageBuilder helper;

	private List<RankedEntry> items = new ArrayList<RankedEntry>();

	// 提交已选答案
	static void submitAnswers(SearchShowActivity activity) {
		// Builds one JSON object per SegmentedRange in chosenAnswers, with problemID taken from
		// getEnd() and answerIDs as the comma-joined entries. The reply arrives in onResult as
		// task 1011.
		HttpRequester loader = new HttpRequester(activity);

		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", AppState.userId));
		nameValuePairs.add(new BasicNameValuePair("classId", new StringBuilder(String.valueOf(AppState.currentCourse.getClassId())).toString()));
		nameValuePairs.add(new BasicNameValuePair("phaseContentID", activity.contentId));

		// With no chosen answers the json field is left out and only the user, class and content
		// ids are posted.
		if (AppState.chosenAnswers != null && AppState.chosenAnswers.size() > 0) {
			try {
				JSONArray answers = new JSONArray();
				for (SegmentedRange record : (List<SegmentedRange>) AppState.chosenAnswers) {
					int problemId = record.getEnd();
					List<String> selected = record.getEntries();
					JSONObject answer = new JSONObject();
					answer.put("problemID", problemId);
					String ids = "";
					for (String value : selected) {
						// An entry that holds ANSWER_SEPARATOR after its first character carries
						// an id and typed text. Its id part is cut at the literal @@@ when
						// ITEM_SEPARATOR appears in it, then id, separator and text are joined
						// again. Any other entry is appended as it is.
						if (value.indexOf(ExamPageBuilder.ANSWER_SEPARATOR) > 0) {
							// The -1 limit keeps trailing empty strings, so an entry ending right
							// after the literal $$$ still yields an empty parts[1].
							String[] parts = value.split("\\$\\$\\$", -1);
							String idPart = parts[0];
							String textPart = parts[1];
							if (idPart.indexOf(ExamPageBuilder.ITEM_SEPARATOR) > 0) {
								String id = idPart.split("\\@\\@\\@")[0];
								ids = ids + "," + id + ExamPageBuilder.ANSWER_SEPARATOR + textPart;
								continue;
							}
							ids = ids + "," + idPart + ExamPageBuilder.ANSWER_SEPARATOR + textPart;
							continue;
						}
						ids = ids + "," + value;
					}
					// Every value is prefixed with a comma, so the first character is dropped:
					// entries 3 and 5 give ",3,5", then "3,5". Square brackets are then stripped
					// from the whole string.
					answer.put("answerIDs", (ids.length() > 0 ? ids.substring(1) : ids).replace("[", "").replace("]", ""));
					answers.put(answer);
				}
				nameValuePairs.add(new BasicNameValuePair("json", answers.toString()));
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "提交失败，请重试", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		loader.postForm("http://app.school.example:8090/eduweb/cs/savecourseitemsearch", nameValuePairs, 1011);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search_show_activity);
		super.onCreate(savedInstanceState);

		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(1008);

		helper = new ExamPageBuilder(this, this);
		listView = (ListView) findViewById(R.id.search_list);
		listView.setAdapter(adapter);
		
		Bundle bundle = this.getIntent().getExtras();
		try {
			contentId = bundle.getString("contentid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Resetting the shared answer state here means submitAnswers sees only picks made on this
		// screen.
		AppState.chosenAnswers.clear();
		AppState.answerResults.clear();
		
		HttpRequester loader = new HttpRequester(this);

		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("phaseContextID", new StringBuilder(String.valueOf(contentId)).toString()));
		nameValuePairs.add(new BasicNameValuePair("classId", new StringBuilder(String.valueOf(AppState.currentCourse.getClassId())).toString()));

		// The problem list arrives in onResult as task 1010.
		loader.postForm("http://app.school.example:8090/eduweb/cs/getcourseitemsearch", nameValuePairs, 1010);
		
		this.setHeader(R.string.back, R.string.search_show_head, R.string.search_show_save,
				new SearchShowBackListener(this),// 后退
				new SearchShowActionListener(this));//保存
	}

	@Override
	public final void onResult(String data, int taskId) {
		switch (taskId) {
		case 1011:
			try {
				try {
					JSONObject jsonObj = new JSONObject(data);
					int stat = jsonObj.getInt("code");
					if (stat == 0) {
						Toast.makeText(this, jsonObj.getString("result"),
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(SearchShowActivity.this, SearchStatActivity.class);
						intent.putExtra("contentid", contentId);
						// A successful save replaces this screen with the stats screen for the
						// same content id.
						finish();
						startActivity(intent);
					} else {
						Toast.makeText(this, jsonObj.getString("result"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1010:
			try {
				try {
					JSONObject jsonObj = new JSONObject(data);

					int stat = jsonObj.getInt("code");

					if (stat == 0) {
						JSONArray problems = jsonObj.getJSONArray("result");

						// Items are rebuilt from scratch on each reply. Each problem's subitems
						// become Options with an empty third field.
						items.clear();
						for (int i = 0; i < problems.length(); i++) {
							JSONObject problem = problems.getJSONObject(i);
							RankedEntry rankedEntry = new RankedEntry(problem.getInt("problemID"),

									problem.getString("problem"),
									problem.getInt("problemType"));
							List<Option> list = new ArrayList<Option>();
							
							JSONArray options = problem.getJSONArray("subitems");

							for (int j = 0; j < options.length(); j++) {
								JSONObject option = options.getJSONObject(j);
								
								list.add(new Option(option.getInt("answerID"),
										option.getString("content"), ""));
							}
							rankedEntry.setItems(list);
							
							items.add(rankedEntry);
						}

						// The adapter is built only once the data exists and is then installed on
						// the list.
						adapter = new CourseChoiceAdapter(this, items);
						listView.setAdapter(adapter);
					} else {
						Toast.makeText(this, jsonObj.getString("result"),
								Toast.LENGTH_SHORT).show();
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
}
