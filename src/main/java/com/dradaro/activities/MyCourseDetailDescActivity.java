/*
 * Fills the description and target text from AppState.currentCourse in onCreate and posts request
 * 1004 for the course's teachers. onResult turns the reply into Notice items built from id, name
 * and image URL, resizes teacherGrid to fit them and then refreshes TeacherAdapter.
 */
package com.dradaro.activities;

import android.app.ActivityGroup;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.adapter.TeacherAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.Notice;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Course description tab showing text from currentCourse and a one-row horizontal grid of teachers.
 */
public class MyCourseDetailDescActivity extends ActivityGroup  implements HttpRequester.ResultCallback
{
	/**
	 * Set in onCreate; onResult reads its display density.
	 */
	private static Context context;
	private GridView teacherGrid;
	private TeacherAdapter teacherAdapter;
	/**
	 * Rebuilt from scratch on each reply with code 0.
	 */
	private List teachers = new ArrayList();
	TextView descText; 
	TextView targetText;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.my_course_detail_desc_activity);
	    MyApplicationManager.getInstance().addActivity(this);
	    context = this;
	    
	    MyApplicationManager.getInstance().addPendingId(1002);
	    
	    teacherGrid = (GridView)findViewById(R.id.course_item_teacker_listview);	    

		teacherAdapter = new TeacherAdapter(MyCourseDetailDescActivity.this, teacherGrid);
		teacherGrid.setAdapter(teacherAdapter);
		
		descText = (TextView)findViewById(R.id.course_detail_desc_msg);
		targetText = (TextView)findViewById(R.id.course_detail_desc_target);
		
		// Both texts are set before the request, so they show whatever the teacher reply turns out
		// to be.
		descText.setText(AppState.currentCourse.getDescription());
		targetText.setText(AppState.currentCourse.getTarget());
		HttpRequester http = new HttpRequester(this);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add( new BasicNameValuePair("courseId", "" + AppState.currentCourse.getCourseId()));
		http.postForm("http://app.example:8090/service/cs/getcourseteacher", params, 1004);
	}
	
	
	/**
	 * Only request 1004 is handled. A non-zero code toasts the server's result text and leaves the
	 * grid as it was.
	 */
	@Override
	public final void onResult(String jsonString, int requestCode) {
		try {			
			switch (requestCode) {
			case 1004:
				
				try {
					JSONObject object = new JSONObject(jsonString);
					int responseCode = object.getInt("code");
			  		if (responseCode == 0)
			  		{
			  			JSONArray jsonArray = object.getJSONArray("result");
			  			teachers.clear();
			  			for(int i = 0; i < jsonArray.length(); i++) {
		                    JSONObject item = jsonArray.getJSONObject(i);

		                    // getInt and getString throw on a missing key, which drops the rest of
		                    // the reply without resizing the grid.
		                    Integer teacherId = item.getInt("teacherID");
		                    String teacherName = item.getString("teacherName");
		                    String imageUrl = item.getString("imageUrl");
		                    
		                    Notice teacher = new Notice(teacherId,teacherName, imageUrl);                    
		                    
		                    teachers.add(teacher);                    
		                }	
			  			
			  			// one 121dp column per teacher
			  			int width = (int) (121 * context.getResources().getDisplayMetrics().density  + 0.5f);
			  			// The +0.5f rounds to the nearest pixel. At density 2.0 a column is
			  			// (int)242.5 = 242 px, so three teachers give a 726 px wide grid with 3
			  			// columns, and no teachers give a width of 0.
			  			ViewGroup.LayoutParams params = teacherGrid.getLayoutParams();
			  			params.width = width  * teachers.size();
			  			teacherGrid.setLayoutParams(params);
			  			teacherGrid.setNumColumns(teachers.size());
			  			teacherAdapter.setItems(teachers);
			  			teacherAdapter.notifyDataSetChanged();
			  			
			  		}
			  		else
			  		{
			  			String msg = object.getString("result");
						Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
						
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
}
