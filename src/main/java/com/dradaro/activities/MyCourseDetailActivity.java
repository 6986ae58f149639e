/*
 * Course detail screen built from AppState.currentCourse: cover image, name, teachers and finish
 * progress, with the item page embedded in container through LocalActivityManager. quitClass
 * writes the new quit status to currentCourse before posting request 1028. onResult relabels the
 * header button for status 1 or 0, opens CourseMainActivity for status 2, and restores the
 * previous status on a refused or unreadable reply. The back key finishes with the flag received
 * from request 505011.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;
import com.dradaro.image.ImageDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyCourseDetailActivity extends BaseCommonActivity implements HttpRequester.ResultCallback
{
	/**
	 * Set in onCreate; onResume uses both to embed the item page.
	 */
	static LocalActivityManager tabManager;
	static LinearLayout container; 
	public static Context context;
	private ImageView coverImage;
	private TextView nameText;
	private TextView teachersText;
	
	
	private Button itemTab;
	private Button descTab;
	private Button topicTab;
	private Button scoreTab;
	
	private ProgressBar finishProgress;
	
	/**
	 * Empty until a 505011 result stores a value; returned to the caller by finishWithResult3.
	 */
	private String flag = "";
	
	/**
	 * Header label for the quit button. Public courses keep this default; private ones get theirs
	 * set in onCreate.
	 */
	private int quitLabelRes = R.string.outclass;
	
	/**
	 * quitStatus from before the latest quitClass call, put back when request 1028 fails.
	 */
	private int previousQuitStatus;
	
	Handler detailHandler = new MyCourseDetailHandler(this);
	
	/**
	 * Ids 1 to 4 map to the item, description, topic and score buttons. Only the matching button
	 * gets the selected colour, and any other id leaves all four unselected.
	 */
	void selectDetailTab(Integer id)
	{
		itemTab.setBackgroundColor(getResources().getColor(id == 1 ? R.color.bg_wk_selected : R.color.bg_wk_page));
		descTab.setBackgroundColor(getResources().getColor(id == 2 ? R.color.bg_wk_selected : R.color.bg_wk_page));
		topicTab.setBackgroundColor(getResources().getColor(id == 3 ? R.color.bg_wk_selected : R.color.bg_wk_page));
		scoreTab.setBackgroundColor(getResources().getColor(id == 4 ? R.color.bg_wk_selected : R.color.bg_wk_page));
	}
	
	/**
	 * Starts from 2, drops to 1 when direct quitting is not allowed, and is overridden to 0 when
	 * quit status is already 1, which toggles an existing application. The chosen status is stored
	 * locally before the request, so onResult reads the new value; a refused or unreadable reply
	 * puts the previous one back.
	 */
	void quitClass()
	{
		// status sent: 2 quits directly, 1 applies to quit, 0 withdraws the application
		String status = "2";
		if(!AppState.currentCourse.isPublic())
		{
			status = "1";
		}
		// This check runs last, so it overrides the others: a course already at status 1 sends 0
		// whether it is public or not, while a public course at 0 sends 2.
		if(AppState.currentCourse.getQuitStatus() == 1)
		{
			status = "0";
		}
		previousQuitStatus = AppState.currentCourse.getQuitStatus();
		AppState.currentCourse.setQuitStatus(Integer.parseInt(status));
		HttpRequester http = new HttpRequester(this);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", AppState.userId));
		params.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId() + ""));
		params.add(new BasicNameValuePair("status", status));
		http.postForm("http://app.example:8090/service/cs/quitclass", params, 1028);
	}
	    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.my_course_detail_activity);
        super.onCreate(savedInstanceState);       
        context = this;
        container = (LinearLayout) findViewById(R.id.course_detail_container);
        
        coverImage = (ImageView)findViewById(R.id.img_course_detail);
		nameText = (TextView)findViewById(R.id.text_course_detail_name);
		teachersText = (TextView)findViewById(R.id.text_course_detail_teachers);
		
    	itemTab = (Button)this.findViewById(R.id.btn_course_detail_item);
    	descTab = (Button)this.findViewById(R.id.btn_course_detail_desc);
    	topicTab = (Button)this.findViewById(R.id.btn_course_detail_topic);
    	scoreTab = (Button)this.findViewById(R.id.btn_course_detail_score);
    	finishProgress = (ProgressBar)this.findViewById(R.id.text_course_detail_finish_bar);
    	tabManager = this.getLocalActivityManager();
    	
    	// Uses currentCourse defensively here, but the lines after it dereference currentCourse
    	// unguarded.
    	if(AppState.currentCourse != null && AppState.currentCourse.getImageUrl() != null && !AppState.currentCourse.getImageUrl().equals(""))
        {
	        coverImage.setTag(AppState.currentCourse.getImageUrl());
			new ImageDownloadTask(context).execute(coverImage);
        }
		nameText.setText(AppState.currentCourse.getCourseName());
		teachersText.setText(AppState.currentCourse.getTeachers());
		
		super.selectTab(R.id.main_tab_course);
		// A null finish percent hides the bar; otherwise the Integer is unboxed into setProgress.
		if(AppState.currentCourse.getFinishPercent() == null)
		{
			finishProgress.setVisibility(View.GONE);
		}
		else
		{
			finishProgress.setProgress(AppState.currentCourse.getFinishPercent());
		}
        
		itemTab.setOnClickListener(new MyCourseItemTabListener(this));
    	descTab.setOnClickListener(new MyCourseDescTabListener(this));
    	topicTab.setOnClickListener(new MyCourseTopicTabListener(this));
    	scoreTab.setOnClickListener(new MyCourseScoreTabListener(this));
    	container.removeAllViews();
    	// Private courses show the apply label at quit status 0 and the cancel label for any other
    	// value.
    	if(!AppState.currentCourse.isPublic())
		{		
			if(AppState.currentCourse.getQuitStatus() == 0)
			{
				quitLabelRes = R.string.applyoutclass;
			}
			else
			{
				quitLabelRes = R.string.canceloutclass;
			}

		}
    	super.setHeader(R.string.back, R.string.coursedetailtitle, quitLabelRes, new MyCourseDetailClickListener(this), new MyCourseQuitClickListener(this));
		
    }
    
    final void finishWithResult3()
	{		
		Intent intent = new Intent();		
		intent.putExtra("flag", flag);    	
		setResult(Activity.RESULT_OK, intent); 
		finish();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Back always finishes through finishWithResult3 and is consumed; other keys go to the
    	// base class.
    	if(keyCode == KeyEvent.KEYCODE_BACK)
        {    		
        	finishWithResult3();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on every resume, so returning to this screen always resets to tab 1 and the item page.
     * Views are cleared first, so the container holds only the page started as PAGE_0 with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    @Override
    protected void onResume(){
    	super.onResume();
    	selectDetailTab(1);
        container.removeAllViews();            	
    	container.addView(tabManager.startActivity("PAGE_0",new Intent(context, MyCourseDetailItemActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView());
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 505011:
				flag = data.getStringExtra("flag");
				// Flag "1" hides the header's next button; the flag is kept either way for the
				// back result.
				if(flag.equals("1"))
				{
					super.hideNextButton();
				}									
				break;
			}
		}
    }


	@Override
	public final void onResult(String jsonString, int requestCode) {
		switch (requestCode) {
		case 1028:
			
			try {
				JSONObject object = new JSONObject(jsonString);
				int responseCode = object.getInt("code");
		  		if (responseCode == 0)
		  		{			  			
		  			// Reads the status quitClass stored before posting: 1 shows the cancel label,
		  			// 0 shows the apply label, and 2 leaves for CourseMainActivity.
		  			if(AppState.currentCourse.getQuitStatus() == 1)
					{
			  			super.setNextText(R.string.canceloutclass);
	  		    	}
	  		    	else if(AppState.currentCourse.getQuitStatus() == 0)
	  		    	{
	  		    		super.setNextText(R.string.applyoutclass);
	  		    	}
		  			
		  			else
					{
						
			  			super.openActivity(CourseMainActivity.class);
			  			finish();
			  			
					}							
		  			
		  			// finish does not end this method, so the toast still shows after leaving for
		  			// CourseMainActivity.
		  			String msg = "成功";
  		    		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		  		}
		  		else
		  		{
		  			AppState.currentCourse.setQuitStatus(previousQuitStatus);
		  			String msg = object.getString("result");
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					
				}
			} catch (Exception e) {
				// Any exception, JSON or otherwise, restores the earlier status without a toast.
				AppState.currentCourse.setQuitStatus(previousQuitStatus);
				
			}

			
			break;
		}
	}
}
