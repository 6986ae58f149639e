/*
 * Startup screen that checks the app version, optionally downloads an update, then auto-logs in or
 * moves on. onCreate starts CheckFileService and posts the version code with request code 9000.
 * The reply sets Flags.enabled and Flags.tag, and checkUpdate either prompts for the update or
 * calls checkAutoLogin. Auto login posts the saved credentials with code 9001. On success the
 * session is kept, the photo id is saved and the IM kit is initialised and logged in through
 * AppStartCallback; on failure the user is sent on through AppStartNavigateRunnable. Code 1022
 * stores server lines and then schedules startTask through checkSplashProgress. mainHandler
 * carries the per-second counter, the delayed launches and the messages from postMessage.
 */
package com.dradaro.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseActivity;
import com.dradaro.config.AppState;
import com.dradaro.config.Flags;
import com.dradaro.model.StringTriple;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.CheckFileService;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.TaskExecutor;
import com.dradaro.util.UserPrefs;
import com.dradaro.wankechat.common.Constant;
import com.dradaro.wankechat.helper.LoginSampleHelper;
import com.dradaro.wankechat.helper.NotificationInitSampleHelper;
import com.dradaro.wankechat.helper.UserProfileSampleHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：版本更新、自动登录，然后进入主界面或登录界面
 */
