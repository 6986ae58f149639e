/*
 * Main discussion screen. A tab header switches between the user's courses (tab 2), discussions
 * the user joined (tab 3) and the user's own discussions (tab 4); static loaders also fetch all
 * discussions or the current class's. Every discussion list request uses code 2001, and onResult
 * parses it into UserProfile2 rows paged by page; the course list uses code 2009 and parseCourses.
 * listMode records which list was last requested and drives the header texts and the empty image,
 * while AppState.discussionTab keeps the chosen tab. A RESULT_OK from request 2007 switches to the
 * user's own discussions.
 */
package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseDiscussionHeadActivity;
import com.dradaro.adapter.DiscussionAdapter;
import com.dradaro.adapter.DiscussionListAdapter;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;
import com.dradaro.net.HttpRequester.ResultCallback;
import com.dradaro.model.UserProfile2;
import com.dradaro.model.VersionInfo;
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

@SuppressLint("HandlerLeak")
public class DiscussionMainActivity extends BaseDiscussionHeadActivity implements ResultCallback{
	/**
	 * 搜索结果item的适配器
	 * */
	DiscussionAdapter discussionAdapter;
	/**
	 * 课程的item的适配器
	 * */
	DiscussionListAdapter courseAdapter;
	/**
	 * 课程的item集合
	 * */
	List courseItems = new ArrayList();
	/**
	 * 搜索结果item的集合
	 * */
	List discussions = new ArrayList();
	/**
	 * 显示结果的List控件
	 * */
	ListView listView;
	/**
	 * 显示我的课程
	 * */
	TextView myCourseInfo;
	/**
	 * 当前显示的是全部课程还是所属班级或者我的讨论中的那个讨论列表
	 * */
	TextView showInfo;
	/**
	 * 列表为空时的提示图片
	 * */
	ImageView emptyView;
	/**
	 * 新建讨论
	 * */
	private LinearLayout newButton;
	
	private LinearLayout headView;//List的头部（显示我的课程和当前显示的）
	
	
	/**翻页的页码*/
	int page = 0;
	
	int reserved;
	
	/**
	 * ListView 所处的状态 1 全部讨论
	 * 									2 班级讨论
	 * 									3显示我的讨论
	 * 									4显示我参与的讨论
	 * */
	int listMode = 1;


	/**
	 * Set in onCreate to the latest instance. The loaders read their loading text from it, so they
	 * rely on onCreate having run.
	 */
	static Context currentActivity;
	
