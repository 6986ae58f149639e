/*
 * Collects the user's school details and then an invitation code to join the current course.
 * onCreate requests the saved school info (1018). Its reply fills the form, requests the colleges
 * of the saved school (1020) and the school list (1019), and shows the school step only when a
 * required detail is missing. Submitting the school step (1021) stores the entered values in
 * school and switches to the invitation step, whose reply (1022) finishes with a result flag. All
 * replies pass through onResult by request code, and the step buttons and pickers reach this class
 * through inner listeners and static bridges.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.ItemStyle;
import com.dradaro.model.KeyValuePair;
import com.dradaro.net.HttpRequester;
import com.dradaro.util.CommonUtil;
import com.dradaro.views.SpinnerPopup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseJoinActivity extends BaseCommonActivity implements HttpRequester.ResultCallback{
	//////////////////////////////////////////////// 控件及变量////////////////////////////////////////////////////
	public static Context currentActivity;
	private EditText nameEditText;
	private EditText classNameEditText;
	private EditText studentNumberEditText;
	private EditText telEditText;
	private EditText invitedCodeEditText;
	TextView schoolTextView;
	/**
	 * Popup rebuilt on each school-list reply.
	 */
	SpinnerPopup schoolPicker;
	TextView collegeTextView;
	SpinnerPopup collegePicker;
	/**
	 * KeyValuePairs of dictionary ID (as text) and name that back the school picker.
	 */
	List schoolOptions = new ArrayList();
	/**
	 * Selected school dictionary ID as text; submitSchoolInfo treats an empty value or "-1" as not
	 * chosen.
	 */
	String schoolId = "";
	List collegeOptions = new ArrayList();
	/**
	 * Selected college dictionary ID as text, under the same empty or "-1" rule as schoolId.
	 */
	String collegeId = "";
	/**
	 * Saved profile from the 1018 reply: title is the name, width the school ID, height the
	 * college ID, color the class name, icon the student number and url the mobile number. A
	 * successful 1021 save overwrites it with the entered values.
	 */
	private ItemStyle school;
	private LinearLayout invitedCodeLayout;
	private ScrollView schoolInfoLayout;
	/**
	 * Set only after the invitation code is accepted; it decides the flag returned by
	 * finishWithResult2.
	 */
	private boolean joined = false;
	////////////////////////////////////////事件定义////////////////////////////////////////////////////////////
	/**
	 * 提交邀请码给服务器
	 * @param act
	 */
	static void submitInvitedCode(final CourseJoinActivity act){
		// An empty code only shows a hint toast; otherwise the code is posted with onlyService set
		// to 1, and the reply comes back as 1022.
		String invitedcode = act.invitedCodeEditText.getText().toString();
		if (CommonUtil.isNullOrEmpty(invitedcode)){
			act.showToastRes(R.string.invitedcode_hit);
		}else{
			HttpRequester fetcher = new HttpRequester(act);
			List list = new ArrayList();
			list.add(new BasicNameValuePair("courseId",AppState.currentCourse.getCourseId()+""));
			list.add(new BasicNameValuePair("userId",AppState.userId));
			list.add(new BasicNameValuePair("invitedCode",invitedcode));
			list.add(new BasicNameValuePair("onlyService","1"));
			list.add(new BasicNameValuePair("userId",AppState.userId+""));
			fetcher.postForm("http://api.campus.example:8090/webapp/cs/savecourseorderandservice", list, 1022);
		}
	}
	/**
	 * 提交学校信息给服务器
	 * @param act
	 */
	static void submitSchoolInfo(final CourseJoinActivity act){
		// Fields are checked in form order (name, school, college, class name, student number,
		// phone). The first empty or unset one shows its hint and stops; only when all pass is the
		// form posted, and the reply comes back as 1021.
		String name = act.nameEditText.getText().toString();
		if (CommonUtil.isNullOrEmpty(name)){
			act.showToastRes(R.string.setting_userinf_input_name);
			return;
		}else{
			if (CommonUtil.isNullOrEmpty(act.schoolId) || act.schoolId.equals("-1")){
				act.showToastRes(R.string.hit_school);
				return;
			}else{
				if (CommonUtil.isNullOrEmpty(act.collegeId) || act.collegeId.equals("-1")){
					act.showToastRes(R.string.hit_colleage);
					return;
				}else{
					String spic = act.classNameEditText.getText().toString();
					if (CommonUtil.isNullOrEmpty(spic)){
						act.showToastRes(R.string.spic_hit);
						return;
					}else{
						String studentNumber = act.studentNumberEditText.getText().toString();
						if (CommonUtil.isNullOrEmpty(studentNumber)){
							act.showToastRes(R.string.studentnumber_hit);
							return;
						}else{
							String tel = act.telEditText.getText().toString();
							if (CommonUtil.isNullOrEmpty(tel)){
								act.showToastRes(R.string.setting_userinf_input_tel);
								return;
							}else{
							
								HttpRequester requester = new HttpRequester(act);
								List nameParam = new ArrayList();
								nameParam.add(new BasicNameValuePair("userId",AppState.userId));
								nameParam.add(new BasicNameValuePair("name",name));
								nameParam.add(new BasicNameValuePair("school",act.schoolId));
								nameParam.add(new BasicNameValuePair("college",act.collegeId));
								nameParam.add(new BasicNameValuePair("className",spic));
								nameParam.add(new BasicNameValuePair("number",studentNumber));
								nameParam.add(new BasicNameValuePair("mobile",tel));
								requester.postForm("http://api.campus.example:8090/webapp/st/saveuserschoolinfo", nameParam,
										1021);
							}
						}
					}
				}
			}
		}
		
	}

	/**
	 * 当选择了学校后，需要从服务器获取该学校下的学院。
	 * @param schoolId
	 */
	private void loadColleges(String schoolId){
		// The reply comes back as 1020 and is parsed by parseCollegeList.
		HttpRequester requester = new HttpRequester(this);
		List colleageParam = new ArrayList();
		colleageParam.add(new BasicNameValuePair("parentId",schoolId));
		requester.postForm("http://api.campus.example:8090/webapp/sys/getdictionaybyparentid", colleageParam,
				1020);
	}

	/**
	 * 切换显示学校信息输入或邀请码输入
	 * @param step
	 */
	private void showStep(boolean step){
		// true shows the school-info form, whose next button submits it; false shows the
		// invitation-code form, whose finish button submits the code. Each call replaces the
		// listener on that button.
		if (step){
			invitedCodeLayout.setVisibility(View.GONE);
			schoolInfoLayout.setVisibility(View.VISIBLE);
			super.setNextButton(R.string.nextstep, new SchoolInfoClickListener());
			return;
		}else{
			schoolInfoLayout.setVisibility(View.GONE);
			invitedCodeLayout.setVisibility(View.VISIBLE);
			super.setNextButton(R.string.finishstep, new InvitedCodeClickListener());
			return;
		}
	}

	/**
	 * 供选择监听器加载指定学校下的学院
	 */
	static void requestColleges(CourseJoinActivity act, String schoolId){
		// Static bridge that lets the school picker's listener reload colleges for the chosen
		// school.
		act.loadColleges(schoolId);
	}

	/**
	 * 解析学院的信息，并且更新显示信息
	 * @param data
	 */
	private void parseCollegeList(String data){
		// Rebuilds the college options and a new picker bound to the college text view on each
		// reply. An option whose ID equals the saved college ID (school height) is shown as
		// preselected; for example, a saved height of 12 and an entry with dictionaryId 12 put
		// that entry's name in the text view.
		try {
			JSONObject jsonObject = new JSONObject(data);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				JSONArray array = jsonObject.getJSONArray("result");
				collegeOptions.clear();
				for (int index = 0; index < array.length(); index++){
					JSONObject obj = array.getJSONObject(index);
					String key = obj.getInt("dictionaryId")+"";
					String value = obj.getString("name");
					if (school != null && key.equals(school.getHeight()+"")){
						collegeTextView.setText(value);
					}
					KeyValuePair pair = new KeyValuePair(key,value);
					collegeOptions.add(pair);
				}
				collegePicker = new SpinnerPopup(this);
				collegePicker.setItems(collegeOptions);
				collegePicker.setOnSpinnerSelectListener(new CourseJoinPickerListener(this));
				collegeTextView.setOnClickListener(new PickerShowClickListener(this));
			}else{
				Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
			}
			}catch (JSONException exception) {
			exception.printStackTrace();
		}
	}
	/**
	 * 当获取了当前所有的学校信息，需要列表显示。
	 * @param data
	 */
	private void parseSchoolList(String data){
		// Same pattern as parseCollegeList, matching options against the saved school ID (school
		// width).
		try {
			JSONObject jsonObject = new JSONObject(data);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				JSONArray array = jsonObject.getJSONArray("result");
				schoolOptions.clear();
				for (int index = 0; index < array.length(); index++){
					JSONObject obj = array.getJSONObject(index);
					String key = obj.getInt("dictionaryId")+"";
					String value = obj.getString("name");
					if (school != null && key.equals(school.getWidth()+"")){
						schoolTextView.setText(value);
					}
					KeyValuePair pair = new KeyValuePair(key,value);
					schoolOptions.add(pair);
				}
				schoolPicker = new SpinnerPopup(this);
				schoolPicker.setItems(schoolOptions);
				// Tapping the school text opens the picker, and CourseJoinSelectListener handles
				// the selection.
				schoolTextView.setOnClickListener(new PopupShowClickListener(this));
				schoolPicker.setOnSpinnerSelectListener(new CourseJoinSelectListener(this));
			}else{
				Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
	}
	//////////////////////////////////////////服务器结果响应////////////////////////////////////////////////////
	@Override
	public final void onResult(String data, int requestCode) {
		// The outer try keeps any unexpected runtime error from escaping the callback; the loading
		// indicator is dismissed for every reply.
		try {
			dismissLoading();
			JSONObject jsonObject;
			switch (requestCode) {
			// Invitation reply: success marks the user joined and closes the screen with flag "1".
			case 1022:
				try {
					jsonObject = new JSONObject(data);
					int code = jsonObject.getInt("code");
					if (code == 0){
						showToastRes(R.string.msg_joinclass_success);
						joined = true;
						finishWithResult2();
					}else{
						Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException exception) {
					exception.printStackTrace();
				}					
				break;
			// Save reply: on success the entered values are copied into school so later list
			// replies preselect them, and then the invitation step is shown. Integer.valueOf
			// throws on a non-numeric ID, and that ends in the outer catch.
			case 1021:
				try {
					jsonObject = new JSONObject(data);
					int code = jsonObject.getInt("code");
					if (code == 0){
						school.setTitle(nameEditText.getText().toString());
						school.setWidth(Integer.valueOf(schoolId));
						school.setHeight(Integer.valueOf(collegeId));
						school.setColor(classNameEditText.getText().toString());
						school.setIcon(studentNumberEditText.getText().toString());
						school.setUrl(telEditText.getText().toString());
						showStep(false);
					}else{
						Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException exception) {
					exception.printStackTrace();
				}
				break;
			case 1020:
				parseCollegeList(data);
				break;
			case 1019:
				parseSchoolList(data);
				break;
			// Profile reply: builds school from the saved fields with null strings turned into
			// empty ones, refills the form and picks the step. A missing class name, student
			// number or phone, or a school or college ID of 0 or less, sends the user to the
			// school step; the name is not part of this check.
			case 1018:
				try {
					jsonObject = new JSONObject(data);
					int code = jsonObject.getInt("code");
					if (code == 0){
						JSONObject json = jsonObject.getJSONObject("result");
						school = new ItemStyle(CommonUtil.nullToEmpty(json.getString("userGuid")),
												CommonUtil.nullToEmpty(json.getString("name")),
												json.getInt("school"),
												json.getInt("college"),
												CommonUtil.nullToEmpty(json.getString("className")),
												CommonUtil.nullToEmpty(json.getString("number")),
												CommonUtil.nullToEmpty(json.getString("mobile")));
						schoolTextView = (TextView)findViewById(R.id.tv_school_text);
						collegeTextView = (TextView)findViewById(R.id.tv_colleage_text);
						invitedCodeLayout = (LinearLayout)findViewById(R.id.layoutinvitedcode);
						schoolInfoLayout = (ScrollView)findViewById(R.id.layoutschoolfino);
						if (school !=null){
							classNameEditText.setText(school.getColor());
							studentNumberEditText.setText(school.getIcon());
							telEditText.setText(school.getUrl());
							nameEditText.setText(school.getTitle());
							boolean needSchoolInfo;
							if (CommonUtil.isNullOrEmpty(school.getColor()) || CommonUtil.isNullOrEmpty(school.getIcon()) ||
									school.getWidth() <= 0 || school.getHeight() <= 0 ||
									CommonUtil.isNullOrEmpty(school.getUrl())){
								needSchoolInfo = true;
							}else{
								needSchoolInfo = false;
							}
							// The saved IDs become the current selection, so a complete profile
							// passes submitSchoolInfo validation without choosing again.
							schoolId =school.getWidth()+"";
							collegeId = school.getHeight()+"";
							// Both list requests are sent after school is assigned, so either
							// reply can preselect its option whatever order the replies arrive in.
							loadColleges(school.getWidth()+"");
							showStep(needSchoolInfo);
						}
						HttpRequester requester = new HttpRequester(this);
						List schoolParam = new ArrayList();
						// The school list is fetched by the dictionary code "School", and the
						// reply comes back as 1019.
						schoolParam.add(new BasicNameValuePair("dictionaryCode","School"));
						requester.postForm("http://api.campus.example:8090/webapp/sys/getdictionaybycode", schoolParam,
								1019);
					}else{
						Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException exception) {
					exception.printStackTrace();
				}				
				break;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	////////////////////////////////////////系统事件////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.course_jion_activity);
		super.onCreate(savedInstanceState);
		currentActivity = this;
		nameEditText = (EditText)findViewById(R.id.et_username);
		classNameEditText =(EditText) findViewById(R.id.et_spic_txt);
		studentNumberEditText = (EditText)findViewById(R.id.et_studentnumber_txt);
		telEditText = (EditText)findViewById(R.id.et_tel);
		invitedCodeEditText =(EditText) findViewById(R.id.et_invitedcode_txt);
		schoolTextView = (TextView) findViewById(R.id.tv_school_text);
		collegeTextView = (TextView) findViewById(R.id.tv_colleage_text);
		invitedCodeLayout = (LinearLayout)findViewById(R.id.layoutinvitedcode);
		schoolInfoLayout = (ScrollView)findViewById(R.id.layoutschoolfino);
		schoolTextView = (TextView) findViewById(R.id.tv_school_text);
		collegeTextView = (TextView) findViewById(R.id.tv_colleage_text);
		super.selectTab(Integer.valueOf(R.id.main_tab_course));
		super.setBackButton(R.string.jionclass, new JoinSubmitClickListener(this));
		// The indicator stays up until the first reply dismisses it in onResult.
		showLoadingFor(currentActivity.getString(R.string.loading),30l);
		HttpRequester requester = new HttpRequester(this);
		List list = new ArrayList();
		list.add(new BasicNameValuePair("userId",AppState.userId+""));
		requester.postForm("http://api.campus.example:8090/webapp/st/getuserschoolinfo", list,
				1018);
	}
	
	/**
	 * Always reports RESULT_OK; the "flag" extra is "1" only after a successful invitation reply
	 * and "0" otherwise.
	 */
	final void finishWithResult2(){
		Intent datain = new Intent();
		datain.putExtra("flag",joined?"1":"0");
		setResult(Activity.RESULT_OK,datain);
		finish();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves through finishWithResult2, so the caller always receives a result.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finishWithResult2();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	//////////////////////////////////////////// 事件处理////////////////////////////////////////////////////
	final class SchoolInfoClickListener implements View.OnClickListener{
		/**
		 * Next button of the school step; it runs the field validation and the save request.
		 */
		@Override
		public final void onClick(View v) {
			submitSchoolInfo(CourseJoinActivity.this);
		}
	}
	
	final class InvitedCodeClickListener implements View.OnClickListener{
		/**
		 * Finish button of the invitation step; it submits the typed code.
		 */
		@Override
		public final void onClick(View v) {
			submitInvitedCode(CourseJoinActivity.this);
		}
	}
}
