/*
 * Shows the current course's phases and their lessons in an expandable list, and for students
 * watches for an upcoming exam. onCreate posts the course-item request under id 1003 and, when the
 * user is not a teacher, the recent-exam request under id 1017. Both replies come back through
 * onResult, which switches on that id. The 1003 branch turns each phase into an ExpandableGroup of
 * BoxMetrics items, adds the time left and the local download state, then hands the groups to the
 * adapter. The 1017 branch builds examPaper and either opens the exam gate at once or shows the
 * countdown view and schedules countdownTask on handler.
 */
package com.dradaro.activities;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.adapter.CourseExpandableAdapter;
import com.dradaro.config.AppState;
import com.dradaro.dao.VideoDownloadDao;
import com.dradaro.model.BoxMetrics;
import com.dradaro.model.ExpandableGroup;
import com.dradaro.model.TextSpan;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.Logger;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseDetailItemActivity extends ActivityGroup implements HttpRequester.ResultCallback {

	private CourseExpandableAdapter adapter;
	/**
	 * Groups handed to the adapter. The list is cleared and rebuilt on every successful 1003
	 * reply, so a repeated reply replaces the groups rather than appending to them.
	 */
	private List<Object> phases = new ArrayList<>();
	ExpandableListView courseListView;
	List<Integer> courseItems = new ArrayList<Integer>();
	int groupIndex = 0;
	/**
	 * Runs countdownTask on the main thread; onDestroy removes any pending task from it.
	 */
	Handler handler=new Handler();
	/**
	 * Set from the exam time in the 1017 branch before countdownTask is first posted.
	 */
	int countdownSeconds=0;
	Runnable countdownTask=new ExamCountdownRunnable(this);
	TextView countDownView;
	
	/**
	 * Built only from a successful, non-empty 1017 reply and stays null until then. openExamGate
	 * reads it, and it is called only after this null check passes.
	 */
	private TextSpan examPaper;
	
	/**
	 * Asks for the most recent class exam for this user. onCreate calls it only for non-teachers,
	 * and the reply is handled under id 1017.
	 */
	final void loadRecentExam() {
		HttpRequester requester = new HttpRequester(this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("courseId", "" + AppState.currentCourse.getCourseId()));
		nameValuePairs.add(new BasicNameValuePair("userId", AppState.userId));
		nameValuePairs.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId()+""));
		requester.postForm("http://server.example:8090/web/cs/getrecentlyclassexambyuser", nameValuePairs, 1017);
	}
	
	/**
	 * Starts the exam gate screen from the static activeContext. It passes examPaper's
	 * getEndPosition as the paper id, its getStyle text as the exam time and getLength as the
	 * duration. The 1017 branch parses that same getStyle text as a date-time.
	 */
	final void openExamGate() {
		Intent intent=new Intent(activeContext, ExamGateWebActivity.class);
		intent.putExtra("examPaperID", examPaper.getEndPosition());
		intent.putExtra("examtime", examPaper.getStyle());
		intent.putExtra("examduration", examPaper.getLength());
		startActivity(intent);
	}

	/**
	 * Calls expandGroup for each index below getCount so every phase shows its lessons without a
	 * tap. It runs after each rebuild in the 1003 branch.
	 */
	private void expandAllGroups(){
		int count = courseListView.getCount();
		for (int i = 0; i < count; i++)
		{
			courseListView.expandGroup(i);
		}
	}
	
	/**
	 * Static and set in onCreate. The 1003 branch passes it to VideoDownloadDao and openExamGate
	 * starts the next screen from it, so both depend on onCreate having run.
	 */
	static Context activeContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_course_detail_item_activity);
		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(1001);
		// Assigned before either request is posted, because the reply handlers use it.
		activeContext=this;
		adapter = new CourseExpandableAdapter(this);
		courseListView = (ExpandableListView) findViewById(R.id.course_item_listview);	
		courseListView.setAdapter(adapter);
		countDownView=(TextView)findViewById(R.id.tvCountDowmTime);
		
		courseListView.setOnGroupClickListener(new GroupClickListener(this));		
		courseListView.setOnChildClickListener(new MyCourseDetailItemChildClickListener(this));		
		courseListView.setOnScrollListener(new MyCourseDetailItemScrollListener(this));
		
		HttpRequester requester = new HttpRequester(this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("courseId", "" + AppState.currentCourse.getCourseId()));
		nameValuePairs.add(new BasicNameValuePair("userId", AppState.userId));
		nameValuePairs.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId()+""));
		// The teacher flag is sent as the string 1 or 0.
		nameValuePairs.add(new BasicNameValuePair("isTeacher", AppState.isTeacher?"1":"0"));
		requester.postForm("http://server.example:8090/web/cs/getcourseitem", nameValuePairs, 1003);
		if (!AppState.isTeacher){
			loadRecentExam();
		}
		Logger.log("onCreate");
	}

	@Override
	public void onResult(String result, int id) {
		try {
			switch (id) {
			case 1003:
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A code of 0 means success, and result then holds the phase array. Any other
					// code puts a message in result, which is shown as a toast.
					if (jsonObject.getInt("code") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						BoxMetrics courseSection;
						phases.clear();
						for (int i=0; i<jsonArray.length() ; i++){
							JSONObject mainEntryJson = jsonArray.getJSONObject(i);
							ExpandableGroup	mainEntry = new ExpandableGroup();
							mainEntry.setMinValue(mainEntryJson.getInt("id"));
							mainEntry.setName(mainEntryJson.getString("phaseName"));
							mainEntry.setMaxValue(mainEntryJson.getInt("phaseID"));
							JSONArray detailItems = mainEntryJson.getJSONArray("subitems");
							// viewableCount numbers only the items that pass the status check,
							// starting at 1. For statuses 0, -1 and 2, the kept items get widths 1
							// and 2. activeLessonCount decides whether the phase is shown at all.
							int viewableCount=1;
							int activeLessonCount=0;
							for (int j=0;j<detailItems.length();j++){
								courseSection = new BoxMetrics();
								JSONObject entryDetailJson = detailItems.getJSONObject(j);
								// opt returns null only for a missing key. A JSON null comes back
								// as JSONObject.NULL, whose text does not fit the pattern, so it
								// lands in the ParseException branch and the timestamp stays
								// unset.
								if (entryDetailJson.opt("expirationTime")!=null){
									SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									try {
										Date deadTime = dateFormat.parse(entryDetailJson.get("expirationTime").toString());
										Date curTime=new Date();
										// Seconds left until expiration, truncated toward zero. A
										// deadline 90.5 s ahead gives 90, and one that has already
										// passed gives a negative number.
										long seconds=(deadTime.getTime()-curTime.getTime())/1000;
										courseSection.setTimestamp(seconds);
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
								courseSection.setMargin(entryDetailJson.getInt("score"));
								courseSection.setOffset(entryDetailJson.getInt("hadGet"));
								
									// Items with a negative phaseDetailStatus are left out of the
									// group. Their score and hadGet were set on an object that is
									// then dropped.
									if (Integer.valueOf(entryDetailJson.getInt("phaseDetailStatus"))>=0){
										courseSection.setHeight(entryDetailJson.getInt("phaseDetailID"));
										courseSection.setWidth(viewableCount++);
										Integer contentId=entryDetailJson.getInt("contentID");
										courseSection.setDepth(entryDetailJson.getInt("courseID"));
										int viewType=entryDetailJson.getInt("contentType");
										courseSection.setTop(viewType);
										courseSection.setLeft(contentId);
										courseSection.setLabel(entryDetailJson.getString("contentName"));
										courseSection.setBottom(entryDetailJson.getInt("phaseDetailStatus"));
										courseSection.setEndIndex(entryDetailJson.getInt("videoID"));
										// Only content type 1 carries a videoUrl, so the note
										// stays unset for other types.
										if (viewType==1){
											courseSection.setNote(entryDetailJson.getString("videoUrl"));
										}
										
										// right: 1 not downloaded, 2 partially downloaded, 3 fully downloaded
										courseSection.setStartIndex(0);
										// Download state comes from comparing the local file named
										// after the content id with the size VideoDownloadDao
										// recorded. For a partial file the start index is its
										// current length: 4,000,000 bytes on disk means resume at
										// 4,000,000. The int cast wraps for files longer than
										// Integer.MAX_VALUE bytes.
										File videoFile=new File(AppState.videoDir, contentId+".mp4");
										if (videoFile.exists()){
											VideoDownloadDao videoDao=new VideoDownloadDao(activeContext);
											if (videoDao.getFileSize(contentId)==videoFile.length()){
												courseSection.setRight(3);
											}
											else{
												courseSection.setRight(2);
												courseSection.setStartIndex((int)videoFile.length());
											}
										}
										else{
											courseSection.setRight(1);
										}
										mainEntry.getEntries().add(courseSection);							
										activeLessonCount++;
									} 
							}
							// Phases with no kept items are left out, so adapter group positions
							// can differ from positions in the JSON array.
							if (activeLessonCount>0)
							{
								phases.add(mainEntry);
							}
						}						
						adapter.setGroups(phases);
						adapter.notifyDataSetChanged();
						expandAllGroups();
					} else {
						Toast.makeText(MyCourseDetailItemActivity.this,
								jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1017:
				try {
					Log.d("result is string ", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.getInt("code") == 0) {
							// An empty result string means there is no recent exam. Nothing is
							// shown and examPaper keeps its previous value.
							if(!jsonObject.getString("result").equals("")) {
								JSONObject jsonObj = jsonObject.getJSONObject("result");
								if(jsonObj != null) {
									examPaper = new TextSpan(0, jsonObj.getInt("examPaperID"), jsonObj.getString("examName"), jsonObj.getInt("examLength"), jsonObj.getInt("examNum"), 
											jsonObj.getString("examTime"), jsonObj.getInt("hasPeopleJoin"));
								}
								if (examPaper != null){
									// The exam time text is parsed and compared with now. A value
									// of zero or less opens the exam gate at once. Otherwise the
									// countdown view is made visible and countdownTask first runs
									// one second later.
									countdownSeconds=CommonUtil.diffSeconds(CommonUtil.parseDateTime(examPaper.getStyle()), new Date());
									if (countdownSeconds<=0){
										openExamGate();
									}
									else{
										countDownView.setVisibility(View.VISIBLE);
										handler.postDelayed(countdownTask, 1000);
									}
								}
							}
						} else {
							Toast.makeText(MyCourseDetailItemActivity.this,
									jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				} catch (Exception e) {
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
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending countdownTask keeps it from running after the activity is
		// destroyed.
		this.handler.removeCallbacks(countdownTask);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