	/**
	 * 加载我的讨论
	 * */
	final void loadMyDiscussions(){
		// Does nothing without a user id. On the first page, the list is emptied and the header
		// texts hidden before the request; later pages keep existing rows, so onResult appends to
		// them.
		if(!CommonUtil.isEmpty(AppState.userId)){
			if(page == 0 ){
				discussions.clear();
				discussionAdapter.setItems(discussions);
				myCourseInfo.setVisibility(View.GONE);
				showInfo.setVisibility(View.GONE);
			}
			showLoadingFor(currentActivity.getString(R.string.loading), 30L);
	    	HttpRequester httpRequester=new HttpRequester(this);
	    	List nvs = new ArrayList();
	    	nvs.add(new BasicNameValuePair("userId",AppState.userId));
	    	nvs.add(new BasicNameValuePair("page",String.valueOf(page)));
	    	nvs.add(new BasicNameValuePair("appType","1"));  
	    	httpRequester.postForm("http://app.example:8090/webapp/ds/getuserdiscussion", nvs, 2001);
	    	// Set right after posting and before the reply; onResult reads it to pick the header
	    	// and the empty image.
	    	listMode = 3;
		}
	}
	
	
	/**
	 * 刷新显示的用户参与的课程
	 * */
	private void parseCourses(String jsonData){
		try {
	    	// Expects {code, result}. Each course row becomes a VersionInfo with classID as major,
	    	// courseID as minor, className as title, imageUrl as summary and courseName as
	    	// description.
	    	JSONObject jsonObject = new JSONObject(jsonData);
	    	if (jsonObject.getInt("code") == 0) {
				JSONArray resultArray=jsonObject.getJSONArray("result");
				// courseItems is not cleared here; refreshByTab empties it before requesting, so
				// the rows are appended to an empty list.
				discussions.clear();
				
				for (int i = 0; i < resultArray.length(); i++) {					
					JSONObject obj = resultArray.getJSONObject(i);
					VersionInfo versionInfo = new VersionInfo();
					versionInfo.setMajor(obj.getInt("classID"));
					versionInfo.setTitle(obj.getString("className"));
					versionInfo.setMinor(obj.getInt("courseID"));
					versionInfo.setSummary(obj.getString("imageUrl"));
					versionInfo.setDescription(obj.getString("courseName"));
					courseItems.add(versionInfo);
				}
				
				courseAdapter.setItems(courseItems);
				listView.setAdapter(courseAdapter);
				courseAdapter.notifyDataSetChanged();
				// 0 marks the course list as showing, a value outside the 1 to 4 discussion modes.
				listMode = 0;
				myCourseInfo.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
	    	}			    	
	    	else{
				Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**显示讨论参与*/
	final void loadJoinedDiscussions(){
		if(!CommonUtil.isEmpty(AppState.userId)){
			// Unlike loadMyDiscussions, the adapter and header are left alone here; onResult
			// rebinds the adapter and hides the header when the first page arrives.
			if(page == 0 ){
				discussions.clear();
			}
			showLoadingFor(currentActivity.getString(R.string.loading), 30L);
	    	HttpRequester httpRequester=new HttpRequester(this);
	    	List nvs = new ArrayList();
	    	nvs.add(new BasicNameValuePair("userId",AppState.userId));
	    	nvs.add(new BasicNameValuePair("page",String.valueOf(page)));
	    	nvs.add(new BasicNameValuePair("appType","1"));
			httpRequester.postForm("http://app.example:8090/webapp/ds/getuserjoindiscussion", nvs, 2001);
			listMode = 4;
		}		
	}
	
	/**这里根据当前位于哪个控件下进行刷新*/
	void refreshByTab() {
		// Reloads the list for AppState.discussionTab: 3 joined, 2 courses, 4 own; any other value
		// loads nothing. The requester and form list are used only by the course branch.
		if(!CommonUtil.isEmpty(AppState.userId)){
			HttpRequester url = new HttpRequester(this);
			List nvs = new ArrayList();
			if(AppState.discussionTab == 3){ // 我参与的讨论
				loadJoinedDiscussions();
			} else if(AppState.discussionTab == 2) {
				courseItems.clear();
				courseAdapter.setItems(courseItems);
				listView.setAdapter(courseAdapter);
            	nvs.add(new BasicNameValuePair("userid",AppState.userId));
                // userUpdateTime is the saved course read time. On first use the current time is
                // stored and sent, so later calls reuse that stored value instead of the current
                // time.
                String today = UserPrefs.getCourseReadTime(currentActivity);
            	if(CommonUtil.isEmpty(today)){
            		today = CommonUtil.formatDateTime(new Date());
            		UserPrefs.saveCourseReadTime(currentActivity, today);
            	}
				nvs.add(new BasicNameValuePair("userUpdateTime", today));
	    		url.postForm("http://app.example:8090/webapp/cs/getusercourse", nvs, 2009);
			} else if(AppState.discussionTab == 4){
				loadMyDiscussions();
			}
		}
	}

	/**加载全部讨论*/
	static void loadAllDiscussions(DiscussionMainActivity activity) {
		// Requests page activity.page of all discussions and sets listMode 1, so onResult shows
		// the back link and the all-discussions caption.
		if(!CommonUtil.isEmpty(AppState.userId)){
			activity.showLoadingFor(currentActivity.getString(R.string.loading), 30L);
			HttpRequester httpRequester = new HttpRequester(activity);
			List nvs = new ArrayList();
			nvs.add(new BasicNameValuePair("userId",AppState.userId));
			nvs.add(new BasicNameValuePair("page","" + activity.page));
			nvs.add(new BasicNameValuePair("appType","1"));
			activity.listMode = 1;
			httpRequester.postForm("http://app.example:8090/webapp/ds/getalldiscussion", nvs, 2001);
		}
	}

	static void resetListMode(DiscussionMainActivity activity) {
		// 0 is the course list mode, the same value parseCourses sets.
		activity.listMode = 0;
	}

	/**加载当前班级的讨论*/
	static void loadClassDiscussions(DiscussionMainActivity activity) {
		if(!CommonUtil.isEmpty(AppState.userId)){
			activity.showLoadingFor(currentActivity.getString(R.string.loading), 30L);
			HttpRequester httpRequester = new HttpRequester(activity);
			List nvs = new ArrayList();
			nvs.add(new BasicNameValuePair("userId",AppState.userId));
			nvs.add(new BasicNameValuePair("page","" + activity.page));
			nvs.add(new BasicNameValuePair("appType","1"));
			// Needs AppState.currentCourse set; its class and course ids select which questions
			// come back.
			nvs.add(new BasicNameValuePair("classId",String.valueOf(AppState.currentCourse.getClassId())));
			nvs.add(new BasicNameValuePair("courseId","" + AppState.currentCourse.getCourseId()));
			httpRequester.postForm("http://app.example:8090/webapp/ds/getcoursequestionbyclass", nvs, 2001);
			activity.listMode = 2;
		}
	}

	/**
	 * 当上面的tabHeader点击的时候回调
	 * */
	@Override
	protected final void onTabChanged(Integer tabId) {
		// The tab is stored first so refreshByTab and later visits use it. page returns to 0 so
		// the new list replaces the old one; tab values other than 2, 3 and 4 load nothing.
		AppState.discussionTab = tabId;		
		page = 0;
		if(tabId==2){
			refreshByTab();
		}else if(tabId == 4){
			loadMyDiscussions();
		}else if(tabId==3){
			loadJoinedDiscussions();
		}
	}
	
	@Override
	public final void onResult(String content, int state) {
		try {
			int i = 0;
			dismissLoading();
			switch (state) {
			case 2001://加载讨论列表
				try {
					// Clearing for page 0 happens before parsing, so a failed first page leaves
					// discussions empty.
					if(page == 0 )
						discussions.clear();
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("code") == 0) {
						JSONArray resultArray=jsonObject.getJSONArray("result");
						// An empty page after the first means the end of the list. The user is
						// told, the shown rows stay as they are, and page is stepped back below,
						// e.g. an empty page 3 sets page to 2.
						if(resultArray.length()==0 && page > 0){
							Toast.makeText(this, "已經到底了", Toast.LENGTH_SHORT).show();
						}
						for (i = 0; i < resultArray.length(); i++) {
							JSONObject obj = resultArray.getJSONObject(i);
							// Maps questionID to minAge, courseID to maxAge, title to street,
							// content to zipCode, questioner to country, questionerName to phone,
							// replyCount to rating and questionTime to email. The remaining ints
							// go into row, column and padding fields. A missing key throws
							// JSONException, which skips the list refresh for that reply.
							UserProfile2 user = new UserProfile2();
							user.setMinAge(Integer.valueOf(obj.getInt("questionID")));
							user.setMaxAge(Integer.valueOf(obj.getInt("courseID")));
							user.setCity(obj.getString("courseName"));
							user.setStreet(obj.getString("title"));
							user.setZipCode(obj.getString("content"));
							user.setCountry(obj.getString("questioner"));
							user.setPhone(obj.getString("questionerName"));	
							user.setMaxAge(Integer.valueOf(obj.getInt("courseID")));
							user.setRating(Integer.valueOf(obj.getInt("replyCount")));
							user.setEmail(obj.getString("questionTime"));
							user.setRowCount(obj.getInt("photoFileId"));
							user.setPaddingBottom(obj.getInt("attentioned"));
							user.setColumnCount(obj.getInt("attentionNum"));
							user.setPaddingTop(obj.getInt("reportNum"));
							user.setPaddingLeft(obj.getInt("reported"));
							user.setPaddingRight(obj.getInt("goodStatus"));
							discussions.add(user);
						}
						// 翻页时没有更多数据则不刷新列表
						if(resultArray.length() != 0 || page == 0){
							if(discussions.size() == 0){
								emptyView.setVisibility(View.VISIBLE);
								// The joined list (mode 4) gets its own empty image; every other
								// mode gets the generic one.
								if(listMode != 4)
									emptyView.setImageResource(R.drawable.no_question);
								else if(listMode == 4)
									emptyView.setImageResource(R.drawable.no_user_join_question);
								this.discussionAdapter.setItems(this.discussions);
						    	listView.setAdapter(discussionAdapter);
							}
							else{
								emptyView.setVisibility(View.GONE);
								// Page 0 rebinds the adapter because another adapter, such as the
								// course list, may be set; later pages only notify the change.
								if(page == 0 ){
									this.discussionAdapter.setItems(this.discussions);
									listView.setAdapter(discussionAdapter);
								}
								this.discussionAdapter.notifyDataSetChanged();
							}
						}
						// 空页不算数，下次翻页仍请求这一页
						if(resultArray.length() == 0 && page > 0)
							page--;
					}
					else {
						Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The back link and list caption show only for the all (1) and class (2) lists;
				// other modes hide both.
				if(listMode == 1 || listMode == 2 ){ // 全部或者班级
					myCourseInfo.setVisibility(View.VISIBLE);
					myCourseInfo.setText("< 返回");
					showInfo.setVisibility(View.VISIBLE);
					if(listMode == 1){
						showInfo.setText("全部讨论");
					}
					else{
						showInfo.setText("当前班级：" + AppState.currentCourse.getClassName());
					}
				}
				else {
					myCourseInfo.setVisibility(View.GONE);
					showInfo.setVisibility(View.GONE);
				}
				break;
			// Course list reply: after parsing, the header link offers the all-discussions view.
			case 2009:
				parseCourses(content);
				myCourseInfo.setVisibility(View.VISIBLE);
				myCourseInfo.setText("全部讨论");
				showInfo.setVisibility(View.GONE);
				break;
				  
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case RESULT_OK:
			{
				switch (requestCode) {
					// A successful return from request 2007 jumps to the user's own discussions
					// from page 0 and highlights tab 4 to match.
					case 2007:
						discussions.clear();
						discussionAdapter.setItems(discussions);  
						page = 0;
						listMode = 3;
						AppState.discussionTab = 4;
						highlightTab(Integer.valueOf(4));
						loadMyDiscussions();
						break;
				}
			}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.discussion_activity);
    	super.onCreate(savedInstanceState);
    	MyApplicationManager.getInstance().addPendingId(Integer.valueOf(2000));
    	currentActivity = this;

    	listView = (ListView)this.findViewById(R.id.discssion_listview);
    	newButton = (LinearLayout)findViewById(R.id.btn_discussion_new);
		
        super.selectTab(R.id.main_tab_bbs);
    	
    	discussionAdapter = new DiscussionAdapter(this);
		courseAdapter = new DiscussionListAdapter(this);
		
    	headView = (LinearLayout) View.inflate(this, R.layout.mycourse_list_top_head, null);
    	myCourseInfo = (TextView) headView.findViewById(R.id.my_course_info);
    	showInfo = (TextView) headView.findViewById(R.id.show_info);
    	// addHeaderView and addFooterView come before setAdapter, as ListView requires on older
    	// Android versions.
    	listView.addHeaderView(headView);
    	myCourseInfo.setVisibility(View.GONE);
		// The empty-list image is a footer, so it shows beneath the header instead of replacing
		// the list.
		emptyView = new ImageView(this);
		listView.addFooterView(emptyView);
		emptyView.setVisibility(View.GONE);
		myCourseInfo.setText("全部讨论");
		
		listView.setAdapter(discussionAdapter);
		
		myCourseInfo.setOnClickListener(new DiscussionMainToggleListener(this));
		listView.setOnItemClickListener(new DiscussionMainItemClickListener(this));
		newButton.setOnClickListener(new NewDiscussionClickListener(this));
		listView.setOnScrollListener(new DiscussionScrollListener(this));
		
		Bundle extras = getIntent().getExtras();
		// Restores the stored tab highlight and loads that tab's data; tab values outside 2 to 4
		// load nothing here.
		super.highlightTab(Integer.valueOf(AppState.discussionTab));
		
		refreshByTab();
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Redraws the rows each time the screen starts; no data is reloaded here.
		discussionAdapter.notifyDataSetChanged();
	}
	
}
