/*
 * Lists the teacher's courses in an expandable list. onCreate wires the list and its group-expand,
 * group-click and child-click listeners, shows a loading indicator, then posts the user id tagged
 * 7001. onResult dismisses the indicator first. For 7001 it rebuilds courses as Article objects,
 * toggles the empty-state image and passes the list to CourseListAdapter. For 9002, a success
 * marks the server as synced in UserPrefs.
 */
package com.dradaro.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseBottomActivity;
import com.dradaro.adapter.CourseListAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.Article;
import com.dradaro.net.HttpRequester;
import com.dradaro.net.HttpRequester.ResultCallback;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherMainActivity extends BaseBottomActivity implements
		ResultCallback {

	/**
	 * Static, so it holds the list view of the most recently created instance.
	 */
	static ExpandableListView courseListView;

	private ImageView emptyImage;

	/**
	 * The adapter is created when the field is initialized and is attached to the list in
	 * onCreate.
	 */
	private CourseListAdapter courseAdapter = new CourseListAdapter(this);

	public static Context currentActivity;

	private List courses = new ArrayList();

	int myCourseCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before the content view is set, as window features require.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.teacher_main_activity);
		super.onCreate(savedInstanceState);
		currentActivity = this;
		courseListView = (ExpandableListView) this
				.findViewById(R.id.teacher_listview);
		// A null group indicator removes the default expand arrows.
		courseListView.setGroupIndicator(null);
		courseListView.setAdapter(courseAdapter);
		this.emptyImage = (ImageView) this.findViewById(R.id.img_no_class);
		super.selectTab(R.id.main_tab_teacher);

		courseListView
				.setOnGroupExpandListener(new TeacherMainGroupExpandListener(
						this));

		courseListView
				.setOnGroupClickListener(new TeacherMainGroupClickListener(
						this));

		courseListView
				.setOnChildClickListener(new TeacherMainChildClickListener(
						this));
		// Shown before the request is sent; onResult dismisses it for any reply type.
		this.showLoadingFor(currentActivity.getString(R.string.loading), 30L);
		HttpRequester requester = new HttpRequester(this);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userId", AppState.userId));
		requester.postForm(
				"http://app.server.example:8090/eduweb/cs/getteachercourses",
				params, 7001);

		MyApplicationManager.getInstance().addPendingId(6000);
	}

	@Override
	public final void onResult(String content, int type) {
		try {
			// Counts the courses in this reply flagged isMyCourse == 1; it starts at zero on every
			// call.
			int ownCourseCount = 0;
			// Dismissed before parsing, so the indicator ends even if parsing fails.
			this.dismissLoading();
			switch (type) {
			case 7001:
				try {
					JSONObject jsonObj = new JSONObject(content);
					int resultCode = jsonObj.getInt("code");
					if (resultCode == 0) {
						JSONArray result = jsonObj.getJSONArray("result");

						// Cleared before the refill, so each reply replaces the list instead of
						// adding to it.
						this.courses.clear();

						int count = result.length();

						for (int i = 0; i < count; i++) {
							JSONObject item = result.getJSONObject(i);
							Article course = new Article();
							// Every field is required. A missing key throws JSONException, which
							// leaves courses partly filled and skips the adapter update.
							course.setCourseId(Integer.valueOf(item.getInt("courseID")));
							course.setCourseName(item.getString("courseName"));
							course.setTeachers(item.getString("teachers"));
							course.setImageUrl(item.getString("imageUrl"));
							// Courses owned by this teacher are marked through markRead and
							// counted.
							if (item.getInt("isMyCourse") == 1) {
								course.markRead();
								ownCourseCount++;
							}
							course.setClassId(Integer.valueOf(item.getInt("classID")));
							course.setClassName(item.getString("className"));
							course.setCover(item.getString("description"));
							course.setLastUpdated(item.getLong("tribe_id"));

							this.courses.add(course);
						}

						// The empty-state image shows only when the server returns an empty array.
						if (this.courses.size() == 0) {
							this.emptyImage.setVisibility(View.VISIBLE);
						} else {
							this.emptyImage.setVisibility(View.GONE);
						}
						// The adapter gets the new list and is then told to redraw.
						this.courseAdapter.setCourses(this.courses);
						this.courseAdapter.notifyDataSetChanged();
						String info = String.format(
								currentActivity.getResources().getString(
										R.string.teacherMessage1), Integer
										.valueOf(count))
								+ String.format(currentActivity.getResources()
										.getString(R.string.teacherMessage2),
										Integer.valueOf(ownCourseCount));

					} else {
						Toast.makeText(this, jsonObj.getString("result"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 9002:
				try {
					JSONObject jsonObj = new JSONObject(content);
					int resultCode = jsonObj.getInt("code");
					if (resultCode == 0) {
						// A code of 0 records the sync in UserPrefs; any other code shows the
						// server's message instead.
						UserPrefs.markServerSynced(currentActivity);
					} else {
						Toast
								.makeText(this, jsonObj.getString("result"),
										Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Selects the teacher tab again whenever the screen comes back to the front.
		super.selectTab(R.id.main_tab_teacher);
		super.onResume();
	}
}
