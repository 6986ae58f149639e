/*
 * Changes the user's password. savePassword reads the three fields, checks them in order, and
 * posts the old and new password with AppState.userId under request 1010. onResult then closes the
 * loading indicator and shows the server's reply as a toast. savePassword is static and takes the
 * activity explicitly, so it can be called from outside the instance.
 */
package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SettingPwdActivity extends BaseCommonActivity implements HttpRequester.ResultCallback
{
  public static Context activeContext;
  TextView newPwdText;
  TextView oldPwdText;
  TextView confirmPwdText;

  // 校验输入后提交密码修改
  static void savePassword(SettingPwdActivity activity)
  {
    // Checks run in order (old, new, confirm, then equality), so only the first problem is
    // reported; confirm must equal new exactly.
    String oldPwd = activity.oldPwdText.getText().toString();
    String newPwd = activity.newPwdText.getText().toString();
    String confirmPwd = activity.confirmPwdText.getText().toString();
    if (CommonUtil.isEmpty(oldPwd)) {
      activity.showToastRes(R.string.setting_pwd_input_old);
    } else if (CommonUtil.isEmpty(newPwd)) {
      activity.showToastRes(R.string.setting_pwd_input_new);
    } else if (CommonUtil.isEmpty(confirmPwd)) {
      activity.showToastRes(R.string.setting_pwd_input_con);
    } else if (newPwd.equals(confirmPwd)) {
      // Loading is shown only after validation passes; onResult dismisses it for any reply.
      activity.showLoadingFor(activeContext.getString(R.string.saveing), 30L);
      HttpRequester httpRequester = new HttpRequester(activity);
      List values = new ArrayList();
      values.add(new BasicNameValuePair("userid", AppState.userId));
      values.add(new BasicNameValuePair("pold", oldPwd));
      values.add(new BasicNameValuePair("pnew", newPwd));
      httpRequester.postForm("http://api.example:8090/app/st/saveuserpwd", values, 1010);
    } else {
      // A mismatch shows a fixed toast and sends nothing.
      Toast.makeText(activity, "两次输入的密码不相同", Toast.LENGTH_SHORT).show();
    }
  }

  public final void onResult(String httpResult, int requestCode)
  {
    try {
      // Dismissed before the switch, so any reply, even one with an unhandled request code, clears
      // the indicator.
      dismissLoading();
      switch (requestCode) {
      case 1010:
        try {
          JSONObject jsonResult = new JSONObject(httpResult);
          int code = jsonResult.getInt("code");

          // Code 0 shows a fixed success toast, and any other code shows the server's result text;
          // the input fields are not cleared in either case.
          if (code == 0) {
            Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
          } else
            Toast.makeText(this, jsonResult.getString("result"), Toast.LENGTH_SHORT).show();
        }
        catch (JSONException e2)
        {
          e2.printStackTrace();
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(1);

    setContentView(R.layout.setting_pwd_activity);

    super.onCreate(savedInstanceState);

    activeContext = this;

    MyApplicationManager.getInstance().addPendingId(Integer.valueOf(4002));

    super.setHeader(R.string.back, R.string.modpwd, R.string.excel_score_finish, new SettingPwdBackListener(this), new SettingPwdActionListener(this));

    this.newPwdText = ((TextView)findViewById(R.id.setting_pwd_new));
    this.oldPwdText = ((TextView)findViewById(R.id.setting_pwd_old));
    this.confirmPwdText = ((TextView)findViewById(R.id.setting_pwd_renew));

    super.selectTab(Integer.valueOf(R.id.main_tab_settings));
  }
}
