/*
 * Shows one course's header (image, name, teachers) from AppState.currentCourse and embeds a
 * description activity in the container below it. A click on orderText leads to a request whose
 * reply arrives in onResult as task 1014. On success that reply hides orderText, marks the shared
 * current course as joined and opens MyCourseDetailActivity. The container, the
 * LocalActivityManager and the context are static, package-visible or public, so code outside this
 * instance can reach them.
 */
package com.dradaro.activities;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester.ResultCallback;
import com.dradaro.image.ImageDownloadTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseInfoActivity extends BaseCommonActivity implements ResultCallback {

	private TextView nameText;
	private TextView teachersText;
	private TextView orderText;
	private ImageView courseImage;
	/**
	 * Host view for the embedded child page; onCreate empties it before adding the page's decor
	 * view.
	 */
	static LinearLayout courseDetailContainer;
	static LocalActivityManager localActivityManager;
	public static Context activityContext;

	Handler handler = new MyCourseInfoHandler(this);

	/**
	 * Only task 1014 is handled and any other id is ignored. A reply code of 0 counts as success,
	 * and the server's result text is toasted in both outcomes. JSON errors are only logged.
	 */
	@Override
	public final void onResult(String data, int taskId) {
		switch (taskId) {
		case 1014:
			try {
				try {
					JSONObject jsonObj = new JSONObject(data);
					int stat = jsonObj.getInt("code");
					if (stat == 0) {
						Toast.makeText(this, jsonObj.getString("result"),
								Toast.LENGTH_SHORT).show();
						orderText.setVisibility(View.GONE);
						AppState.currentCourse.setJoined(true);
						this.openActivity(MyCourseDetailActivity.class);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_course_info_activity);
		super.onCreate(savedInstanceState);
		activityContext = this;
		super.setBackButton(R.string.coursedetailtitle,
				new MyCourseInfoBackListener(this));
		courseDetailContainer = (LinearLayout) findViewById(R.id.course_detail_container);
		courseImage = (ImageView) findViewById(R.id.img_course_detail);
		nameText = (TextView) findViewById(R.id.text_course_detail_name);
		teachersText = (TextView) findViewById(R.id.text_course_detail_teachers);
		orderText = (TextView) findViewById(R.id.text_course_detail_order);

		localActivityManager = getLocalActivityManager();

		// 头部图片设置
		if (AppState.currentCourse != null
				&& AppState.currentCourse.getImageUrl() != null
				&& !AppState.currentCourse.getImageUrl().equals("")) {
			// The view goes to the download task with its URL on its tag. The download runs only
			// for a non-null, non-empty URL; otherwise the layout's image stays.
			courseImage.setTag(AppState.currentCourse.getImageUrl());
			new ImageDownloadTask(activityContext).execute(courseImage);
		}
		// 名字
		if (nameText != null && AppState.currentCourse != null) {
			nameText.setText(AppState.currentCourse.getCourseName() == null ? ""
					: AppState.currentCourse.getCourseName());
		}
		// 老师
		if (AppState.currentCourse != null) {
			// Unlike the name above, no null-to-empty substitution is done here.
			teachersText.setText(AppState.currentCourse.getTeachers());
		}

		super.selectTab(R.id.main_tab_course);

		// 按钮设置
		orderText.setOnClickListener(new MyCourseInfoCourseClassListener(this));

		// 加载内容
		courseDetailContainer.removeAllViews();
		// Emptying the container first keeps a single embedded page. The child activity is started
		// under the id PAGE_0 with CLEAR_TOP, and only its window's decor view is placed in the
		// container.
		courseDetailContainer.addView(localActivityManager.startActivity(
				"PAGE_0",
				new Intent(activityContext, MyCourseDetailDescActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}
}
