/*
 * Student home screen: on creation it posts the user's id and last course-read time to fetch
 * either the joined courses or all courses, chosen by AppState.courseTab, and lists them. HTTP
 * replies come back through onResult, which switches on the request tag: 1001 fills the course
 * list and 8000 handles entering a class. enterClass sends the 8000 request for
 * AppState.currentCourse. Its reply either reports that the course has no teams, opens the main
 * interactive screen for an existing team, or opens team selection.
 */
package com.dradaro.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseBottomActivity;
import com.dradaro.adapter.CourseListAdapter2;
import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.UserPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 说明:学生端首页
 */
public class InteractStudentMainActivity extends BaseBottomActivity implements HttpRequester.ResultCallback{
	
	private TextView courseInfoText;
	private ImageView noClassImage;
    private ListView courseListView;
    
    private List courses;
    
    CourseListAdapter2 courseAdapter;

    // 进入班级：请求小组信息，结果在 8000 中处理
    static void enterClass(InteractStudentMainActivity activity) {
    	// Does nothing without a current course; otherwise a loading indicator covers the request,
    	// which sends the teacher flag, class id and user id as form fields.
    	if(AppState.currentCourse != null){
    		activity.showLoadingFor(activity.getString(R.string.loading), 30l);
    		HttpRequester requester = new HttpRequester(activity);
    		List nameValuePairs = new ArrayList();
    		nameValuePairs.add(new BasicNameValuePair("isTeacher", ""+AppState.isTeacher));
    		nameValuePairs.add(new BasicNameValuePair("classId", ""+AppState.currentCourse.getClassId()));
    		nameValuePairs.add(new BasicNameValuePair("userGuid", AppState.userId));
    		requester.postForm("http://app.classroom.example:8090/coursewb/ci/enterclass", nameValuePairs, 8000);
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.interact_student_main_activity);
        super.onCreate(savedInstanceState);
        
        
        courses = new ArrayList();
        courseAdapter = new CourseListAdapter2(this);
        courseListView = (ListView) findViewById(R.id.course_listview);
        courseInfoText = (TextView) findViewById(R.id.my_course_info);
        noClassImage = (ImageView) findViewById(R.id.img_no_class);
        courseListView.setAdapter(courseAdapter);
        
        courseListView.setOnItemClickListener(new StudentMainItemClickListener(this));
        
        // Courses are requested only for a non-empty user id; with an empty id the list stays
        // empty and no loading indicator appears.
        if(!CommonUtil.isEmpty(AppState.userId)){
        	super.showLoadingFor(getString(R.string.loading), 30l);
        	HttpRequester requester = new HttpRequester(this);
        	List nameValuePairs = new ArrayList();
        	nameValuePairs.add(new BasicNameValuePair("userid", AppState.userId));
        	String userUpdateTime = UserPrefs.getCourseReadTime(this);
        	// When no read time is stored yet, the current time is saved and sent, and later
        	// launches reuse that stored value.
        	if(CommonUtil.isEmpty(userUpdateTime)){
        		userUpdateTime = CommonUtil.formatDateTime(new Date());
        		UserPrefs.saveCourseReadTime(this, userUpdateTime);
        	}
        	nameValuePairs.add(new BasicNameValuePair("userUpdateTime", userUpdateTime));
        	String url = "http://app.classroom.example:8090/coursewb/cs/getusercourse";  //已加入（我的)
        	// Any tab other than 0 switches to the all-courses endpoint; replies from both
        	// endpoints are handled under tag 1001.
        	if(AppState.courseTab != 0){
        		url = "http://app.classroom.example:8090/coursewb/cs/getallcourse";  //全部（全部）
        	}
        	requester.postForm(url, nameValuePairs, 1001);
        }
		MyApplicationManager.getInstance().addPendingId(7002 - 1);
	}
    
