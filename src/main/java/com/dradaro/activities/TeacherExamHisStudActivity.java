/*
 * Lists the students who answered one class exam paper. onCreate reads the paper id, start time
 * and duration from the intent extras and decides whether the exam has ended. It builds the
 * student adapter with that flag and posts the paper id and class id. onResult fills studItems
 * from the reply tagged 7009. A reply tagged 7012 removes the row at the adapter's selected index
 * once the server reports success, so that index must still point into studItems when the reply
 * arrives. A sort spinner and a delete hint complete the screen; the hint appears only after the
 * exam has ended.
 */
package com.dradaro.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.ExamBaseActivity;
import com.dradaro.adapter.ExamStudentAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.ExamStudent;
import com.dradaro.model.KeyValuePair;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.image2.TimeUtils;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherExamHisStudActivity extends ExamBaseActivity implements HttpRequester.ResultCallback {

	private ListView studList;          // 作答学生列表
	private Spinner sortSpinner;        // 排序
	private ArrayAdapter sortAdapter;   //排序
	TextView sortTextView;              //排序类型
	private TextView deleteTextView;    //显示删除提示
	
	ExamStudentAdapter studAdapter;
	
	/**
	 * KeyValuePair entries built from the classExamSort string array; the spinner adapter wraps
	 * this list.
	 */
	List sortItems = new ArrayList();
	
	/**
	 * ExamStudent entries from the last 7009 reply; the adapter holds this same list, so edits
	 * here show after notifyDataSetChanged.
	 */
	List studItems = new ArrayList();
	
	private Context context;
	
	private int paperId = 0;
	
	private String examTime = "";
	
	private int examDuration = 0;
	
	/**
	 * True once the exam's end time has passed. It is passed to the adapter and controls the
	 * delete hint.
	 */
	private boolean expired = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.teacher_exam_step3_stud_activity);
		
		super.onCreate(savedInstanceState);
		
		MyApplicationManager.getInstance().addActivity(this);
    	MyApplicationManager.getInstance().addPendingId(6007);
		
    	context = this;
    	
    	super.setTitleAndBack(R.string.stephisstudtitle, new ExamHisStudBackListener(this));
    	
    	studList = (ListView)findViewById(R.id.listExamStud);
    	
    	LayoutInflater inflater = getLayoutInflater();
		
    	View header = inflater.inflate(R.layout.teacher_exam_step3_stud_head, null);
    	
    	Bundle extras = getIntent().getExtras();
		
    	// If extras or the time value is missing, the exception is caught before expired is set.
    	// The adapter is then built as if the exam were still running, and the delete hint stays
    	// hidden.
    	try{
    		
			paperId = extras.getInt("pagerid");
			
			examTime = extras.getString("examTime");
			
			examDuration = extras.getInt("examDura");
			
			// The end time is the parsed start plus examDuration minutes, so a duration of 45 adds
			// 45 minutes. expired is set when CommonUtil.diffSeconds of that end time and now is
			// positive.
			Date endTime = TimeUtils.addMinutes(CommonUtil.parseDateTime(examTime), examDuration);
			
			if(CommonUtil.diffSeconds(endTime, new Date()) > 0){
				
				expired = true;
			}
			else{
				
				expired = false;
			}
		}
		catch(Exception ex){
			
			ex.printStackTrace();
		}
    	
    	
    	// Built after the try block because it needs the final expired flag and paper id.
    	studAdapter = new ExamStudentAdapter(context, expired, paperId);
		    
		// The header goes in before setAdapter; older Android ListView versions reject
		// addHeaderView once an adapter is set.
		studList.addHeaderView(header);
		
		studList.setAdapter(studAdapter);
		
    	HttpRequester req = new HttpRequester(context);
    	
    	List nameValuePairs = new ArrayList();
        
    	nameValuePairs.add(new BasicNameValuePair("classExamPaperId", paperId + ""));
    
    	nameValuePairs.add(new BasicNameValuePair("classId", AppState.teacherCourse.getClassId() + ""));
    	
        req.postForm("http://app.lessons.example:8090/portal/cs/getclassexamnamelist", nameValuePairs, 7009);
    	
        // Must run before the spinner listener is attached, since this call assigns sortSpinner.
        // It also reads expired, so it must follow the extras handling.
        setupSortSpinner();
        
        studList.setOnItemClickListener(new ExamHisStudItemClickListener(this));
        
        sortSpinner.setOnItemSelectedListener(new ExamHisStudSpinnerListener(this));
	}
	
	/**
	 * Each string in classExamSort becomes a KeyValuePair whose key and value are the same text.
	 * ArrayAdapter displays each item through its toString.
	 */
	private void setupSortSpinner(){
		
		String[] sorts = getResources().getStringArray(R.array.classExamSort);
		
		sortItems.clear();
		
		for(String sort : sorts){
			
			KeyValuePair pair = new KeyValuePair(sort, sort);
			
			sortItems.add(pair);
		}
		
		sortSpinner = (Spinner) findViewById(R.id.teacher_exam_step3_stud_sort);
		sortAdapter = new ArrayAdapter(this,
			R.drawable.droplist_simple_spinner_item1, sortItems);
		
		sortAdapter.setDropDownViewResource(R.anim.drop_down_item);
		
		sortTextView = (TextView) findViewById(R.id.tv_sort_text);
		
		deleteTextView = (TextView) findViewById(R.id.tvshowdelete);
		
		sortSpinner.setAdapter(sortAdapter);
		
		// Keeps the delete hint in step with the expired flag given to the student adapter.
		if(expired){
			
			deleteTextView.setVisibility(View.VISIBLE);
		}
		else{
			
			deleteTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onResult(String jsonResult, int status) {
		
		switch(status){
		
		case 7009:
			
			try{
	    		
	        	JSONObject jsonResponse = new JSONObject(jsonResult);
	        	
	        	if(jsonResponse.getInt("code") == 0){
        		    		        		
	        		    // Cleared first so a repeated reply replaces the list instead of growing
	        		    // it.
	        		    studItems.clear();
	        		    
	        		    JSONArray items = jsonResponse.getJSONArray("result");
	        		    
	        		    for(int j=0; j < items.length(); j++){
	        		    	
	        		    	JSONObject obj = items.getJSONObject(j);
	        		    	
	        		    	// Each entry needs userGuid, number, name and an integer score. A
	        		    	// missing field throws JSONException part way through, so setItems and
	        		    	// the refresh below are not reached for that reply.
	        		    	ExamStudent stud = new ExamStudent(obj.getString("userGuid"), obj.getString("number"), 
	        		    			obj.getString("name"), obj.getInt("score"));
	        		    	
	        		    	studItems.add(stud);
	        		    }
	        		    
	        		    studAdapter.setItems(studItems);
		    			
	        		    studAdapter.notifyDataSetChanged();
	        		    
	        	}
	        	else{
	        		
	                Toast.makeText(this, jsonResponse.getString("result"),
	                    		Toast.LENGTH_SHORT).show();
	        	}
	        	
		    	}catch(JSONException jsonEx){
		    		
		    		jsonEx.printStackTrace();
		    	}
			catch(Exception ex){
				
				ex.printStackTrace();
			}
			
			break;
			
		case 7012:
			
			try{
	    		
	        	JSONObject jsonResponse = new JSONObject(jsonResult);
	        	
	        	if(jsonResponse.getInt("code") == 0){
        		    	
	        		// On success the server's result text is shown as a toast before the row is
	        		// removed.
	        		Toast.makeText(this, jsonResponse.getString("result"),
                    		Toast.LENGTH_SHORT).show();
	        		
	        		// Removes from studItems, the list the adapter was given, at the index the
	        		// adapter reports as selected, then refreshes the rows.
	        		studItems.remove(studAdapter.getSelectedIndex());
	        		
	        		studAdapter.notifyDataSetChanged();
	        		
	        	}
	        	else{
	        		
	                Toast.makeText(this, jsonResponse.getString("result"),
	                    		Toast.LENGTH_SHORT).show();
	        	}
	        	
		    	}catch(JSONException jsonEx){
		    		
		    		jsonEx.printStackTrace();
		    	}
			catch(Exception ex){
				
				ex.printStackTrace();
			}
			
			break;
		}
	}

	@Override
	public final int getPageIndex() {
		
		return 0;
	}

	@Override
	public final List getItems() {
	
		return null;
	}

}
