/*
 * Lists the exams of the current teacher course and class, fetched as request 7002, and handles
 * the reply to an exam deletion as 7011. Replies are parsed into TextSpan items kept in exams,
 * which the adapter shows; updateEmptyView toggles the empty message after every change. The
 * course header is filled from AppState.teacherCourse. The static instance field exposes this
 * activity as a Context.
 */
package com.dradaro.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.adapter.ExamHistoryAdapter;
import com.dradaro.config.AppState;
import com.dradaro.image.ImageDownloadTask;
import com.dradaro.model.TextSpan;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherExamActivity extends BaseCommonActivity implements
		HttpRequester.ResultCallback {
	/**
	 * Set in onCreate and used there for the loading string and the image task; it keeps pointing
	 * at the most recently created instance.
	 */
	public static Context instance;

	private ImageView courseImage;
	private TextView courseName;
	private LinearLayout teacherLayout; 
	private TextView courseTeachers;
	private TextView teacherFlag;
	private TextView emptyMessage;
	private ListView examListView;
	private ExamHistoryAdapter adapter;

	private List exams = new ArrayList(); // <TextSpan>

	/**
	 * Shows the empty message whenever exams has no items, including before the first reply.
	 */
	private void updateEmptyView() {
		if (exams.size() == 0) {
			emptyMessage.setVisibility(View.VISIBLE);
		} else {
			emptyMessage.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onResult(String result, int requestId) {
		try {
			// The loading indicator is dismissed for every reply, whatever its id or outcome.
			dismissLoading();
			switch (requestId) {
			case 7002: {
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 0) {
						JSONArray array = json.getJSONArray("result");
						// Cleared only on success, so an error code keeps the current list.
						exams.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);
							// The first value is a 1-based row number: the third exam in the array
							// gets 3.
							TextSpan ts = new TextSpan(i + 1,
									jo.getInt("examPaperID"),
									jo.getString("examName"),
									jo.getInt("examLength"),
									jo.getInt("examNum"),
									jo.getString("examTime"),
									jo.getInt("hasPeopleJoin"));
							exams.add(ts);
						}
						adapter.setItems(exams);
						adapter.notifyDataSetChanged();
						updateEmptyView();
					} else {
						showToast(json.getString("result"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			case 7011: {
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 0) {
						showToast(json.getString("result"));
						// The entry picked by AppState.deletedExamPosition is removed locally, so the
						// list updates without a reload.
						exams.remove(AppState.deletedExamPosition);
						adapter.notifyDataSetChanged();
						updateEmptyView();
					} else {
						// A failure keeps the entry and shows the server's message.
						showToast(json.getString("result"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teacher_exam_activity);

		super.onCreate(savedInstanceState);
		// Assigned before the request below, which reads its loading string through instance.
		instance = this;

		adapter = new ExamHistoryAdapter(this);

		super.setHeader(R.string.back, R.string.examhistitle,
				R.string.createexam, new TeacherExamBackListener(this),
				new TeacherExamStartListener(this));

		courseImage = (ImageView) findViewById(R.id.img_course_detail);
		courseName = (TextView) findViewById(R.id.text_course_detail_name);
		teacherLayout = (LinearLayout) findViewById(R.id.layoutTeacher);
		courseTeachers = (TextView) findViewById(R.id.text_course_detail_teachers);
		teacherFlag = (TextView) findViewById(R.id.tvTeacherFlag);
		emptyMessage = (TextView) findViewById(R.id.tvmsg);
		examListView = (ListView) findViewById(R.id.listTeacherExamHis);
		examListView.setAdapter(adapter);
		super.selectTab(R.id.main_tab_teacher);

		examListView.setOnItemClickListener(new TeacherExamItemClickListener(this) );
		
		// Without a current teacherCourse, nothing is requested and the empty message stays visible.
		if (AppState.teacherCourse != null) {
			// The loading indicator stays up until onResult dismisses it.
			showLoadingFor(instance.getString(R.string.loading), 30L);

			HttpRequester http = new HttpRequester(this);
			List params = new ArrayList();
			params.add(new BasicNameValuePair("userId", AppState.userId));
			params.add(new BasicNameValuePair("courseId", ""
					+ AppState.teacherCourse.getCourseId()));
			params.add(new BasicNameValuePair("Source", "1"));
			params.add(new BasicNameValuePair("classId", ""+ AppState.teacherCourse.getClassId()));
			http.postForm("http://app.example:8090/service/cs/getclassexamlist", params,
					7002);
		}

		// The header shows the course image, name and teachers, hides the teacher layout and shows
		// the class name in the flag view instead.
		if (AppState.teacherCourse != null) {
			courseImage.setTag(AppState.teacherCourse.getImageUrl());
			new ImageDownloadTask(instance).execute(courseImage);
			courseName.setText(AppState.teacherCourse.getCourseName());
			courseTeachers.setText(AppState.teacherCourse.getTeachers());
			teacherLayout.setVisibility(View.GONE);
			teacherFlag.setVisibility(View.VISIBLE);
			teacherFlag.setText(AppState.teacherCourse.getClassName());
		}

		// exams is still empty here, so the empty message shows until a 7002 reply fills the list.
		updateEmptyView();
		MyApplicationManager.getInstance().addPendingId(6001);
	}
	@Override
    protected void onResume() {
        super.onResume();
    }
}
