/*
 * Handles sign-in: it fills in saved credentials and the avatar, then deals with the replies to
 * the login request and to the request for server addresses. A login reply with request code 9001
 * goes to handleLoginResponse. On code 0 that method stores the ids and role in both AppState and
 * Constant, saves the credentials and the auto-login flag, and starts the chat-kit login with a
 * UserLoginCallback. requestServerUrls posts under request code 1022. keepServerUrls stores the
 * reply, then after a two-second wait enterMainScreen opens the teacher or student main screen,
 * chosen by the stored role.
 */
package com.dradaro.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseActivity;
import com.dradaro.config.AppState;
import com.dradaro.image2.ImageLoaderHelper;
import com.dradaro.model.StringTriple;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.UserPrefs;
import com.dradaro.views.RoundedImageView;
import com.dradaro.wankechat.common.Constant;
import com.dradaro.wankechat.helper.LoginSampleHelper;
import com.dradaro.wankechat.helper.NotificationInitSampleHelper;
import com.dradaro.wankechat.helper.UserProfileSampleHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements
        HttpRequester.ResultCallback {

    EditText usernameEdit, passwordEdit;
    private Button loginButton;
    private TextView registerLink;
    private RoundedImageView headImage;
    private ImageLoaderHelper imageLoader;
    /**
     * The "result" text of the latest login reply, shown as a toast when login fails.
     */
    private String resultMessage;
    private String lastResponse;
    private boolean loginSucceeded = false;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userlogin_activity);
        MyApplicationManager.getInstance().addActivity(this);
        imageLoader = new ImageLoaderHelper(this);

        // Sets each section's chosen tab back to its default each time this screen is created;
        // TopicMainActivity reads topicTab when it loads.
        AppState.courseTab = 0;
        AppState.discussionTab = 2;
        AppState.topicTab = 4;
        AppState.messageTab = 6;

        loginButton = (Button) findViewById(R.id.userlogin_login);
        registerLink = (TextView) findViewById(R.id.userlogin_registe);
        // setFlags replaces every existing paint flag, not just adding underline.
        registerLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        usernameEdit = (EditText) findViewById(R.id.userlogin_username);
        passwordEdit = (EditText) findViewById(R.id.userlogin_psd);
        headImage = (RoundedImageView) findViewById(R.id.img_user_head);
        
        loginButton.setOnClickListener(new UserLoginSubmitListener(this));
        registerLink.setOnClickListener(new UserLoginRegisterListener(this));

        context = this;
        
        // Saved values are read back as username, password and photo id, in the order that
        // handleLoginResponse passes them to saveUserInfo.
        StringTriple userInfo = UserPrefs.getUserInfo(getApplicationContext());
        if (userInfo != null) {
            usernameEdit.setText(userInfo.getFirst());
            passwordEdit.setText(userInfo.getSecond());
            String photoid = userInfo.getThird();
            
            // The avatar is fetched only when a photo id was saved.
            if (!CommonUtil.isEmpty(photoid)) {
                String url = "http://app.campus.example:8090/eduweb/st/gethead?photoid="
                        + photoid;
                imageLoader.displayAvatar(headImage, url);
            }
        }
    }

    // 请求服务器线路
    static void requestServerUrls(UserLoginActivity activity) {
        // Sends no parameters; request code 1022 sends the reply to keepServerUrls in onResult.
        new HttpRequester(activity).postForm("http://app.campus.example:8090/eduweb/st/getvediourl", new ArrayList(), 1022);
    }

    public final boolean isInputFilled() {
        // Only the empty string counts as blank here, so a field holding only spaces passes as
        // filled.
        return !usernameEdit.getText().toString().equals("") && !passwordEdit.getText().toString().equals("");
    }

    final void enterMainScreen() {
        // Hides the loading indicator that the successful login path left showing.
        dismissLoading();
        
        Intent intent = null;
        // The role comes from keepSession, so this needs a successful login first.
        if(AppState.isTeacher)
            intent = new Intent(this, TeacherMainActivity.class);
        else
            intent = new Intent(this, IndexMainActivity.class);

        startActivity(intent);
        // Finishing takes the login screen off the back stack, so Back from the main screen does
        // not return here.
        finish();
    }

    // 登录应答中的用户id、教师id和身份存入会话
    static void keepSession(JSONObject obj) throws JSONException {
        // A missing key throws JSONException; handleLoginResponse catches it and treats it as a
        // failed login.
        String userID = obj.getString("accountId");
        String userType = obj.getString("userType");
        int teacherID = obj.getInt("teacherId");

        AppState.userId = userID;
        AppState.teacherId = teacherID;
        
        Constant.UserId = userID;
        Constant.TeacherId = teacherID;

        // Only "T", in any case, marks a teacher; every other userType is stored as a student.
        if (userType.equalsIgnoreCase("T")) {
            AppState.isTeacher = true;
            Constant.IsTeacher = true;
        } else {
            AppState.isTeacher = false;
            Constant.IsTeacher = false;
        }
    }

    // 服务器线路应答存入会话
    static void keepServerUrls(String json) {
        try 
        {
            JSONObject obj = new JSONObject(json);
            int code = obj.getInt("code");
            // On a non-zero code the addresses already stored stay in place.
            if (code == 0) 
            {
                JSONObject item = obj.getJSONObject("result");
                
                //内网
                List his = new ArrayList();
                JSONArray history = item.getJSONArray("inserverUrl");
                for (int i = 0; i < history.length(); i++) {
                    his.add(history.getString(i));
                }

                //外网
                JSONArray domains = item.getJSONArray("outserverUrl");
                // An empty outer array keeps the earlier outerServerUrl.
                if (domains.length() > 0)
                    AppState.outerServerUrl = domains.getString(0);
                
                AppState.innerServerUrls = his;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean handleLoginResponse(String json) {
        try {

            JSONObject obj = new JSONObject(json);
            // Read before the code check so the failure toast below can show it.
            resultMessage = obj.getString("result");
            int code = obj.getInt("code");

            if (code == 0) {
                // The session is stored first because the chat-kit calls below use
                // Constant.UserId.
                keepSession(obj);

                String userName = usernameEdit.getText().toString();
                String userPwd = passwordEdit.getText().toString();
                // Saved with the credentials so the next onCreate can load the avatar.
                int photoFileId = obj.getInt("photoFileId");
                UserPrefs.saveUserInfo(getApplicationContext(), userName, userPwd, photoFileId);
                UserPrefs.saveAutoLogin(getApplicationContext(), true);
                
                LoginSampleHelper.getInstance().initIMKit(Constant.UserId, "YOUR_IM_APP_KEY");
                UserProfileSampleHelper.initProfileCallback();
                NotificationInitSampleHelper.init();
                LoginSampleHelper.getInstance().login_Sample(Constant.UserId, "YOUR_IM_PASSWORD", "YOUR_IM_APP_KEY" , new UserLoginCallback(this));
                
                // The loading indicator stays up on success; enterMainScreen dismisses it after
                // the server addresses arrive.
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Reached on a non-zero code or on a JSON error.
        dismissLoading();
        Toast.makeText(this, resultMessage, Toast.LENGTH_SHORT).show();
        
        return false;
    }

    @Override
    public final void onResult(String json, int requestCode) {
        switch (requestCode) {
        case 9001:
            try {
                // A null reply is skipped with no toast.
                if (json != null) {
                    lastResponse = json;
                    loginSucceeded = handleLoginResponse(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
            
        //请求服务器线路
        case 1022:
            try {
                
                keepServerUrls(json);
    
                try {
                    // Waits two seconds after storing the addresses before switching screens.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                
                enterMainScreen();

            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        return super.onKeyDown(keyCode, event);
    }
}
