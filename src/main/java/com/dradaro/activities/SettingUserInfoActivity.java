/*
 * Edits the user's name, gender, birthday, province, city and mobile. onCreate builds the gender
 * list from a fixed array and the province list from RegionDao. loadUserInfo then copies
 * AppState.userProfile into the fields and loads the cities for the saved province. loadCities
 * reloads the cities for a chosen province. saveUserInfo posts the on-screen values under request
 * 5011, and on a zero reply onResult copies them back into the shared profile. Back finishes with
 * RESULT_OK.
 */
package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.config.AppState;
import com.dradaro.dao.RegionDao;
import com.dradaro.model.BookChapter;
import com.dradaro.model.City;
import com.dradaro.model.KeyValuePair;
import com.dradaro.model.Option2;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.services.PlaceholderHolder;
import com.dradaro.views.SpinnerPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SettingUserInfoActivity extends BaseCommonActivity
  implements HttpRequester.ResultCallback
{
  public static Context activeContext;
  EditText nameEdit;

  TextView birthText;

  EditText mobileEdit;

  private RelativeLayout genderLayout;

  TextView genderText;

  SpinnerPopup genderPicker;

  /**
   * KeyValuePair entries whose key and value are both the gender label, so genderValue ends up
   * holding that label text.
   */
  List genderItems = new ArrayList();
  /**
   * Sent as Gender and stored in the profile's publisher field; it stays empty until loadUserInfo
   * or a selection sets it.
   */
  String genderValue = "";
  /**
   * Date parts read by updateBirthDisplay; month is zero-based as in Calendar, and onCreate seeds
   * all three with today's date.
   */
  int year;
  int month;
  int day;

  DatePickerDialog.OnDateSetListener dateListener = new SettingUserInfoDateSetListener(this);

  List provinces = new ArrayList();
  /**
   * Province and city ids are kept as strings because they are posted as form values; onResult
   * parses them back with Integer.valueOf.
   */
  String provinceId = "";

  private RelativeLayout provinceLayout;
  TextView provinceText;
  SpinnerPopup provincePicker;
  List cities = new ArrayList();
  String cityId = "";

  private RelativeLayout cityLayout;
  TextView cityText;
  SpinnerPopup cityPicker;
  private BookChapter user;
  /**
   * Array order is the picker order; the label itself is what gets saved.
   */
  private static final String[] genders =  {
    "女", "男" };

  // 按省份加载城市列表，并默认选中第一个城市
  private void onSelect(int value) {
    new PlaceholderHolder();

    RegionDao regionDao = new RegionDao(activeContext);
    List options = new ArrayList();

    // Each City becomes a KeyValuePair of its id as a string and its name, the same shape as the
    // province entries.
    List val = regionDao.getCities(Integer.valueOf(value));

    for (int i = 0; i < val.size(); i++)
    {
      City r = (City)val.get(i);

      options.add(new KeyValuePair(r.getId().toString(), r.getName()));
    }
    this.cities = options;
    if (this.cities == null) {
      this.cities = new ArrayList();
    }

    // The new list replaces the previous province's cities in the picker.
    this.cityPicker.setItems(this.cities);

    // When the province has cities, the first becomes both the shown and the stored city; with
    // none, cityText and cityId keep their previous values.
    if (this.cities.size() > 0) {
      KeyValuePair kv = (KeyValuePair)this.cities.get(0);

      if (kv != null) {
        this.cityText.setText(kv.getValue());
        this.cityId = kv.getKey();
      }
    }
  }

  // 以 yyyy-MM-dd 格式显示生日
  static void updateBirthDisplay(SettingUserInfoActivity activity)
  {
    // Month is stored zero-based, so month 2 with day 7 renders the tail "-03-07"; values of 10 or
    // more are appended unpadded, and the year is appended as is.
    activity.birthText.setText(new StringBuilder().append(activity.year).append("-")
        .append(activity.month + 1 < 10 ? (Object) ("0" + (activity.month + 1))
        : (Object) Integer.valueOf(activity.month + 1)).append("-")
        .append(activity.day < 10 ? (Object) ("0" + activity.day) : (Object) Integer.valueOf(activity.day)));
  }

  /**
   * Posts the on-screen values rather than the shared profile, so the profile changes only once
   * onResult sees code 0; the birthday is sent as its displayed text.
   */
  static void saveUserInfo(SettingUserInfoActivity activity)
  {
    activity.showLoadingFor(activeContext.getString(R.string.saveing), 30L);
    HttpRequester httpRequester = new HttpRequester(activity);
    List values = new ArrayList();
    values.add(new BasicNameValuePair("userid", AppState.userId));
    values.add(new BasicNameValuePair("Name", activity.nameEdit.getText().toString()));
    values.add(new BasicNameValuePair("Gender", activity.genderValue));
    values.add(new BasicNameValuePair("BirthDay", activity.birthText.getText().toString()));
    values.add(new BasicNameValuePair("ProvinceID", activity.provinceId));
    values.add(new BasicNameValuePair("CityID", activity.cityId));
    values.add(new BasicNameValuePair("Mobile", activity.mobileEdit.getText().toString()));
    httpRequester.postForm("http://api.example:8090/app/st/saveuserinfo", values, 5011);
  }

  /**
   * Static entry point to the private onSelect, reloading the city list for the given province id.
   */
  static void loadCities(SettingUserInfoActivity activity, int value)
  {
    activity.onSelect(value);
  }

  public final void onResult(String httpResult, int requestCode)
  {
    try {
      // Dismissed for every reply before the code is checked.
      dismissLoading();
      switch (requestCode) {
      case 5011:
        try {
          JSONObject jsonResult = new JSONObject(httpResult);
          int code = jsonResult.getInt("code");

          if (code == 0) {
            // On code 0 the field values are copied into AppState.userProfile, which
            // SettingMainActivity displays, with the province and city ids parsed back to Integer.
            Toast.makeText(this, jsonResult.getString("result"), Toast.LENGTH_SHORT).show();
            AppState.userProfile.setDescription(this.birthText.getText().toString());
            AppState.userProfile.setAuthor(this.nameEdit.getText().toString());
            AppState.userProfile.setPublisher(this.genderValue);
            AppState.userProfile.setStartIndex(Integer.valueOf(this.provinceId));
            AppState.userProfile.setEndIndex(Integer.valueOf(this.cityId));

            AppState.userProfile.setSummary(this.mobileEdit.getText().toString());
          } else {
            Toast.makeText(this, jsonResult.getString("result"), Toast.LENGTH_SHORT).show();
          }
        } catch (JSONException e1) {
          e1.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(1);

    setContentView(R.layout.setting_userinfo_activity);

    super.onCreate(savedInstanceState);

    activeContext = this;

    MyApplicationManager.getInstance().addPendingId(Integer.valueOf(4003));
    super.selectTab(Integer.valueOf(R.id.main_tab_settings));

    super.setHeader(R.string.back, R.string.moduserinfo, R.string.excel_score_finish, new SettingUserInfoRefreshClickListener(this), new SettingUserInfoActionListener(this));

    this.nameEdit = ((EditText)findViewById(R.id.setting_userinfo_name));
    this.birthText = ((TextView)findViewById(R.id.setting_userinfo_brith));
    this.mobileEdit = ((EditText)findViewById(R.id.setting_userinfo_tel));

    Calendar calendar = Calendar.getInstance();
    // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the date state starts at
    // today with a zero-based month.
    this.year = calendar.get(1);
    this.month = calendar.get(2);
    this.day = calendar.get(5);

    this.genderLayout = ((RelativeLayout)findViewById(R.id.imgbtndropdowngender));
    this.genderText = ((TextView)findViewById(R.id.tv_sex_text));
    this.genderPicker = new SpinnerPopup(this);

    this.genderItems.clear();

    for (String gender : genders) {
      this.genderItems.add(new KeyValuePair(gender, gender));
    }

    this.genderPicker.setItems(this.genderItems);
    this.genderPicker.setOnSpinnerSelectListener(new SettingUserInfoItemSelectListener(this));
    this.provinceLayout = ((RelativeLayout)findViewById(R.id.imgbtndropdownprovince));
    this.provinceText = ((TextView)findViewById(R.id.tv_province_text));
    this.provincePicker = new SpinnerPopup(this);

    new PlaceholderHolder();

    RegionDao regionDao = new RegionDao(activeContext);

    List options = new ArrayList();

    // Province ids become string keys so that loadUserInfo can compare them with the profile's
    // start index.
    List val = regionDao.getProvinces();

    for (int i = 0; i < val.size(); i++) {
      Option2 option = (Option2)val.get(i);

      options.add(new KeyValuePair(option.getId().toString(), option.getName()));
    }

    this.provinces = options;
    if (this.provinces == null) {
      this.provinces = new ArrayList();
    }
    this.provincePicker.setItems(this.provinces);
    this.provincePicker.setOnSpinnerSelectListener(new SettingUserInfoCountSelectListener(this));

    this.cityLayout = ((RelativeLayout)findViewById(R.id.imgbtndropdowncity));
    this.cityText = ((TextView)findViewById(R.id.tv_city_text));
    this.cityPicker = new SpinnerPopup(this);

    // Starts empty; loadUserInfo fills it through onSelect for the saved province.
    this.cities = new ArrayList();

    this.cityPicker.setItems(this.cities);
    this.cityPicker.setOnSpinnerSelectListener(new SettingUserInfoRegionSelectListener(this));

    // Must run after the province picker is filled, because it looks up the saved province in
    // this.provinces.
    loadUserInfo();

    this.birthText.setOnClickListener(new SettingUserInfoDatePickerClickListener(this));
    this.genderText.setOnClickListener(new SettingUserInfoSpinnerClickListener(this));
    this.provinceText.setOnClickListener(new SettingUserInfoCountClickListener(this));
    this.cityText.setOnClickListener(new SettingUserInfoDropdownClickListener(this));
  }

  private void loadUserInfo()
  {
    // With no profile, the fields stay empty and provinceId, cityId and genderValue remain empty
    // strings.
    this.user = AppState.userProfile;
    if (this.user != null) {
      this.nameEdit.setText(this.user.getAuthor());
      this.genderText.setText(this.user.getPublisher());
      this.genderValue = this.user.getPublisher();

      this.birthText.setText(this.user.getDescription());
      this.mobileEdit.setText(this.user.getSummary());

      String provinceVal = "" + this.user.getStartIndex();

      // No match leaves provinceText untouched, but provinceId is still set to the saved value
      // below.
      for (KeyValuePair kv : (List<KeyValuePair>) this.provinces) {
        if (kv.getKey().equals(provinceVal)) {
          this.provinceText.setText(kv.getValue());
        }

      }

      this.provinceId = provinceVal;
      // onSelect must run before the city lookup because it fills this.cities; it also sets
      // cityText and cityId to the first city, which the lines below override.
      onSelect(Integer.valueOf(provinceVal).intValue());

      String cityVal = "" + this.user.getEndIndex();

      for (KeyValuePair kv : (List<KeyValuePair>) this.cities) {
        if (kv.getKey().equals(cityVal)) {
          this.cityText.setText(kv.getValue());
        }

      }

      // Set after onSelect so the saved city id replaces the first-city default even when no
      // listed city matched, in which case cityText still shows the first city.
      this.cityId = cityVal;
    }
  }

  /**
   * Reports RESULT_OK whether or not anything was saved.
   */
  final void finishWithResult4()
  {
    setResult(RESULT_OK, new Intent());
    finish();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean ret = false;
    // Back is consumed here, so the base key handling never sees it.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      finishWithResult4();
      ret = true;
    }
    else {
      ret = super.onKeyDown(keyCode, event);
    }

    return ret;
  }
}
