package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseBottomActivity;
import com.dradaro.adapter.ChatListHolder;
import com.dradaro.config.AppState;
import com.dradaro.image2.ImageLoaderHelper;
import com.dradaro.image2.ListHeightUtil;
import com.dradaro.image2.TimeUtils;
import com.dradaro.model.ContactInfo;
import com.dradaro.model.ProductInfo;
import com.dradaro.model.ScheduledEvent;
import com.dradaro.model.StringPair;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.UserPrefs;
import com.dradaro.views.MyScrollview;
import com.dradaro.wankechat.activity.DradaroMessageListActivity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexMainActivity extends BaseBottomActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, HttpRequester.ResultCallback {

	MyScrollview scrollView;

	private ListView learningCourseList;
	
	private TextView privateMsgView;
	private TextView sysMsgView;

	private TextView noticeCountView;
	private TextView noticeTitle;
	private TextView noticeContent;
	private TextView noticeTime;
	private TextView noticeTail;
	private TextView noticeTag;

	private TextView noticeTitle2;
	private TextView noticeContent2;
	private TextView noticeTime2;
	private TextView noticeTail2;
	private TextView noticeTag2;
	private LinearLayout noticeInfoLayout;
	private LinearLayout noticeInfoLayout2;
	private RelativeLayout noticeInfoContainer;
	private Button arrowLastButton;
	private Button arrowNextButton;
	private Animation enterLeftToRightAnim;
	private Animation exitLeftToRightAnim;
	private Animation enterRightToLeftAnim;
	private Animation exitRightToLeftAnim;

	ChatListHolder courseAdapter;

	ImageView topAdImage;
	
	List adList = new ArrayList();

	private List privateMessages = new ArrayList();
	private List sysMessages = new ArrayList();
	private List notices = new ArrayList();

	private List courses = new ArrayList();

	int pendingIndex = 0;
	/**
	 * This is the index into notices of the notice on screen.
	 */
	int noticeIndex = 0;
	/**
	 * This is 0 or 1 and selects the notice panel that showNotice fills next.
	 */
	int currentPanel = 0;

	private int loadedCount = 0;
	
	ImageLoaderHelper helper;

	AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
	
	public static Context currentActivity;

	/**
	 * This does nothing without a current course. It relies on currentActivity, which is set only
	 * in onCreate. The request carries code 1013.
	 */
	public static void checkCourse() {
		if (AppState.currentCourse != null) {
			HttpRequester httpRequester = new HttpRequester(currentActivity);
			ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			nvps.add(new BasicNameValuePair("courseId", AppState.currentCourse.getCourseId() + ""));
			nvps.add(new BasicNameValuePair("userId", AppState.userId + ""));
			nvps.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId() + ""));
			httpRequester.postForm("http://app.campus.example:8090/eduweb/cs/getcoursecheck", nvps, 1013);
		}
	}

	boolean flag = false;

	GestureDetector gestureDetector = new GestureDetector(this);
	
	@SuppressLint("HandlerLeak")
	Handler refreshHandler = new IndexMainHandler(this);

	Timer timer = new Timer();

	TimerTask timerTask = new IndexMainRefreshTask(this);
	
	View.OnTouchListener touchListener = new IndexMainTouchListener(this);

	
	/**
	 * The notice card uses two stacked layouts. When currentPanel is 0 the notice is written into
	 * noticeInfoLayout, and when it is 1 into noticeInfoLayout2. Each animated call flips it, so
	 * the panel just filled slides in over the one shown before. Every call, including the first
	 * non-animated one, posts an 8023 read mark.
	 */
	private void showNotice(int index, boolean isAnimated, SwipeDirection scrollDirection) {
		
		ScheduledEvent ev = (ScheduledEvent) notices.get(index);
		
		HttpRequester httpRequester = new HttpRequester(currentActivity);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userId", AppState.userId));
		params.add(new BasicNameValuePair("classId", ev.getClassId() + ""));
		params.add(new BasicNameValuePair("messageType", "1"));
		params.add(new BasicNameValuePair("relatedId", ev.getNoticeId() + ""));
		httpRequester.postForm("http://app.campus.example:8090/eduweb/cs/updatereadingmessage", params, 8023);

		// A non-animated show always fills the second panel. currentPanel is then set back to 0 at
		// the end, so the next swipe writes into the first panel.
		if (!isAnimated) {
			currentPanel = 1;
		}
		if (currentPanel == 0) {
			noticeTitle.setText(ev.getTitle());
			noticeContent.setText(CommonUtil.stripHtml(ev.getContent()));

			if (ev.isHomework()) {
				noticeTag.setText(getResources().getString(R.string.index_tag_homework));
				noticeTag.setVisibility(View.VISIBLE);
				noticeTime.setText(TimeUtils.formatDateIso(ev.getExpirationDate()) + " " + getResources().getString(R.string.index_final));
				noticeTail.setText(ev.getCourseName() + " | " + ev.getClassName() + "    " + getResources().getString(R.string.index_score) + ":" + ev.getMaxScore());
			} else {
				noticeTag.setText(getResources().getString(R.string.index_tag_notice));
				noticeTag.setVisibility(View.GONE);
				noticeTime.setText(TimeUtils.formatDateIso(ev.getNoticeTime()) + " " + getResources().getString(R.string.index_publish));
				noticeTail.setText(ev.getCourseName() + " | " + ev.getClassName());
			}

			// The flip comes after filling, so the panel just written is brought to front while
			// the other runs its exit animation. With SwipeDirection.None nothing animates.
			if (isAnimated) {
				currentPanel = 1;
				if (scrollDirection == SwipeDirection.Left) {
					noticeInfoLayout2.startAnimation(exitLeftToRightAnim);
					noticeInfoLayout.bringToFront();
					noticeInfoLayout.startAnimation(enterLeftToRightAnim);
				} else if (scrollDirection == SwipeDirection.Right) {
					noticeInfoLayout2.startAnimation(exitRightToLeftAnim);
					noticeInfoLayout.bringToFront();
					noticeInfoLayout.startAnimation(enterRightToLeftAnim);
				}
			}
		} else {
			noticeTitle2.setText(ev.getTitle());
			noticeContent2.setText(CommonUtil.stripHtml(ev.getContent()));

			if (ev.isHomework()) {
				noticeTag2.setText(getResources().getString(R.string.index_tag_homework));
				noticeTag2.setVisibility(View.VISIBLE);
				noticeTime2.setText(TimeUtils.formatDateIso(ev.getExpirationDate()) + " " + getResources().getString(R.string.index_final));
				noticeTail2.setText(ev.getCourseName() + " | " + ev.getClassName() + "    " + getResources().getString(R.string.index_score) + ":" + ev.getMaxScore());
			} else {
				noticeTag2.setText(getResources().getString(R.string.index_tag_notice));
				noticeTag2.setVisibility(View.GONE);
				noticeTime2.setText(TimeUtils.formatDateIso(ev.getNoticeTime()) + " " + getResources().getString(R.string.index_publish));
				noticeTail2.setText(ev.getCourseName() + " | " + ev.getClassName());
			}

			if (isAnimated) {
				currentPanel = 0;
				if (scrollDirection == SwipeDirection.Left) {
					noticeInfoLayout.startAnimation(exitLeftToRightAnim);
					noticeInfoLayout2.bringToFront();
					noticeInfoLayout2.startAnimation(enterLeftToRightAnim);
				} else if (scrollDirection == SwipeDirection.Right) {
					noticeInfoLayout.startAnimation(exitRightToLeftAnim);
					noticeInfoLayout2.bringToFront();
					noticeInfoLayout2.startAnimation(enterRightToLeftAnim);
				}
			}
		}

		if (!isAnimated) {
			currentPanel = 0;
		}
	}

	//消息列表
	private void handleMessageList(String result) {
		
		try {
			JSONObject jo = new JSONObject(result);
			int status = jo.getInt("code");
			if (status == 0) {
				JSONArray ja = jo.getJSONArray("result");
				privateMessages.clear();
				sysMessages.clear();

				for (int i = 0; i < ja.length(); i++) {
					JSONObject job = ja.getJSONObject(i);
					ContactInfo ci = new ContactInfo();
					ci.setMessageType(job.getString("messageType"));
					// Only messageType "2" counts as private. Any other value, including an
					// unknown one, is counted as a system message.
					if (ci.getMessageType().equals("2")) {
						privateMessages.add(ci);
					} else {
						sysMessages.add(ci);
					}
				}
				// The labels show only counts; for example, 3 private messages give the private
				// label followed by "(3)".
				privateMsgView.setText(getResources().getString(R.string.index_private_msg) + "(" + privateMessages.size() + ")");
				sysMsgView.setText(getResources().getString(R.string.index_sys_msg) + "(" + sysMessages.size() + ")");
			} else {
				Toast.makeText(this, jo.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//通知
	private void handleNotices(String result) {
		
		try {
			JSONObject jo = new JSONObject(result);
			int status = jo.getInt("code");
			if (status == 0) {
				JSONArray ja = jo.getJSONArray("result");
				notices.clear();

				for (int i = 0; i < ja.length(); i++) {
					JSONObject job = ja.getJSONObject(i);
					ScheduledEvent ev = new ScheduledEvent();
					ev.setNoticeId(job.getLong("noticeId"));
					ev.setClassId(job.getLong("classId"));
					ev.setCourseId(job.getLong("courseId"));
					ev.setClassName(job.getString("className"));
					ev.setCourseName(job.getString("courseName"));
					// expirationDate is optional: when it is missing or not a number, the event
					// keeps a null expiration. Every other field is required. If one is missing,
					// the loop ends with the list holding only the events parsed before it, and
					// the count label stays unchanged.
					try {
						ev.setExpirationDate(new Timestamp(job.getLong("expirationDate")));
					} catch (JSONException e) {
						ev.setExpirationDate((Timestamp) null);
					}
					ev.setHomework(job.getBoolean("isHomework"));
					ev.setMaxScore(job.getInt("maxScore"));
					ev.setNoticeTime(new Timestamp(job.getLong("noticeTime")));
					ev.setTitle(job.getString("title"));
					ev.setContent(job.getString("content"));
					notices.add(ev);
				}
				noticeCountView.setText(getResources().getString(R.string.index_notice_count_title) + "(" + notices.size() + ")");

				// The container is shown only when at least one notice exists. The first notice is
				// displayed without animation, and noticeIndex is not reset here.
				if (notices.size() > 0) {
					noticeInfoContainer.setVisibility(View.VISIBLE);
					showNotice(0, false, SwipeDirection.None);
				}
			} else {
				Toast.makeText(this, jo.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//课程
	private void handleCourses(String result) {
		
		try {
			JSONObject jo = new JSONObject(result);
			int status = jo.getInt("code");
			if (status == 0) {
				JSONArray ja = jo.getJSONArray("result");
				courses.clear();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject job = ja.getJSONObject(i);
					ProductInfo pi = new ProductInfo();
					pi.setCourseId(Integer.valueOf(job.getInt("courseID")));
					pi.setCourseName(job.getString("courseName"));
					pi.setTeachers(job.getString("teachers"));
					pi.setImageUrl(job.getString("imageUrl"));
					pi.setTarget(job.getString("target"));
					pi.setDescription(job.getString("description"));
					pi.setFinishPercent(Integer.valueOf(job.getInt("finishPercent")));
					pi.setNewItemCount(Integer.valueOf(job.getInt("newItemCount")));
					pi.setTribeId(job.getLong("tribe_id"));

					// classID, className and isPublic are read as a group. If any read fails,
					// classId falls back to 0 and className to "", and isPublic is not set here.
					try {
						pi.setClassId(job.getInt("classID"));
						pi.setClassName(job.getString("className"));
						pi.setPublic(Boolean.valueOf(job.getBoolean("isPublic")));
					} catch (Exception e) {
						pi.setClassId(0);
						pi.setClassName("");
					}

					pi.setOpening(job.getBoolean("opening"));
					courses.add(pi);
				}
				courseAdapter = new ChatListHolder(this, courses);
				learningCourseList.setOnTouchListener(touchListener);
				learningCourseList.setAdapter(courseAdapter);

				// This must run after setAdapter, because it measures the adapter's rows. It sizes
				// the ListView to hold every row so the list can sit inside the scroll view.
				ListHeightUtil.setListViewHeightBasedOnChildren(learningCourseList);
			} else {
				Toast.makeText(this, jo.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onResult(String result, int code) {
		// 8023 answers the read mark that every showNotice call posts. It can arrive any number of
		// times, so it must not count toward the initial load.
		if (code != 8023) {
			loadedCount++;
		}
		// Every response except the 8023 read mark increments loadedCount, whatever its code, so
		// this fires on the fourth counted response. onCreate sends exactly four (8021, 4001,
		// 8022, 1001). Because the count only grows, the scroll to top and dismissLoading run at
		// most once per activity.
		if (loadedCount == 4) {
			scrollView.fullScroll(MyScrollview.FOCUS_UP);
			scrollView.post(new IndexMainScrollTopRunnable(this));
			dismissLoading();
		}
		
		switch (code) {
		case 8021:
			try {
				JSONObject jo = new JSONObject(result);
				int status = jo.getInt("code");
				if (status == 0) {
					JSONArray ja = jo.getJSONArray("result");
					adList.clear();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject job = ja.getJSONObject(i);
						StringPair strPair = new StringPair();
						strPair.setResourceContent(job.getString("resourceContent"));
						strPair.setResourceType(job.getString("resourceType"));
						adList.add(strPair);
					}
					if (adList.size() > 0) {
						// 3E3 is 3000 ms: the ad task runs at once and then every 3 seconds. A
						// TimerTask can be scheduled only once, so a second 8021 response with ads
						// throws IllegalStateException, which the catch below absorbs.
						timer.schedule(timerTask, 0, (long)3E3);
					}
				} else {
					Toast.makeText(this, jo.getString("result"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 8000:
			try {
				JSONObject job = new JSONObject(result);
				int status = job.getInt("code");
				if (status == 0) {
					JSONObject mainInfo = new JSONObject(job.getString("result"));
					
					int teamNum = mainInfo.getInt("teamNum");
					int teamId = mainInfo.getInt("teamId");
					// The server's totalScore is what ends up in AppState.teamTotalScore.
					int retryCount = mainInfo.getInt("totalScore");
					int isTeamLeader = mainInfo.getInt("isTeamLeader");
					
					// This is reset before branching so a leader flag from an earlier course does
					// not carry over when this course has no team or the user is not in one.
					AppState.isTeamLeader = false;
					// A teamNum of 0 means the course has no teams. A teamId above 0 means the
					// user is already in a team and goes straight to the interaction screen.
					// Otherwise the team screen opens.
					if (teamNum == 0) {
						Toast.makeText(this, "当前课程没有小组", Toast.LENGTH_SHORT).show();
					} else if (teamId > 0) {
						AppState.teamId = teamId;
						AppState.teamTotalScore = retryCount;
						AppState.currentCourse.setJoined(Boolean.valueOf(true));
						AppState.isTeamLeader = (isTeamLeader == 1);
						openActivity(InteractMainActivity.class);
					} else {
						openActivity(InteractStudentTeamActivity.class);
					}
				} else {
					Toast.makeText(this, "加载错误", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4001:
			try {
				handleMessageList(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 8022:
			try {
				handleNotices(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1001:
			try {
				handleCourses(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1013:
			try {
				JSONObject jo = new JSONObject(result);
				int status = jo.getInt("code");
				if (status == 0) {
					// A result of "0" means the course is not joined; any other string is treated
					// as joined.
					if (jo.getString("result").equals("0")) {
						AppState.currentCourse.setJoined(Boolean.valueOf(false));
						openActivity(MyCourseInfoActivity.class);
					} else {
						AppState.currentCourse.setJoined(Boolean.valueOf(true));
						openActivityForResult(MyCourseDetailActivity.class);
					}
				} else {
					Toast.makeText(this, jo.getString("result"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	//课程
	public final void enterClass()
	{
		// Teachers enter directly. Students first ask the server, under code 8000, which team they
		// are in.
		if (AppState.currentCourse != null)
		{
			if (AppState.isTeacher)
			{
				AppState.currentCourse.setJoined(Boolean.valueOf(true));
				openActivity(InteractMainActivity.class);
			}
			else
			{
				HttpRequester httpRequester = new HttpRequester(currentActivity);
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId() + ""));
				params.add(new BasicNameValuePair("isTeacher", "false"));
				params.add(new BasicNameValuePair("userGuid", AppState.userId));
				httpRequester.postForm("http://app.campus.example:8090/eduweb/ci/enterclass", params, 8000);
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
			// index_arrow_last advances noticeIndex and index_arrow_next steps it back. Both wrap
			// around and do nothing while there are no notices.
			case R.id.index_arrow_last:
				if (notices.size() > 0) {
					if (noticeIndex == notices.size() - 1) {
						noticeIndex = 0;
					} else {
						noticeIndex++;
					}
					showNotice(noticeIndex, true, SwipeDirection.Left);
				}
				break;
			case R.id.index_arrow_next:
				if (notices.size() > 0) {
					if (noticeIndex == 0) {
						noticeIndex = notices.size() - 1;
					} else {
						noticeIndex--;
					}
					showNotice(noticeIndex, true, SwipeDirection.Right);
				}
				break;
			case R.id.index_private_msg:
				AppState.messageTab = 7;
				openActivity(MessageMainActivity.class);
				break;
			case R.id.index_sys_msg:
				openActivity(DradaroMessageListActivity.class);
				break;
			case R.id.ll_notice_info:
				// noticeIndex names the notice on screen, whichever of the two panels shows it.
				AppState.currentNotice = (ScheduledEvent)notices.get(noticeIndex);
				openActivity(NoticeDetailActivity.class);
				break;
			case R.id.ll_notice_info2:
				AppState.currentNotice = (ScheduledEvent)notices.get(noticeIndex);
				openActivity(NoticeDetailActivity.class);
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index_main_activity);
		super.onCreate(savedInstanceState);
		currentActivity = this;
		
		helper = new ImageLoaderHelper(currentActivity);
		
		super.selectTab(R.id.main_tab_index);
		
		topAdImage = (ImageView)findViewById(R.id.index_top_ad);

		privateMsgView = (TextView) findViewById(R.id.index_private_msg);
		privateMsgView.setOnClickListener(this);
		sysMsgView = (TextView) findViewById(R.id.index_sys_msg);
		sysMsgView.setOnClickListener(this);
		noticeCountView = (TextView) findViewById(R.id.notice_count);
		noticeTitle = (TextView) findViewById(R.id.notice_title);
		noticeTag = (TextView) findViewById(R.id.notice_tag);
		noticeTime = (TextView) findViewById(R.id.notice_time);
		noticeContent = (TextView) findViewById(R.id.notice_content);
		noticeTail = (TextView) findViewById(R.id.notice_tail);
		noticeTitle2 = (TextView) findViewById(R.id.notice_title2);
		noticeTag2 = (TextView) findViewById(R.id.notice_tag2);
		noticeTime2 = (TextView) findViewById(R.id.notice_time2);
		noticeContent2 = (TextView) findViewById(R.id.notice_content2);
		noticeTail2 = (TextView) findViewById(R.id.notice_tail2);
		noticeInfoLayout = (LinearLayout) findViewById(R.id.ll_notice_info);
		noticeInfoLayout2 = (LinearLayout) findViewById(R.id.ll_notice_info2);
		noticeInfoContainer = (RelativeLayout) findViewById(R.id.index_notice_info);
		noticeInfoContainer.setLongClickable(true);
		noticeInfoContainer.setOnTouchListener(this);

		learningCourseList = (ListView) findViewById(R.id.index_learning_course);
		scrollView = (MyScrollview)findViewById(R.id.index_scrollView);
		
		arrowLastButton = (Button) findViewById(R.id.index_arrow_last);
		arrowLastButton.setOnClickListener(this);
		arrowNextButton = (Button) findViewById(R.id.index_arrow_next);
		arrowNextButton.setOnClickListener(this);
		
		enterLeftToRightAnim = AnimationUtils.loadAnimation(this, R.anim.enter_lefttoright);
		exitLeftToRightAnim = AnimationUtils.loadAnimation(this, R.anim.exit_lefttoright);
		enterRightToLeftAnim = AnimationUtils.loadAnimation(this, R.anim.enter_righttoleft);
		exitRightToLeftAnim = AnimationUtils.loadAnimation(this, R.anim.exit_righttoleft);

		// The four startup requests go out only when a userId is set. Without one, none are sent
		// and these requests never bring loadedCount to 4.
		if (!CommonUtil.isEmpty(AppState.userId)) {
			showLoadingFor(currentActivity.getString(R.string.loading), 5);

			HttpRequester httpRequester = new HttpRequester(currentActivity);
			List params = new ArrayList();
			httpRequester.postForm("http://app.campus.example:8090/eduweb/sys/getindexadvertisements", params, 8021);

			httpRequester = new HttpRequester(currentActivity);
			params = new ArrayList();
			params.add(new BasicNameValuePair("userid", AppState.userId));
			params.add(new BasicNameValuePair("status", "0"));
			httpRequester.postForm("http://app.campus.example:8090/eduweb/ms/getusermsg", params, 4001);

			httpRequester = new HttpRequester(currentActivity);
			params = new ArrayList();
			params.add(new BasicNameValuePair("userId", AppState.userId));
			httpRequester.postForm("http://app.campus.example:8090/eduweb/cs/getlastnotices", params, 8022);

			httpRequester = new HttpRequester(this);
			params = new ArrayList();
			params.add(new BasicNameValuePair("userid", AppState.userId));
			String updateTime = UserPrefs.getCourseReadTime(currentActivity);
			// On first use the current time is saved. Later launches send that saved value rather
			// than the current time.
			if (CommonUtil.isEmpty(updateTime)) {
				updateTime = CommonUtil.formatDateTime(new Date());
				UserPrefs.saveCourseReadTime(currentActivity, updateTime);
			}
			params.add(new BasicNameValuePair("userUpdateTime", updateTime));
			httpRequester.postForm("http://app.campus.example:8090/eduweb/cs/getusercourse", params, 1001);
		}

		MyApplicationManager.getInstance().addPendingId(Integer.valueOf(8000));
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		// The value is start x minus end x, so a finger moving right by more than 100 px gives
		// less than -100. For example, start 50 and end 200 give -150. Moves of 100 px or less
		// either way do nothing.
		if (e1.getX() - e2.getX() < -100) {
			//スクロール：左->右
			if (notices.size() > 0) {
				if (noticeIndex == notices.size() - 1) {
					noticeIndex = 0;
				} else {
					noticeIndex++;
				}
				showNotice(noticeIndex, true, SwipeDirection.Left);
			}
		} else if (e1.getX() - e2.getX() > 100) {
			//スクロール：右->左
			if (notices.size() > 0) {
				if (noticeIndex == 0) {
					noticeIndex = notices.size() - 1;
				} else {
					noticeIndex--;
				}
				showNotice(noticeIndex, true, SwipeDirection.Right);
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onResume() {
		super.selectTab(R.id.main_tab_index);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the ad rotation task so it does not run after the activity is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		AppState.currentNotice = (ScheduledEvent)notices.get(noticeIndex);
		openActivity(NoticeDetailActivity.class);
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the notice container goes through the gesture detector first, which
		// drives onFling and onSingleTapUp.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	/**
	 * None is used only for the first, non-animated show.
	 */
	enum SwipeDirection {
		Left, Right, None;
	}
	
}
