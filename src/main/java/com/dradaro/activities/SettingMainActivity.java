/*
 * Shows the settings hub: it loads the current user's profile from the server and offers account,
 * user info, password and logout entries through click listeners. onCreate posts a form carrying
 * AppState.userId under request code 5010. onResult parses that reply into a new BookChapter,
 * replaces AppState.userProfile, shows the score and calls refreshProfile. onActivityResult
 * re-reads the shared profile when a child screen returns RESULT_OK.
 */
package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseSettingHeadActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.BookChapter;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SettingMainActivity extends BaseSettingHeadActivity
  implements HttpRequester.ResultCallback
{
  public static Context activeContext;
  private TextView accountText;
  private TextView userInfoText;
  private TextView pwdText;
  private TextView quitText;
  /**
   * Holds the parsed profile only until it is assigned to AppState.userProfile; other screens read
   * and edit that shared object.
   */
  private BookChapter user;
  private TextView scoreText;
  private TextView exitText;

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK)
    {
      // Code 5016 re-renders through refreshProfile, while 5017 updates only the name label from
      // getAuthor.
      switch (requestCode) {
      case 5016:
        super.refreshProfile();
        break;
      case 5017:
        super.usernameText.setText(AppState.userProfile.getAuthor());
      }
    }
  }

  public final void onResult(String result, int requestCode) {
    // Only request 5010 is handled; replies for any other code are ignored.
    switch (requestCode)
    {
    case 5010:
      try {
        JSONObject jsonResult = new JSONObject(result);
        int code = jsonResult.getInt("code");
        if (code != 0) {
          Toast.makeText(this, jsonResult.getString("result"), Toast.LENGTH_SHORT).show();
          return;
        }

        JSONObject resultObj = jsonResult.getJSONObject("result");

        // A fresh object is filled before assignment, so the shared profile is replaced only if
        // every required field parses; any exception leaves the old profile in place.
        this.user = new BookChapter();

        String userid = resultObj.getString("userGuid");
        this.user.setTitle(userid);

        String name = resultObj.getString("name");
        // org.json getString returns the text "null" for a JSON null, so that text is mapped to an
        // empty string here and again for gender, birthday and mobile.
        if (name.equals("null")) {
          name = "";
        }
        this.user.setAuthor(name);

        String gender = resultObj.getString("gender");

        if (gender.equals("null")) {
          gender = "";
        }
        this.user.setPublisher(gender);

        String brith = resultObj.getString("birthDay");
        if (brith.equals("null")) {
          brith = "";
        }
        this.user.setDescription(brith);

        // provinceID and cityID use getInt with no fallback, so a missing or non-numeric value
        // throws and aborts the whole update.
        this.user.setStartIndex(Integer.valueOf(resultObj.getInt("provinceID")));

        this.user.setEndIndex(Integer.valueOf(resultObj.getInt("cityID")));

        int imageid = -1;
        // A missing or non-integer photoFileID falls back to -1 instead of failing the update.
        try
        {
          imageid = resultObj.getInt("photoFileID");
        } catch (JSONException e3) {
          imageid = -1;
        }
        this.user.setStep(Integer.valueOf(imageid));

        String mobile = resultObj.getString("mobile");
        if (mobile.equals("null")) {
          mobile = "";
        }
        this.user.setSummary(mobile);

        int score = resultObj.getInt("score");
        this.user.setPriority(Integer.valueOf(score));

        AppState.userProfile = this.user;
        // The score fills the setting_score format string; activeContext is this activity, set in
        // onCreate.
        this.scoreText.setText(String.format(activeContext.getString(R.string.setting_score), new Object[] { this.user.getPriority() }));
        // Called after the assignment above, so it runs with the newly parsed profile.
        super.refreshProfile();
      } catch (JSONException e2) {
        e2.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    requestWindowFeature(1);

    setContentView(R.layout.setting_activity);

    super.onCreate(savedInstanceState);

    MyApplicationManager.getInstance().addPendingId(Integer.valueOf(4000));

    activeContext = this;

    this.accountText = ((TextView)findViewById(R.id.txt_setting_main_acc));
    this.userInfoText = ((TextView)findViewById(R.id.txt_setting_main_userinfo));
    this.pwdText = ((TextView)findViewById(R.id.txt_setting_main_pwd));
    this.quitText = ((TextView)findViewById(R.id.txt_setting_main_quit));
    this.scoreText = ((TextView)findViewById(R.id.setting_head_score));
    this.exitText = ((TextView)findViewById(R.id.txt_setting_exit));

    super.selectTab(Integer.valueOf(R.id.main_tab_settings));

    this.accountText.setOnClickListener(new SettingMainHeadClickListener(this));
    this.userInfoText.setOnClickListener(new SettingMainUserInfoClickListener(this));
    this.pwdText.setOnClickListener(new SettingMainPwdClickListener(this));
    this.exitText.setOnClickListener(new SettingMainLogoutListener(this));

    // The request is sent each time the activity is created, so the profile is refetched every
    // time this screen is built; the reply arrives in onResult with code 5010.
    HttpRequester httpRequester = new HttpRequester(this);

    List values = new ArrayList();
    BasicNameValuePair nv = new BasicNameValuePair("userid", AppState.userId);
    values.add(nv);
    httpRequester.postForm("http://api.example:8090/app/st/getuserinfo", values, 5010);
  }
}
