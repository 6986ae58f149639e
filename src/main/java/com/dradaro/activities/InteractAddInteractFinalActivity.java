/*
 * Final step of building an interact: three groups of check boxes, one each for start, end and
 * expiration time, each act as a single choice, and the chosen indices are kept in
 * AppState.interactDraft. saveSelectedTimes turns the checked options and the typed or picked
 * values into Timestamps on the draft. It works in a fixed order: start first, then end (often
 * counted from start), then expiration (counted from end). onCreate restores the boxes and fields
 * from the draft. submitInteract posts the draft, and onResult clears it and closes the screen
 * when the server answers with code 0.
 */
package com.dradaro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseInteractHeadActivity;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;
import com.dradaro.net.HttpRequester.ResultCallback;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.image2.TimeUtils;
import com.dradaro.views.TimeSelectPopup;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractAddInteractFinalActivity extends BaseInteractHeadActivity  implements ResultCallback {

	/**
	 * Set to the newest instance in onCreate; the static submitInteract and saveAndNext use it as
	 * their context.
	 */
	public static Context currentContext;
	private CheckBox startTomorrowBox, startCustomBox, endHalfHourBox, endOneHourBox, endOneDayBox,
             expirationQuarterBox, expirationOneHourBox, expirationDayBox, endCustomBox,
             expirationCustomBox, endTomorrowBox, startNowBox;
	private EditText startTomorrowHourEdit, startTomorrowMinuteEdit,
             endTomorrowHourEdit, endTomorrowMinuteEdit;
	private TextView prevView, finishView;
	TextView startCustomText, endCustomText, expirationCustomView;
	/**
	 * List order is the option index: the add order in onCreate must match the switch cases in
	 * saveSelectedTimes and the restore switches, because the draft stores these indices.
	 */
	List startBoxes = new ArrayList(); 
    List endBoxes = new ArrayList();
    List expirationBoxes = new ArrayList();

	/**
	 * Returns the first checked box, or -1 when none is checked; saveSelectedTimes has no case for
	 * -1, so that draft time is left as it was.
	 */
	private static int getCheckedIndex(List checks) {
		int checkedIndex = -1;
		for (int i = 0; i < checks.size(); i++) {
			if (((CheckBox) checks.get(i)).isChecked()) {
				checkedIndex = i;
				break;
			}
		}
		return checkedIndex;
	}

	/**
	 * Posts the whole draft held in AppState.interactDraft as one form. The times are sent as Timestamp
	 * strings, so saveSelectedTimes must have run first or the fields hold whatever the draft had
	 * before.
	 */
	static void submitInteract() {
		HttpRequester request = new HttpRequester(currentContext);
		List nameValuePairs = new ArrayList();
		// Form field names differ from the draft getters (interactId from getStatus, score from
		// getFlag, expirationTime from getUpdateTime and so on), so this list is the only place
		// the two are matched.
		nameValuePairs.add(new BasicNameValuePair("interactId", "" + AppState.interactDraft.getStatus()));
		nameValuePairs.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId() + ""));
		nameValuePairs.add(new BasicNameValuePair("interactType", "" + AppState.interactDraft.getType()));
		nameValuePairs.add(new BasicNameValuePair("theme", AppState.interactDraft.getName()));
		nameValuePairs.add(new BasicNameValuePair("description", AppState.interactDraft.getCode()));
		nameValuePairs.add(new BasicNameValuePair("difficulty", "" + AppState.interactDraft.getDifficulty()));
		nameValuePairs.add(new BasicNameValuePair("score", "" + AppState.interactDraft.getFlag()));
		nameValuePairs.add(new BasicNameValuePair("expirationTime", "" + AppState.interactDraft.getUpdateTime()));
		// Concatenating a Timestamp gives its toString form, seconds and fractions included; a
		// null draft field is sent as the text "null".
		nameValuePairs.add(new BasicNameValuePair("startTime", "" + AppState.interactDraft.getStartTime()));
		nameValuePairs.add(new BasicNameValuePair("endTime", "" + AppState.interactDraft.getEndTime()));
		nameValuePairs.add(new BasicNameValuePair("standardPlan", "" + AppState.interactDraft.getCount()));
		nameValuePairs.add(new BasicNameValuePair("ratePlan", "" + AppState.interactDraft.getScore()));
		nameValuePairs.add(new BasicNameValuePair("source", "1"));
		// The request id 8012 is the one onResult switches on to handle this reply.
		request.postForm("http://app.classroom.example:8090/classwb/ci/saveinteract", nameValuePairs, 8012);
	}

	/**
	 * The picker opens on the current time every time, not on the text already
	 * shown in the view.
	 */
	static void showDateTimePicker(InteractAddInteractFinalActivity activity, TextView view) {
		String initialText = CommonUtil.formatDateMinute(new Date());
		new TimeSelectPopup(activity, initialText).showFor(view);
	}

	/**
	 * Only hour and minute are set, so seconds and milliseconds stay those of the calendar's
	 * current time. A blank field counts as 0 and non-digit text throws NumberFormatException.
	 * With the default lenient Calendar, an hour of 25 rolls to 01:00 of the next day.
	 */
	private static void setTimeFromInputs(Calendar calendar, EditText hourEdit,
			EditText minuteEdit) {
		String h = hourEdit.getText().toString();
		String m = minuteEdit.getText().toString();
		int hour = CommonUtil.isEmpty(h) ? 0 : Integer.parseInt(h);
		int minute = CommonUtil.isEmpty(m) ? 0 : Integer.parseInt(m);
		// Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE.
		calendar.set(11, hour);
		calendar.set(12, minute);
	}

	/**
	 * Unchecks the rest of the group and stores the index, which onCreate later uses to check the
	 * same box again.
	 */
	static void selectStartOption(List buttons, int selectedIndex) {
		selectOnly(buttons, selectedIndex);
		AppState.interactDraft.setStartType(selectedIndex);
	}

	/**
	 * Times are written to the draft before the next screen starts; finish then removes this
	 * screen, so going back does not come back here.
	 */
	final void saveAndNext() {
		saveSelectedTimes();
		startActivity(new Intent(currentContext, InteractAddInteractSecondActivity.class));
		finish();
	}

	static void selectEndOption(List buttons, int selectedIndex) {
		selectOnly(buttons, selectedIndex);
		AppState.interactDraft.setEndType(selectedIndex);
	}

	/**
	 * Order matters: the end cases 0 to 2 read the start time set just above, and the expiration
	 * cases 0 to 2 read the end time.
	 */
	final void saveSelectedTimes() {
		int idx = getCheckedIndex(startBoxes);
		switch (idx) {
		case 0:
			AppState.interactDraft.setStartTime(new Timestamp((new Date()).getTime()));
			break;
		case 1:
			Calendar cl = Calendar.getInstance();
			cl.setTime(new Date());
			// Field 5 is DATE, so this moves the date forward one day. For example, at 14:07 with
			// 9 and 30 typed in, the start becomes 09:30 tomorrow.
			cl.add(5, 1);
			setTimeFromInputs(cl, startTomorrowHourEdit, startTomorrowMinuteEdit);
			AppState.interactDraft.setStartTime(new Timestamp(cl.getTime().getTime()));
			break;
		case 2:
			// The text must match yyyy-MM-dd HH:mm, the form the restore code in onCreate writes
			// with TimeUtils.formatTimestamp.
			SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date startCustomDate = TimeUtils.parseDate(startCustomText.getText().toString(),myFmt);
			long startCustomTime = startCustomDate.getTime();
			AppState.interactDraft.setStartTime(new Timestamp(startCustomTime));
			break;
			
		}

		switch (getCheckedIndex(endBoxes)) {
		case 0:
			Calendar half = Calendar.getInstance();
			// Counted from the draft's start time, not from now: a start of 09:30 tomorrow gives
			// an end of 10:00 tomorrow.
			half.setTime(AppState.interactDraft.getStartTime());
			half.add(12, 30);
			AppState.interactDraft.setEndTime(new Timestamp(half.getTime().getTime()));
			break;
		case 1:
			Calendar hour = Calendar.getInstance();
			hour.setTime(AppState.interactDraft.getStartTime());
			hour.add(11, 1);
			AppState.interactDraft.setEndTime(new Timestamp(hour.getTime().getTime()));
			break;
		case 2:
			Calendar oneDay = Calendar.getInstance();
			oneDay.setTime(AppState.interactDraft.getStartTime());
			oneDay.add(5, 1);
			AppState.interactDraft.setEndTime(new Timestamp(oneDay.getTime().getTime()));
			break;
		case 3:
			Calendar cl2 = Calendar.getInstance();
			// Unlike cases 0 to 2, this one is counted from today plus one day and ignores the
			// chosen start.
			cl2.setTime(new Date());
			cl2.add(5, 1);
			setTimeFromInputs(cl2, endTomorrowHourEdit, endTomorrowMinuteEdit);
			AppState.interactDraft.setEndTime(new Timestamp(cl2.getTime().getTime()));
			break;
		case 4:
			SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date endCustomDate = TimeUtils.parseDate(endCustomText.getText().toString(),myFmt);
			long endCustomTime = endCustomDate.getTime();
			AppState.interactDraft.setEndTime(new Timestamp(endCustomTime));
		
		}

		// Expiration is stored in the draft's update time and, for cases 0 to 2, counted back from
		// the end time.
		switch (getCheckedIndex(expirationBoxes)) {
		case 0:
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(AppState.interactDraft.getEndTime());
			// Thirty minutes before the end: an end of 10:00 gives 09:30.
			cal1.add(12, -30);
			AppState.interactDraft.setUpdateTime(new Timestamp(cal1.getTime().getTime()));
			break;
		case 1:
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(AppState.interactDraft.getEndTime());
			cal2.add(11, -1);
			AppState.interactDraft.setUpdateTime(new Timestamp(cal2.getTime().getTime()));
			break;
		case 2:
			// midnight of the end day, or of the day before when the end is exactly midnight
			Calendar cal3 = Calendar.getInstance();
			cal3.setTime(AppState.interactDraft.getEndTime());
			cal3.set(Calendar.HOUR_OF_DAY,0);
			cal3.set(Calendar.MINUTE,0);
			// Seconds and milliseconds are not reset above, so the difference is zero only when
			// the end already had hour 0 and minute 0.
			if(cal3.getTime().getTime() - AppState.interactDraft.getEndTime().getTime()==0){
				// Setting HOUR_OF_DAY to -24 on the lenient Calendar goes back a full day: an end
				// at 00:00 gives 00:00 of the day before, while an end at 18:45 gives 00:00 of the
				// same day.
				cal3.set(11, -24);
			}
			AppState.interactDraft.setUpdateTime(new Timestamp(cal3.getTime().getTime()));
			break;
		case 3:
			SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date ExpirationCustomDate = TimeUtils.parseDate(expirationCustomView.getText().toString(),myFmt);
			long expirationCustomTime = ExpirationCustomDate.getTime();
			AppState.interactDraft.setUpdateTime(new Timestamp(expirationCustomTime));
		}
	}

	static void selectExpirationOption(List buttons, int selectedIndex) {
		selectOnly(buttons, selectedIndex);
		AppState.interactDraft.setExpirationType(selectedIndex);
	}

	/**
	 * Keeps exactly one box checked in the group, so getCheckedIndex finds the chosen option. An
	 * index outside the list throws IndexOutOfBoundsException after every box has already been
	 * unchecked.
	 */
	static void selectOnly(List buttons, int selectedIndex) {
		for (int i = 0; i < buttons.size(); i++) {
			((CheckBox) buttons.get(i)).setChecked(false);
		}
		((CheckBox) buttons.get(selectedIndex)).setChecked(true);
	}

	@Override
	public final void onResult(String resultContent, int requestId) {
		try {
			// Runs before the switch, so the loading indicator goes away whatever the reply is.
			this.dismissLoading();
			switch (requestId) {
				case 8012:
					try {
						JSONObject jsonResult = new JSONObject(resultContent);
						int code = jsonResult.getInt("code");
						if (code == 0) {
							Toast.makeText(this, currentContext.getResources().getString(R.string.interact_add_interact_success), Toast.LENGTH_SHORT).show();
							// The draft is cleared only on success; on failure it is kept and the
							// server's result text is shown, so the user can change the times and
							// try again.
							AppState.interactDraft = null;
							finish();
						}else{
							Toast.makeText(this, jsonResult.getString("result"), Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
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
	protected void onCreate(Bundle savedInstanceState) {
		// Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.interact_add_interact_final_activity);
		super.onCreate(savedInstanceState);
		currentContext = this;

		this.startNowBox = (CheckBox) this.findViewById(R.id.cbstartnow);
		this.startTomorrowBox = (CheckBox) this.findViewById(R.id.cbstarttomorrow);
		this.startCustomBox = (CheckBox) this.findViewById(R.id.cbstartcustom);
		this.startTomorrowHourEdit = (EditText) this.findViewById(R.id.etstarttomorrowh);
		this.startTomorrowMinuteEdit = (EditText) this.findViewById(R.id.etstarttomorrowm);
		this.startCustomText = (TextView) this.findViewById(R.id.tvstartcustom);
		// The add order here fixes the indices: start is now 0, tomorrow 1 and custom 2.
		this.startBoxes.add(this.startNowBox);
		this.startBoxes.add(this.startTomorrowBox);
		this.startBoxes.add(this.startCustomBox);

		this.endHalfHourBox = (CheckBox) this.findViewById(R.id.cbendhalfhour);
		this.endOneHourBox = (CheckBox) this.findViewById(R.id.cbendonehour);
		this.endOneDayBox = (CheckBox) this.findViewById(R.id.cbendoneday);
		this.endTomorrowBox = (CheckBox) this.findViewById(R.id.cbendtomorrow);
		this.endCustomBox = (CheckBox) this.findViewById(R.id.cbendcustom);
		this.endTomorrowHourEdit = (EditText) this.findViewById(R.id.etendtomorrowh);
		this.endTomorrowMinuteEdit = (EditText) this.findViewById(R.id.etendtomorrowm);
		this.endCustomText = (TextView) this.findViewById(R.id.tvendcustom);

		this.endBoxes.add(this.endHalfHourBox);
		this.endBoxes.add(this.endOneHourBox);
		this.endBoxes.add(this.endOneDayBox);
		this.endBoxes.add(this.endTomorrowBox);
		this.endBoxes.add(this.endCustomBox);

		this.expirationQuarterBox = (CheckBox) this.findViewById(R.id.cbexpirationquarter);
		this.expirationOneHourBox = (CheckBox) this.findViewById(R.id.cbexpirationonehour);
		this.expirationDayBox = (CheckBox) this.findViewById(R.id.cbexpirationday);
		this.expirationCustomBox = (CheckBox) this.findViewById(R.id.cbexpirationcustom);
		this.expirationCustomView = (TextView) this.findViewById(R.id.tvexpirationcustom);

		this.expirationBoxes.add(this.expirationQuarterBox);
		this.expirationBoxes.add(this.expirationOneHourBox);
		this.expirationBoxes.add(this.expirationDayBox);
		this.expirationBoxes.add(this.expirationCustomBox);

		this.prevView = (TextView) this.findViewById(R.id.tvprev);
		this.finishView = (TextView) this.findViewById(R.id.tvfinish);

		this.startNowBox.setOnClickListener(new InteractAddFinalGroup0ClickListener(this));
		this.startTomorrowBox.setOnClickListener(new InteractAddFinalGroup1ClickListener(this));
		this.startCustomBox.setOnClickListener(new InteractAddFinalGroup2SaveClickListener(this));

		this.endHalfHourBox.setOnClickListener(new InteractAddFinalSub0ClickListener(this));
		this.endOneHourBox.setOnClickListener(new InteractAddFinalSub1ClickListener(this));
		this.endOneDayBox.setOnClickListener(new InteractAddFinalSub2ClickListener(this));
		this.endTomorrowBox.setOnClickListener(new InteractAddFinalSub3ClickListener(this));
		this.endCustomBox.setOnClickListener(new InteractAddFinalSub4SaveClickListener(this));

		this.expirationQuarterBox.setOnClickListener(new InteractAddFinalTab0ClickListener(this));
		this.expirationOneHourBox.setOnClickListener(new InteractAddFinalTab1ClickListener(this));
		this.expirationDayBox.setOnClickListener(new InteractAddFinalTab2ClickListener(this));
		this.expirationCustomBox.setOnClickListener(new InteractAddFinalTab3SaveClickListener(this));

		this.finishView.setOnClickListener(new InteractAddFinalTimeCheckClickListener(this));
		this.prevView.setOnClickListener(new InteractAddFinalBackClickListener(this));

		((CheckBox) this.startBoxes.get(AppState.interactDraft.getStartType())).setChecked(true);
		((CheckBox) this.endBoxes.get(AppState.interactDraft.getEndType())).setChecked(true);
		((CheckBox) this.expirationBoxes.get(AppState.interactDraft.getExpirationType())).setChecked(true);

		// Only the options with their own inputs are refilled: tomorrow shows the saved hour and
		// minute, and custom shows the formatted saved time.
		switch (AppState.interactDraft.getStartType()) {
		case 1:
			Calendar currentStart = Calendar.getInstance();
			currentStart.setTime(AppState.interactDraft.getStartTime());
			this.startTomorrowHourEdit.setText(currentStart.get(11) + "");
			this.startTomorrowMinuteEdit.setText(currentStart.get(12) + "");

			break;
		case 2:
			this.startCustomText.setText(TimeUtils.formatTimestamp(AppState.interactDraft.getStartTime()));
			break;
		default:
			break;
		}

		// End indices 3 and 4 are the tomorrow and custom boxes, as set by the order of endBoxes.
		switch (AppState.interactDraft.getEndType()) {
		case 3:
			Calendar currentEnd = Calendar.getInstance();
			currentEnd.setTime(AppState.interactDraft.getEndTime());
			this.endTomorrowHourEdit.setText(currentEnd.get(11) + "");
			this.endTomorrowMinuteEdit.setText(currentEnd.get(12) + "");

			break;
		case 4:
			this.endCustomText.setText(TimeUtils.formatTimestamp(AppState.interactDraft.getEndTime()));
			break;
		default:
			break;
		}

		// Only the custom expiration has its own field; the other expiration options are worked
		// out again from the end time on save.
		switch (AppState.interactDraft.getExpirationType()) {
		case 3:

			this.expirationCustomView.setText(TimeUtils.formatTimestamp(AppState.interactDraft.getUpdateTime()));
			break;
		}
		
		super.setBackWithTitle(R.string.interact_add_interact, new InteractAddFinalNextClickListener(this));
		super.setNewVisible(false);
		super.setTeamVisible(false);
		super.hideNewTeam();
		MyApplicationManager.getInstance().addPendingId(Integer.valueOf(7006));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back saves the chosen times and moves to InteractAddInteractSecondActivity; returning
		// true stops the default back action from also finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndNext();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