	@Override
    public final void onResult(String resStr, int tag) {
    	try{
    		// The loading indicator is dismissed before any parsing, so it also closes when the
    		// reply is an error or fails to parse; the outer catch keeps any other exception
    		// inside this callback.
    		super.dismissLoading();
    		switch (tag) {
	    	case 1001:
	        	try {
					JSONObject jsonObj = new JSONObject(resStr);
					int result = jsonObj.getInt("code");
					if (result == 0) {
						courses.clear();
						JSONArray jsonArray = new JSONArray();
						// The result field is read as text and parsed again as a JSON array; a
						// null or empty value counts as no courses and shows the no-class image.
						String strResult = jsonObj.getString("result");
						if(!CommonUtil.isNullOrEmpty(strResult)){
							jsonArray = new JSONArray(strResult);
						}
						if(jsonArray.length() == 0){
							courseListView.setVisibility(View.GONE);
							noClassImage.setVisibility(View.VISIBLE);
						}else{
							courseListView.setVisibility(View.VISIBLE);
							noClassImage.setVisibility(View.GONE);
						}
						// Every field outside the inner try is required: a missing one throws
						// JSONException, which ends parsing, skips the adapter update and count
						// text, and leaves courses holding only the items parsed so far.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObjScore = jsonArray.getJSONObject(i);
							ProductInfo item = new ProductInfo();
							item.setCourseId(Integer.valueOf(jsonObjScore.getInt("courseID"+"")));
							item.setCourseName(jsonObjScore.getString("courseName"+""));
							item.setTeachers(jsonObjScore.getString("teachers"+""));
							item.setImageUrl(jsonObjScore.getString("imageUrl"+""));
							item.setTarget(jsonObjScore.getString("target"+""));
							item.setDescription(jsonObjScore.getString("description"+""));
							item.setFinishPercent(Integer.valueOf(jsonObjScore.getInt("finishPercent"+"")));
							item.setNewItemCount(Integer.valueOf(jsonObjScore.getInt("newItemCount"+"")));
							// The class fields fail together: if any one is missing, the class id
							// and name fall back to 0 and an empty string, even when the class id
							// was already read, and the public flag is not set.
							try {
								item.setClassId(jsonObjScore.getInt("classID"+""));
								item.setClassName(jsonObjScore.getString("className"+""));
								item.setPublic(Boolean.valueOf(jsonObjScore.getBoolean("isPublic"+"")));
							} catch (Exception e) {
								item.setClassId(0);
								item.setClassName("");
							}
							item.setOpening(jsonObjScore.getBoolean("opening"+""));
							courses.add(item);
						}
						courseAdapter.setItems(courses);
						courseAdapter.notifyDataSetChanged();
						// The count label is built from the parsed list, so three courses give
						// 共有3门课程.
						String courseInfoStr = "共有" + courses.size() + "门课程";
						courseInfoText.setText(courseInfoStr);
					} else {
						String msg = jsonObj.getString("result");
						Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	    		break;
	    	case 8000:
	        	try {
					JSONObject jsonObj = new JSONObject(resStr);
					int result = jsonObj.getInt("code");
					if (result == 0) {
						jsonObj = new JSONObject(jsonObj.getString("result"));
						int teamNum = jsonObj.getInt("teamNum");
						int teamId = jsonObj.getInt("teamId");
						int totalScore = jsonObj.getInt("totalScore");
						int isTeamLeader = jsonObj.getInt("isTeamLeader");
						// The leader flag is cleared first, so the no-team and team-choice
						// branches never keep a value left from an earlier class.
						AppState.isTeamLeader = false;
						if(teamNum == 0){
							Toast.makeText(this, "当前课程没有小组", Toast.LENGTH_SHORT).show();
						}else if(teamId > 0){
							AppState.teamId = teamId;
							AppState.teamTotalScore = totalScore;
							AppState.currentCourse.setJoined(Boolean.valueOf(true));
							AppState.isTeamLeader = (isTeamLeader == 1 ? true : false);
							super.openActivity(InteractMainActivity.class);
						}else{
							super.openActivity(InteractStudentTeamActivity.class);
						}
					} else {
						Toast.makeText(this, "加载错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	    		break;
	    	}//end switch
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
}
