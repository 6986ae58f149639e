/*
 * Edits the user's school, college, class, student number, phone and name and posts them to the
 * server. Each server reply arrives in onResult, keyed by request id: 5018 returns the saved
 * profile, 5019 the school list, 5020 the colleges of one school and 5021 the save result. With a
 * cached AppState.userProfile the form is filled at once and the school list is requested. Without
 * one, the profile is fetched first and the school list follows it. The school reply then asks for
 * that school's colleges. The view tags carry the chosen ids: schoolView holds the school id and
 * collegeView the college id, and saveUserInfo reads them back when the form is sent.
 */
package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.BookChapter;
import com.dradaro.model.KeyValuePair;
import com.dradaro.net.HttpRequester;
import com.dradaro.views.SpinnerPopup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SettingUserPartnerInfoActivity extends BaseCommonActivity implements HttpRequester.ResultCallback {
	EditText schoolView;
	EditText nameView;
	EditText telView;
	EditText classNameView;
	EditText studentNumView;
	EditText collegeView;
	SpinnerPopup schoolPopup ;
	SpinnerPopup collegePopup;
	/**
	 * Both lists hold KeyValuePair items of id and label; onSchoolsLoaded and onDepartmentsLoaded
	 * clear and refill them from the server.
	 */
	List collegeItems = new ArrayList();
	List  schoolItems = new ArrayList();
	/**
	 * Captured from AppState when the activity is built; null sends onCreate and the 5018 reply
	 * down the profile-fetch path.
	 */
	private BookChapter chapter = AppState.userProfile;

	// Checks that a school (and a college, if any are listed) is chosen, then submits the form
	static void saveUserInfo(SettingUserPartnerInfoActivity activity) {
		// Any non-null tag passes, including the Integer 0 that onCreate or the 5018 reply set
		// when the profile holds no school.
		if (activity.schoolView.getTag() == null) {
			Toast.makeText(activity, "请选择学校", Toast.LENGTH_SHORT).show();
		} else {
			// AppState.userProfile must be non-null here. The school's visible name is stored in
			// its tag field before the college is checked.
			AppState.userProfile.setTag(activity.schoolView.getText().toString());
			// A college is needed only while collegeItems has entries. Because onCreate seeds
			// three, a pick is required unless a department reply arrives with an empty list.
			if (activity.collegeView.getTag() == null && activity.collegeItems.size() > 0) {
				Toast.makeText(activity, "请选择学院", Toast.LENGTH_SHORT).show();
			} else {
				if (activity.collegeView.getTag() != null) {
					// Tags may be Integers or strings; toString then parseInt handles both, e.g.
					// Integer 12 becomes "12" and then 12.
					AppState.userProfile.setCount(Integer.parseInt(activity.collegeView.getTag().toString()));
				}
				AppState.userProfile.setPosition(Integer.parseInt(activity.schoolView.getTag().toString()));
				activity.schoolView.getTag().toString();
				HttpRequester http = new HttpRequester(activity);
				List params = new ArrayList();
				params.add(new BasicNameValuePair("userId", AppState.userId));
				params.add(new BasicNameValuePair("name", activity.nameView.getText().toString()));
				params.add(new BasicNameValuePair("school", activity.schoolView.getTag().toString()));
				// The college value is read back from userProfile. If no college was picked,
				// whatever count userProfile already held is sent.
				params.add(new BasicNameValuePair("college", String.valueOf(AppState.userProfile.getCount())));
				params.add(new BasicNameValuePair("className", activity.classNameView.getText().toString()));
				params.add(new BasicNameValuePair("number", activity.studentNumView.getText().toString()));
				params.add(new BasicNameValuePair("mobile", activity.telView.getText().toString()));
				// The reply returns to onResult as request 5021.
				http.postForm("http://app.example:8090/service/st/saveuserschoolinfo", params, 5021);
			}
		}
	}

	/**
	 * Static entry that lets other classes of this package start the department request for a
	 * given school id.
	 */
	static void requestDepartments(SettingUserPartnerInfoActivity activity, String partnerId) {
		activity.loadDepartments(partnerId);
	}

	private void loadDepartments(String partnerId) {
		HttpRequester http = new HttpRequester(this);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("partnerId", partnerId));

		// Answered in onResult as request 5020.
		http.postForm("http://app.example:8090/service/sys/getdepartments", params, 5020);
	}

	private void onSchoolsLoaded(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("code") == 0) {

				// Only a code of 0 replaces the list; any other code leaves the previous schools
				// in place.
				schoolItems.clear();
				JSONArray array = json.getJSONArray("result");
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject jo = (JSONObject) array.get(i);
					schoolItems.add(new KeyValuePair(jo.getString("partnerID"), jo.getString("partnerName")));
				}

				// schoolView carries the school's tag by now: without a cached profile the list is
				// asked for only once the profile (5018) has set it.
				schoolPopup.setItemsAndSelect(schoolItems, schoolView.getTag().toString());
				schoolView.setText(SpinnerPopup.findLabel(schoolItems, schoolView.getTag().toString()));
				// The colleges are requested right after the schools, so the college popup follows
				// the selected school.
				loadDepartments(""+schoolView.getTag().toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onDepartmentsLoaded(String result) {
		try {
			JSONObject json = new JSONObject(result);

			if (json.getInt("code") == 0) {
				// This also replaces the three entries seeded in onCreate; a non-zero code keeps
				// whatever list was there.
				collegeItems.clear();

				JSONArray array = json.getJSONArray("result");
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject jo = (JSONObject) array.get(i);
					collegeItems.add(new KeyValuePair(jo.getString("departmentID"),jo.getString("departmentName")) );
				}

				// With a saved college id the popup preselects it and the field shows its label;
				// otherwise the items are offered with nothing chosen.
				if (collegeView.getTag() != null) {

					collegePopup.setItemsAndSelect(collegeItems, collegeView.getTag().toString());
					collegeView.setText(SpinnerPopup.findLabel(collegeItems, collegeView.getTag().toString()));
				} else {
					collegePopup.setItems(collegeItems);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onResult(String result, int requestId) {
		// JSON errors in any branch are printed and ignored, leaving the form as it was.
		switch (requestId) {
		case 5018: {
			try {
				JSONObject json = new JSONObject(result);
				if (json.getInt("code") == 0) {
					// The fields are filled only when this screen opened without a profile, so a late
					// reply never overwrites a cached one; the school list is asked for after them.
					if (chapter==null) {
						if (AppState.userProfile==null)
							AppState.userProfile = new BookChapter();
						chapter = AppState.userProfile;
						
						// The result object maps onto profile fields: className to cover, college
						// to count, school to position, mobile to summary, number to link and name
						// to author, while the title takes AppState.userId.
						JSONObject jo = json.getJSONObject("result");
						AppState.userProfile.setCover(jo.getString("className"));
						AppState.userProfile.setTitle(AppState.userId);
						AppState.userProfile.setCount(jo.getInt("college")); //学院
						AppState.userProfile.setPosition(jo.getInt("school"));       //学校
						AppState.userProfile.setSummary(jo.getString("mobile"));
						AppState.userProfile.setLink(jo.getString("number"));
						
						AppState.userProfile.setAuthor(jo.getString("name"));
						if ( chapter.getTag()!=null&&chapter.getTag()!="") {
							schoolView.setText(chapter.getTag());
						}
						schoolView.setTag(chapter.getPosition());
						// A college of 0 counts as none, so collegeView keeps a null tag and
						// saveUserInfo will ask for a pick.
						if (AppState.userProfile.getCount() > 0) {
							collegeView.setTag(AppState.userProfile.getCount());
						}
						// Fields that are empty or hold the text "null" leave their view
						// unchanged.
						if (chapter.getSummary()!=null&&chapter.getSummary()!="" && !chapter.getSummary().equals("null")) {
							telView.setText(chapter.getSummary());
						}
						if (chapter.getCover()!=null&&chapter.getCover()!="" && !chapter.getCover().equals("null")) {
							classNameView.setText(chapter.getCover());
						}
						if (chapter.getLink()!=null&&chapter.getLink()!="" && !chapter.getLink().equals("null")) {
							studentNumView.setText(chapter.getLink());
						}
						if (AppState.userProfile.getAuthor()!=null && !AppState.userProfile.getAuthor().equals("null")) {
							nameView.setText(AppState.userProfile.getAuthor());
						}
						new HttpRequester(this).postForm("http://app.example:8090/service/sys/getpartnerlist", new ArrayList(), 5019);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

		case 5019:
			onSchoolsLoaded(result);
			break;

		case 5020:
			onDepartmentsLoaded(result);
			break;

		case 5021: {
			try {
				JSONObject json = new JSONObject(result);
				if (json.getInt("code") == 0) {
					// Success closes the screen with RESULT_OK; a failure shows the server's
					// result text and keeps the form open for another try.
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					Toast.makeText(this, json.getString("result"), Toast.LENGTH_SHORT).show();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_user_partner_info_activity);

		super.onCreate(savedInstanceState);
		super.setHeader(R.string.back, R.string.moduserinfo, R.string.excel_score_finish, new SettingUserPartnerInfoBackListener(this), new SettingUserPartnerInfoActionListener(this));

		HttpRequester school = new HttpRequester(this);
		if (chapter != null)
			school.postForm("http://app.example:8090/service/sys/getpartnerlist", new ArrayList(), 5019);

		schoolView = (EditText) findViewById(R.id.setting_partner);
		classNameView = (EditText) findViewById(R.id.tv_class_name);
		studentNumView = (EditText) findViewById(R.id.tv_student_num);
		telView = (EditText) findViewById(R.id.setting_userinfo_tel);
		nameView = (EditText) findViewById(R.id.setting_userinfo_name);
		collegeView = (EditText) findViewById(R.id.setting_colleage);

		schoolPopup = new SpinnerPopup(this);
		collegePopup = new SpinnerPopup(this);
		
		schoolView.setOnTouchListener(new SettingUserPartnerInfoTouchListener(this) );

		schoolPopup.setItems(schoolItems);
		schoolPopup.setOnSpinnerSelectListener(new SettingUserPartnerInfoSelectListener(this) );

		
		
		collegeView.setOnTouchListener(new SettingUserPartnerInfoSecondTouchListener(this));

		// Starting college entries, shown until a department reply replaces them.
		collegeItems.add(new KeyValuePair("1", "xueyuan1"));
		collegeItems.add(new KeyValuePair("2", "xueyuan2"));
		collegeItems.add(new KeyValuePair("3", "xueyuan3"));

		collegePopup.setItems(collegeItems);

		collegePopup.setOnSpinnerSelectListener(new SettingUserPartnerInfoSecondSelectListener(this));
		// With a cached profile the fields are filled straight from it; the 5018 request is made
		// only when no profile was cached.
		if (chapter != null) {
			if ( chapter.getTag()!=null && chapter.getTag()!="" && !chapter.getTag().equals("null")) {
				schoolView.setText(chapter.getTag());
			}
			schoolView.setTag(chapter.getPosition());
			if (chapter.getSummary() != null && chapter.getSummary() != "" && !chapter.getSummary().equals("null") ) {
				telView.setText(chapter.getSummary());
			}
			if (chapter.getCover()!=null&&chapter.getCover()!="" && !chapter.getCover().equals("null")) {
				classNameView.setText(chapter.getCover());
			}
			if (chapter.getLink()!=null&&chapter.getLink()!=""  && !chapter.getLink().equals("null")) {
				studentNumView.setText(chapter.getLink());
			}
			if (AppState.userProfile.getAuthor()!=null&&AppState.userProfile.getAuthor()!=""  && !chapter.getAuthor().equals("null")) {
				nameView.setText(AppState.userProfile.getAuthor());
			}
			// Only a positive college id is kept as a tag, matching the handling of the 5018
			// reply.
			if (AppState.userProfile.getCount() > 0) {

				collegeView.setTag(AppState.userProfile.getCount());
			}

		} else {
			HttpRequester http = new HttpRequester(this);
			if ( AppState.userProfile==null ||(AppState.userProfile!=null && AppState.userProfile.getPosition()==0)) {
				List params = new ArrayList();
				params.add(new BasicNameValuePair("userId", AppState.userId));
				http.postForm("http://app.example:8090/service/st/getuserschoolinfo", params, 5018);
			}
		}

		super.selectTab(R.id.main_tab_course);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without saving and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
