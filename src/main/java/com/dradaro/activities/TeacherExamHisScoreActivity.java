/*
 * Shows a class's result for one past exam paper. onCreate reads the paper id, exam time and
 * duration from the intent extras, then posts the paper id and the current class id. The reply
 * comes back through onResult with code 7008 and fills the views. Per-question correct rates from
 * the reply go both into resultItems, which backs the list adapter, and into the shared
 * AppState.questionCorrectRates map, keyed by zero-based question index. Item clicks and the
 * details view are handled by listener classes built with this activity.
 */
package com.dradaro.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.ExamBaseActivity;
import com.dradaro.adapter.ExamScoreAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.CountRatio;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherExamHisScoreActivity extends ExamBaseActivity implements HttpRequester.ResultCallback {

	Context context;
	
	private TextView scoreTitleView;  // 分数标题
	private TextView avgScoreView;    // 班级平均分数
	private TextView examTimeView;     // 考试日期
	private TextView durationView;    // 考试时长
	private TextView moreView;        // 详情按钮
	private ListView questionList;    // 题目得分比率
	
	private ExamScoreAdapter adapter; 
	
	/**
	 * One CountRatio per question, in reply order; the adapter is given this same list.
	 */
	List resultItems = new ArrayList();
	
	/**
	 * Paper id from the "pageid" extra, sent as classExamPaperId.
	 */
	int pageId = 0;
			
	private int peopleCount = 0;
	
	private float avgScore = 0;
	
	String examTime = "";
	
	int examDuration = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.teacher_exam_step3_score_activity);
		
		super.onCreate(savedInstanceState);
		    	
    	MyApplicationManager.getInstance().addActivity(this);
    	MyApplicationManager.getInstance().addPendingId(6006);
    	
    	context = this;
    	
    	super.setTitleAndBack(R.string.stephisscoretitle, new TeacherExamHisScoreBackListener(this));
    	
    	examTimeView = (TextView)findViewById(R.id.tvStep3ExamTime);
    	
    	durationView = (TextView)findViewById(R.id.tvExamDuration);
		
    	scoreTitleView = (TextView)findViewById(R.id.tvStep3Title1);
    	
    	moreView = (TextView)findViewById(R.id.tvStep3Title3);
    	
    	avgScoreView = (TextView)findViewById(R.id.excel_score_score);
    	    		
		questionList = (ListView)findViewById(R.id.listExamQuestion);
		
		adapter = new ExamScoreAdapter(context);
		
		questionList.setAdapter(adapter);
		
		Bundle extras = getIntent().getExtras();
		
		// If extras is null, the NullPointerException is caught and pageId stays 0, so the request
		// below still goes out with paper id 0.
		try{
			
			pageId = extras.getInt("pageid");
			
			examTime = extras.getString("examTime");
			
			examDuration = extras.getInt("examDura");
		}
		catch(Exception ex){
			
			ex.printStackTrace();
		}
		
		// The reply reaches onResult tagged 7008, the only status it handles.
		// AppState.teacherCourse must already be set, because it is read outside any try block.
		HttpRequester req = new HttpRequester(context);
    	
    	List nameValuePairs = new ArrayList();
        
    	nameValuePairs.add(new BasicNameValuePair("classExamPaperId", pageId + ""));
        
    	nameValuePairs.add(new BasicNameValuePair("classId", AppState.teacherCourse.getClassId() + ""));
    	
        req.postForm("http://app.lessons.example:8090/portal/cs/getclassexamresult", nameValuePairs, 7008);
		
		questionList.setOnItemClickListener(new TeacherExamHisScoreItemClickListener(this));
		
    	moreView.setOnClickListener(new ExamHisScoreNextListener(this));
	}

	@Override
	public final void onResult(String jsonResult, int status) {
	
		// The outer catch takes failures other than JSONException, such as those raised while
		// updating views, leaving whatever was already shown on screen.
		try{
			
			switch(status){
			
				case 7008:
				
					try{
			    		
			        	JSONObject jsonResponse = new JSONObject(jsonResult);
			        	
			        	if(jsonResponse.getInt("code") == 0){
			        		
			        		JSONObject result = jsonResponse.getJSONObject("result");
			        						        		
			        		peopleCount = result.getInt("examPeopleCount");
			        		
			        		avgScore = (float)result.getDouble("avgScore");
			        		
			        		// Both collections are cleared before refilling so a repeated reply
			        		// replaces the old rates instead of appending. The shared map is
			        		// cleared too, so rates stored by any earlier screen are dropped.
			        		resultItems.clear();
			        		
		        		    AppState.questionCorrectRates.clear();
		        		    
		        		    JSONArray  items = result.getJSONArray("lstResultItems");
		        		    
		        		    for(int i=0; i < items.length(); i++){
		        		    	
		        		    	JSONObject obj = items.getJSONObject(i);
		        		    	
		        		    	// CountRatio numbers questions from 1 while the shared map uses
		        		    	// the zero-based index, so the third array item becomes
		        		    	// CountRatio(3, rate) under map key 2.
		        		    	CountRatio t4 = new CountRatio(i+1, (float)obj.getDouble("correctRate"));
		        		    	
		        		    	resultItems.add(t4);
		        		    	AppState.questionCorrectRates.put(i, t4.getRatio());
		        		    }
		        		    
		        		    adapter.setItems(resultItems);
			    			
			    			adapter.notifyDataSetChanged();
			        		
		        		    scoreTitleView.setText(String.format(context.getResources().getString(R.string.step3scoretitle1), peopleCount));
			    			
		        		    // Drops a trailing ".0". For 85.0, temp is 850 and 850 % 10 == 0, so
		        		    // "85" is shown. For 85.5, temp is 855 and "85.5" is kept. Only the
		        		    // first decimal is tested, so 85.04 gives 850 and also shows "85".
		        		    int temp = (int)(avgScore * 10);

	        		    	String score = avgScore + "";
	        		    	
	        		    	if(temp % 10 == 0){
	        		    		
	        		    		score = (temp/10) + "";
	        		    	}
	        		    	
							avgScoreView.setText(score);
							
							// examTime is the raw extras value from onCreate, run through
							// CommonUtil's parse and minute-format helpers.
							examTimeView.setText(CommonUtil.formatDateMinute(CommonUtil.parseDateTime(examTime)));
							
							durationView.setText(String.format(context.getResources().getString(R.string.step3titleexamdura3), examDuration));
							
			        	}
			        	else{
			        		
			                // On a non-zero code the result field is read as a message string. The
			                // toast shows it, and the views keep their layout defaults.
			                Toast.makeText(this, jsonResponse.getString("result"),
			                    		Toast.LENGTH_SHORT).show();
			        	}
			        	
				    	}catch(JSONException jsonEx){
				    		
				    		jsonEx.printStackTrace();
				    	}
				break;
				
				
			}
		}
		catch(Exception e){
			
			e.printStackTrace();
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
