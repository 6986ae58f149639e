/*
 * First step of building an exam: shows the teacher's current course and lists its sections
 * grouped by phase in an expandable list. onCreate sets up the header and list. Only when
 * AppState.teacherCourse is set does it post the course, user and class ids and fill the course
 * image and labels. The reply tagged 7003 is parsed into ExpandableGroup and BoxMetrics objects,
 * handed to the adapter, and every group is then expanded. The adapter reports selection counts
 * back through onSelectionChanged, which rewrites the step title.
 */
package com.dradaro.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.adapter.ExamStepOneAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.BoxMetrics;
import com.dradaro.model.ExpandableGroup;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.image.ImageDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherExamStep1Activity extends BaseCommonActivity implements ExamStepOneAdapter.SelectionListener, HttpRequester.ResultCallback {

	private TextView stepTitleView;
	
	private ImageView courseImage;
	private TextView teachersView;
	private TextView courseNameView;
  	private TextView teacherFlagView;
  	private LinearLayout teacherLayout;

	/**
	 * Static and assigned in onCreate, so it refers to the most recently created instance;
	 * showStepTitle reads its resources.
	 */
	static Context context;
	
	private ExpandableListView courseList;
		
	/**
	 * Phases that have at least one section, rebuilt from each 7003 reply and handed to the
	 * adapter.
	 */
	private List groups = new ArrayList();   // 章节列表
	
	private List unusedGroups = new ArrayList();
	
	ExamStepOneAdapter courseAdapter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.teacher_exam_step1_activity);
	
        super.onCreate(savedInstanceState);
        
        MyApplicationManager.getInstance().addActivity(this);
    	MyApplicationManager.getInstance().addPendingId(6003);
        
    	context = this;
    	
    	courseAdapter = new ExamStepOneAdapter(this);
        
    	super.setHeader(R.string.back, R.string.examknowtitle, R.string.nextstep, 
    			new TeacherExamStep1BackListener(this), new TeacherExamStep1NextListener(this));
    	
    	courseList = (ExpandableListView)findViewById(R.id.course_item_listview);
    
    	courseList.setAdapter(courseAdapter);
    	
    	courseImage = (ImageView)findViewById(R.id.img_course_detail);
		
		courseNameView = (TextView)findViewById(R.id.text_course_detail_name);
		
		teacherLayout = (LinearLayout)findViewById(R.id.layoutTeacher);
		
		teacherFlagView = (TextView)findViewById(R.id.tvTeacherFlag);
		
		stepTitleView = (TextView)findViewById(R.id.tvExamStep1Title);
		
		teachersView = (TextView)findViewById(R.id.text_course_detail_teachers);
       
    	// The title starts at 0 selected until the adapter reports a count.
    	showStepTitle(0);
        
        courseList.setOnGroupClickListener(new TeacherExamStep1GroupClickListener(this));
        
        // Without a current course no request is sent and the list stays empty.
        if (AppState.teacherCourse != null) {
            HttpRequester req = new HttpRequester(this);

            List nameValuePairs = new ArrayList();

            nameValuePairs.add(new BasicNameValuePair("courseId", AppState.teacherCourse.getCourseId() + ""));

            nameValuePairs.add(new BasicNameValuePair("userId", AppState.userId));

            nameValuePairs.add(new BasicNameValuePair("classId", AppState.teacherCourse.getClassId() + ""));

            req.postForm("http://app.lessons.example:8090/portal/cs/getcourseitemandquestioncount", nameValuePairs, 7003);
        }
        
        if (AppState.teacherCourse != null) {
			
    		courseImage.setTag(AppState.teacherCourse.getImageUrl());
			
			new ImageDownloadTask(context).execute(new View[] { courseImage });
			
			courseNameView.setText(AppState.teacherCourse.getCourseName());
			
			teachersView.setText(AppState.teacherCourse.getTeachers());
			
			teacherFlagView.setVisibility(View.VISIBLE);
			
			teacherLayout.setVisibility(View.GONE);
			
			teacherFlagView.setText(AppState.teacherCourse.getClassName());
			
			super.selectTab(R.id.main_tab_teacher);
		}
    }
	
	
	/**
	 * getCount counts the list's flat rows, which equal the group count while every group is
	 * collapsed, as after a fresh reply.
	 */
	private void expandAllGroups() {
		
		int groupCount = courseList.getCount();
	
		for (int i = 0; i < groupCount; i++) {
			
			courseList.expandGroup(i);
		}
	}
	
	/**
	 * Fills the step1title format string with the selected count.
	 */
	private void showStepTitle(int total){
		
		stepTitleView.setText(String.format(context.getResources().getString(R.string.step1title), total));
	}

	@Override
	public final void onSelectionChanged(int count) {
		
		showStepTitle(count);
	}

	@Override
	public final void onResult(String jsonResult, int status) {
		
		switch (status) {
		
		  case 7003:
		  
			try {	
				JSONObject jsonResponse = new JSONObject(jsonResult);
				if (jsonResponse.getInt("code") == 0) {
					
					JSONArray courses = jsonResponse.getJSONArray("result");
					
					// Cleared before refilling so a repeated reply does not duplicate phases.
					groups.clear();
					
					for (int i = 0; i < courses.length(); i++) {
					
						JSONObject obj = courses.getJSONObject(i);												
																							
						ExpandableGroup group = new ExpandableGroup();
						
						// The group's generic fields carry phase data: the min value holds the row
						// id, and the max value holds the phase id.
						group.setMinValue(obj.getInt("id"));
						
						group.setName(obj.getString("phaseName")); // 章名
						
						group.setMaxValue(obj.getInt("phaseID"));
						
						JSONArray chapters = obj.getJSONArray("subitems");
						
						int j;
						
						int k = 0;
						
						for (j = 0; j < chapters.length(); j++) {		
							
							// BoxMetrics fields hold section data, not geometry. Height is
							// phaseDetailID, width is the 1-based position within the phase, depth
							// is courseID, and top is contentType. Left is contentID, and the line
							// count is the number of exam questions.
							BoxMetrics node = new BoxMetrics();
	
							JSONObject chapter = chapters.getJSONObject(j);
							
							node.setHeight(chapter.getInt("phaseDetailID"));
							
							// k rises once per section, so the third subitem of a phase gets width
							// 3.
							node.setWidth(k + 1);
							
							int phaseId = chapter.getInt("contentID");
							
							node.setDepth(chapter.getInt("courseID"));
							
							node.setTop(chapter.getInt("contentType"));
							
							node.setLeft(phaseId);
							
							node.setLabel(chapter.getString("contentName")); // 节名
							
							node.setLineCount(chapter.getInt("examQuestionCount"));
							
							group.getEntries().add(node);
						
							k++;
						}
						
						// Phases with no subitems are skipped, so adapter group positions can
						// differ from positions in the reply array.
						if(k > 0){
							
							groups.add(group);
						}
					
					}
					
					courseAdapter.setGroups(groups);
					
					courseAdapter.notifyDataSetChanged();

					// Expanding comes after notifyDataSetChanged so the list already holds the new
					// groups.
					expandAllGroups();

				} else {
					
					// A non-zero code means the result field holds a message string, shown as a
					// toast.
					Toast.makeText(this, jsonResponse.getString("result"),
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException jsonEx) {

				// A parse failure part way through leaves groups partly refilled, but the adapter
				// is not given them.
				jsonEx.printStackTrace();

			} catch (Exception e) {
				
				e.printStackTrace();
			}
			break;
		}		
	}
}