public class AppStartActivity extends BaseActivity implements
        HttpRequester.ResultCallback {

    /** 自动登录的用户名 */
    String username;
    /** 更新包的总长度 */
    long startTime;
    /** 已下载的长度 */
    long elapsedTime;
    /** 更新包下载进度框 */
    ProgressDialog progressDialog;
    /** 自动登录已用的秒数 */
    int progress = 0;
    /** 下载进度和启动计时都交给它 */
    Handler mainHandler = new AppStartUpdateHandler(this);
    /** 自动登录计时，每秒一次 */
    Runnable downloadTask = new AppStartProgressRunnable(this);
    /** 进入主界面 */
    Runnable startTask = new AppStartRunnable(this);
    /** 下载更新包 */
    private Runnable loadTask = new AppStartDownloadTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_start_activity);
        // Registers this screen with the application manager so it is tracked with the other
        // activities.
        MyApplicationManager.getInstance().addActivity(this);

        startService(new Intent(this, CheckFileService.class));

        // 检查版本，应答决定是否提示更新
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The version code is sent as text; the reply is handled under 9000 in onResult.
        nvps.add(new BasicNameValuePair("apk", AppState.appVersionCode + ""));
        new HttpRequester(this).postForm("http://app.example:8090/webapp/sys/checkversion", nvps, 9000);
    }

    /**
     * 有新版本时提示更新，否则自动登录
     */
    final void checkUpdate() {
        // Flags.enabled comes from the 9000 reply; if that reply failed to parse, it keeps
        // whatever value it already had.
        if (Flags.enabled) {
            new AlertDialog.Builder(this)
                    .setTitle("版本更新")
                    .setMessage("发现新版本，是否下载更新？")
                    .setPositiveButton("更新", new AppStartCreateDirListener(this))
                    .setNegativeButton("以后再说", new AppStartCancelListener(this))
                    .setOnKeyListener(new AppStartKeyListener(this))
                    .setCancelable(false)
                    .show();
        } else {
            checkAutoLogin();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the per-second counter so it does not keep running after the screen is gone.
        mainHandler.removeCallbacks(downloadTask);
        super.onDestroy();
    }

    /**
     * Lets the helper classes send a message code to AppStartUpdateHandler on the main thread.
     */
    final void postMessage(int what) {
        mainHandler.sendEmptyMessage(what);
    }

    /**
     * 下载更新包
     */
    final void loadStartData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("版本更新");
        progressDialog.setMessage("正在下载，请稍后……");
        progressDialog.setCancelable(false);
        // The dialog cannot be dismissed by back or by touching outside it, so this button is the
        // only way out during the download.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new AppStartRetryListener(this));
        progressDialog.show();
        // The download runs on TaskExecutor, off the main thread.
        TaskExecutor.execute(loadTask);
    }

    /**
     * 取消下载，继续启动
     */
    final void cancelDownload() throws InterruptedException {
        // The pending download task is removed first, then startup continues with auto login.
        TaskExecutor.removeTask(loadTask);
        checkAutoLogin();
    }

    /**
     * 有保存的用户且选了自动登录时登录，否则打开登录界面
     */
    final void checkAutoLogin() {
        StringTriple userInfo = UserPrefs.getUserInfo(getApplicationContext());
        // Both a saved user and the auto-login setting are required; otherwise the screen waits
        // two seconds and moves on.
        if (userInfo != null && UserPrefs.isAutoLogin(getApplicationContext())) {
            username = userInfo.getFirst();
            // The counter first fires after about one second; it raises progress, which
            // checkSplashProgress reads later.
            mainHandler.postDelayed(downloadTask, 998);

            showLoadingFor(getString(R.string.logining), 30L);

            HttpRequester requester = new HttpRequester(this);
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("username", username));
            // The second element of the saved triple is sent as the password.
            nvps.add(new BasicNameValuePair("pwd", userInfo.getSecond()));
            nvps.add(new BasicNameValuePair("apk", AppState.appVersionCode + ""));
            requester.postForm("http://app.example:8090/webapp/usermanage/login", nvps, 9001);
        } else {
            // With no auto login, AppStartDelayedLaunchRunnable runs after 2000 ms.
            mainHandler.postDelayed(new AppStartDelayedLaunchRunnable(this), 2000);
        }
    }

    // 请求服务器线路
    static void requestServerUrls(AppStartActivity activity) {
        // Posts an empty parameter list; the reply comes back as 1022 and ends in
        // checkSplashProgress.
        new HttpRequester(activity).postForm("http://app.campus.example:8090/eduweb/st/getvediourl", new ArrayList(), 1022);
    }

    /**
     * 自动登录开始后启动页至少停留两秒，然后进入主界面
     */
    final void checkSplashProgress() {
        // Keeps the splash up for at least two seconds in total: with progress 0 startTask waits
        // 2000 ms, with 1 it waits 1000 ms, and with 2 or more it runs at once.
        if (progress < 2)
            mainHandler.postDelayed(startTask, (2 - progress) * 1000L);
        else
            mainHandler.post(startTask);
    }

    final void openMainScreen() {
        dismissLoading();

        Intent intent = null;
        // The saved role from the login reply picks the teacher or student main screen.
        if (AppState.isTeacher)
            intent = new Intent(this, TeacherMainActivity.class);
        else
            intent = new Intent(this, IndexMainActivity.class);

        startActivity(intent);
        // Finishing stops back navigation from returning to the splash screen.
        finish();
    }

    private void handleLoginResponse(String json) {
        // Stays null unless "result" was read, so a toast appears only when the server sent a
        // message.
        String resultMessage = null;
        try {
            JSONObject obj = new JSONObject(json);
            resultMessage = obj.getString("result");
            int code = obj.getInt("code");

            if (code == 0) {
                UserLoginActivity.keepSession(obj);

                // The saved triple is read again so the username and password are saved together
                // with the photo id from the reply.
                StringTriple userInfo = UserPrefs.getUserInfo(getApplicationContext());
                int photoFileId = obj.getInt("photoFileId");
                UserPrefs.saveUserInfo(getApplicationContext(), userInfo.getFirst(), userInfo.getSecond(), photoFileId);

                LoginSampleHelper.getInstance().initIMKit(Constant.UserId, "YOUR_IM_APP_KEY");
                UserProfileSampleHelper.initProfileCallback();
                NotificationInitSampleHelper.init();
                // The IM kit, profile callback and notifications are set up before the IM login;
                // the return skips the failure path below.
                LoginSampleHelper.getInstance().login_Sample(Constant.UserId, "YOUR_IM_PASSWORD", "YOUR_IM_APP_KEY", new AppStartCallback(this));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 自动登录失败，转到登录界面
        dismissLoading();
        if (resultMessage != null)
            Toast.makeText(this, resultMessage, Toast.LENGTH_SHORT).show();
        // Navigation is posted to the handler rather than run inline.
        mainHandler.post(new AppStartNavigateRunnable(this));
    }

    @Override
    public final void onResult(String json, int requestCode) {
        switch (requestCode) {
        case 9000:
            try {
                JSONObject item = new JSONObject(json).getJSONObject("result");
                Flags.enabled = item.getBoolean("enabled");
                Flags.tag = item.getString("tag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called even after a parse error, so startup always continues.
            checkUpdate();
            break;

        case 9001:
            handleLoginResponse(json);
            break;

        //请求服务器线路
        case 1022:
            // The server lines are stored before startTask is scheduled.
            UserLoginActivity.keepServerUrls(json);
            checkSplashProgress();
            break;
        }
    }
}
