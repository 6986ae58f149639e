/*
 * Registers a new account by phone number in two steps. sendVerifyCode checks the number, starts
 * the countdown runnable, and posts an encoded request through RequestManager. That reply is
 * handled as code 9003 by handleSmsResponse, which keeps the returned token in smsToken.
 * submitRegistration checks every field in turn, then posts the form with that token set on the
 * HttpRequester under request code 9004. onResult(String, int) opens the login screen on success
 * or shows the server's message.
 */
package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.activities.base.BaseActivity;
import com.dradaro.config.AppState;
import com.dradaro.lib.Securitylib;
import com.dradaro.net.HttpRequester;
import com.dradaro.net.RequestManager;
import com.dradaro.net.ResultListener;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class UserRegActivity extends BaseActivity implements HttpRequester.ResultCallback, ResultListener
{
    TextView nameText,telText,pwdText,vercodeText,repwdText;
    Button getCodeButton,regButton;
    Context context;
    /**
     * Null until an SMS reply with code 0 arrives; a later failed send keeps the earlier token.
     */
    String smsToken;
    
    int countdownSeconds = 30;
    
    Handler countdownHandler = new Handler();
    /**
     * Posted to countdownHandler when a code is requested.
     */
    Runnable countdownRunnable = new UserRegCountdownTask(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_reg_activity);
        
        nameText = (TextView) findViewById(R.id.text_name);
        telText = (TextView) findViewById(R.id.text_tel);
        pwdText = (TextView) findViewById(R.id.text_pwd);
        vercodeText = (TextView) findViewById(R.id.text_vercode);
        repwdText = (TextView) findViewById(R.id.text_repwd);
        
        getCodeButton = (Button) findViewById(R.id.btn_getvercode);
        regButton = (Button) findViewById(R.id.btn_reg);
        
        context = this;
        getCodeButton.setOnClickListener(new UserRegSendCodeListener(this));
        regButton.setOnClickListener(new UserRegSubmitListener(this));
    }

    static String getCodeLabel(UserRegActivity activity) {
        return activity.getStringRes(R.string.reg_label_getcode);
    }

    // 发送短信验证码
    static void sendVerifyCode(UserRegActivity activity) {
        String tel = activity.telText.getText().toString().trim();
        // A blank number gets the "enter mobile" message; the format check comes next.
        if (CommonUtil.isEmpty(tel)) {
            activity.showToast(activity.getStringRes(R.string.reg_label_mobile));
        } else if (TextUtils.isEmpty(tel) || !tel.matches("[1]\\d{10}")) {
            activity.showToast(activity.getStringRes(R.string.reg_label_mobile_real));
        } else {
            // The countdown starts before the request goes out and runs whatever the reply is.
            activity.countdownHandler.post(activity.countdownRunnable);
            // Joins the phone number, the current time in milliseconds, the app version code and a
            // literal 1 with "$", e.g. tel$millis$version$1, then passes it to Securitylib and
            // sends it as the single data parameter.
            String plain = tel + "$" + new Date().getTime() + "$" + AppState.appVersionCode + "$1";
            String request = new Securitylib().getRequest(plain);
            RequestManager manager = new RequestManager();
            manager.setListener(activity);
            Map params = new HashMap();
            params.put("data", request);
            manager.post(activity.context, "http://app.campus.example:8090/eduweb/sendsms", params);
        }
    }

    // 提交注册
    static void submitRegistration(UserRegActivity activity) {
        String name = activity.nameText.getText().toString().trim();
        String tel = activity.telText.getText().toString().trim();
        String pwd = activity.pwdText.getText().toString().trim();
        String repwd = activity.repwdText.getText().toString().trim();
        String vercode = activity.vercodeText.getText().toString().trim();
        // Fields are checked in this order; only the first failure's message is shown and nothing
        // is sent.
        if (CommonUtil.isEmpty(name)) {
            activity.showToast(activity.getStringRes(R.string.reg_label_name));
        } else if (CommonUtil.isEmpty(tel)) {
            activity.showToast(activity.getStringRes(R.string.reg_label_mobile));
        } else if (CommonUtil.isEmpty(vercode)) {
            activity.showToast(activity.getStringRes(R.string.reg_label_vercode));
        } else if (CommonUtil.isEmpty(pwd)) {
            activity.showToast(activity.getStringRes(R.string.reg_label_pwd));
        } else if (CommonUtil.isEmpty(repwd)) {
            activity.showToast(activity.getStringRes(R.string.reg_label_repwd));
        } else if (!pwd.equals(repwd)) {
            activity.showToast(activity.getStringRes(R.string.reg_label_pwd_no_match));
        } else {
            // The loading indicator is dismissed at the start of onResult, whichever reply comes
            // back.
            activity.showLoadingFor(activity.context.getString(R.string.saveing), 30L);
            HttpRequester requester = new HttpRequester(activity.context);
            // The token from the SMS reply goes with the registration; it is null if no code was
            // sent successfully.
            requester.token = activity.smsToken;
            List pairs = new ArrayList();
            pairs.add(new BasicNameValuePair("userName", name));
            pairs.add(new BasicNameValuePair("tel", tel));
            pairs.add(new BasicNameValuePair("code", vercode));
            pairs.add(new BasicNameValuePair("pwd", pwd));
            pairs.add(new BasicNameValuePair("source", "1"));
            // Request code 9004 routes the reply to the registration case in onResult.
            requester.postForm("http://app.campus.example:8090/eduweb/usermanage/reg", pairs, 9004);
        }
    }

    @Override
    public final void onResult(String result, int requestCode) {
        try 
        {
            dismissLoading();
            JSONObject obj = null;
            switch (requestCode) {
                // The SMS reply is handled here as well as in the RequestManager callback, so it
                // works whichever callback delivers it.
                case 9003:
                    handleSmsResponse(result);
                    break;

                case 9004:
    
                    try {
                        obj = new JSONObject(result);
                        int code = obj.getInt("code");
                        if (code == 0) // 注册成功
                        {
                            showToast(getStringRes(R.string.reg_success));
                            openActivity(UserLoginActivity.class);
                        }
                        else
                        {
                            showToast(obj.getString("result"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     *  短信回调2(有token返回)
     * */
    @Override
    public final void onResult(int requestCode, String result) {
        try
        {
            switch (requestCode) {
                case 9003:
                    handleSmsResponse(result);
                    break;
                }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
  //短信回调
    private void handleSmsResponse(final String result)
    {
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            int code = obj.getInt("code");
            if(code == 0)    //发送成功
            {
                // On success the "result" field carries the token, not a message.
                smsToken = obj.getString("result");
            }     
            else
            {
                showToast(obj.getString("result"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
