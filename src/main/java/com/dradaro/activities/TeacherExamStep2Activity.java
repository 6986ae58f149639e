/*
 * Second step of building an exam. It lists the lessons chosen in the previous step, taken from
 * AppState.selectedExamLessons, and keeps a running total in the title as the adapter reports
 * per-lesson changes. The course header is filled from AppState.teacherCourse when it is set. The
 * class registers as an HTTP result callback but sends no request and does nothing with any
 * result.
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
import com.dradaro.adapter.ExamPhaseAdapter;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.image.ImageDownloadTask;

import java.util.ArrayList;
import java.util.List;

public class TeacherExamStep2Activity extends BaseCommonActivity implements ExamPhaseAdapter.PhaseChangeListener, HttpRequester.ResultCallback {
	
	private TextView titleView;
	private ImageView courseImage;
	private TextView teachersView;
	private TextView courseNameView;
  	private TextView teacherFlagView;
  	private LinearLayout teacherLayout;

	/**
	 * Static and assigned in onCreate; showStepTitle reads its resources.
	 */
	static Context context;

	private ListView stepList;
	 
	private List items = new ArrayList();
	
	private ExamPhaseAdapter stepAdapter;

	/**
	 * Running sum of the deltas passed to onPhaseChanged, reset to 0 on every onCreate.
	 */
	private int stepCount = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.teacher_exam_step2_activity);
		
        super.onCreate(savedInstanceState);
        
        MyApplicationManager.getInstance().addActivity(this);
    	MyApplicationManager.getInstance().addPendingId(6004);
        
    	context = this;
    	
    	stepAdapter = new ExamPhaseAdapter(this);
        
    	super.setHeader(R.string.prevstep, R.string.examknownumtitle, R.string.nextstep, 
    			new TeacherExamStep2BackListener(this), new TeacherExamStep2NextListener(this));
    	
    	stepList = (ListView)findViewById(R.id.liseTeacherExamStep2);
    	
    	// The adapter is given the shared list from AppState, so it sees the lessons picked in the
    	// first step.
    	stepAdapter.setItems(AppState.selectedExamLessons);
    	
    	stepList.setAdapter(stepAdapter);
        
        titleView = (TextView)findViewById(R.id.tvExamStep2Title);
        
        courseImage = (ImageView)findViewById(R.id.img_course_detail);
		
		courseNameView = (TextView)findViewById(R.id.text_course_detail_name);
		
		//课程模块start
		teacherLayout = (LinearLayout)findViewById(R.id.layoutTeacher);
		
		teacherFlagView = (TextView)findViewById(R.id.tvTeacherFlag);
		//课程模块end
				
		teachersView = (TextView)findViewById(R.id.text_course_detail_teachers);
		
		stepCount = 0;
       
    	showStepTitle(0);
    	
    	if (AppState.teacherCourse != null) {
			
    		courseImage.setTag(AppState.teacherCourse.getImageUrl());
			
			new ImageDownloadTask(context).execute(new View[] { courseImage });
			
			courseNameView.setText(AppState.teacherCourse.getCourseName());
			
			teachersView.setText(AppState.teacherCourse.getTeachers());
			
			//课程模块
			teacherFlagView.setVisibility(View.VISIBLE);
			
			teacherFlagView.setText(AppState.teacherCourse.getClassName());
			
			teacherLayout.setVisibility(View.GONE);
			
			super.selectTab(R.id.main_tab_teacher);
		}
    }
	
	private void showStepTitle(int total){
		
		// Fills the step2title format string with the current total.
		titleView.setText(String.format(context.getResources().getString(R.string.step2title), total));
	}

	@Override
	public final void onResult(String jsonResult, int status) {
	   
	}

	@Override
	public final void onPhaseChanged(int count) {
		
		// count is added rather than assigned, so it acts as a change: calls with 3 and then -1
		// leave the title showing 2.
		stepCount += count;
		
		showStepTitle(stepCount);
		
	}
}
