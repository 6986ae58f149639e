/*
 * Outer container for screens with a bottom tab bar. onCreate finds up to seven tab checkboxes,
 * keys them by view id in tabMap and gives each found tab a click listener. It also registers a
 * connection listener with the IM kit, sends users with no userId to the login screen, and for
 * teachers shows the teacher tab and hides the index tab. Back must be pressed twice within 2000
 * ms to log out of the IM service and close every registered activity. Subclasses share its
 * loading dialog with a timeout thread and its toast helpers.
 */
package com.dradaro.activities.base;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.dradaro.R;
import com.dradaro.activities.UserLoginActivity;
import com.dradaro.config.AppState;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.views.LoadingDialog;
import com.dradaro.wankechat.helper.LoginSampleHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 这是一个产品底部菜单外层容器
 */
public class BaseBottomActivity extends ActivityGroup {
    /**
     * Added to the IM core in onCreate and removed in onDestroy, so both calls use this same
     * instance.
     */
    private IYWConnectionListener connectionListener;

    /**
     * 上下文
     */
    public static Context appContext;

    /**
     * 展示一个Activity
     *
     * @param cls
     *            Activity活动类
     */
    public final void openActivity(Class<?> cls) {

        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast.
     */
    private long lastBackPressTime;

    /**
     * 加载圈
     */
    public LoadingDialog loadingDialog;

    /**
     * 超时展示加载圈一段时间
     *
     * @param text
     *            正在加载显示的提示
     * @param timeout
     *            最大加载时间
     */
    public final void showLoadingFor(String text, long timeout) {
        // Any open dialog is closed before the new one replaces loadingDialog, so only one is ever
        // tracked.
        dismissLoading();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText(text);
        loadingDialog.show();
        (new Thread(new BottomTimeoutTask(this, timeout))).start();
    }

    /**
     * 吐司一个资源消息
     *
     * @param resId
     *            消息资源
     */
    public final void showToastRes(int resId) {

        Toast.makeText(this, getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 为获取结果打开一个Activity
     *
     * @param cls
     *            活动Activity类
     */
    protected final void openActivityForResult(Class<?> cls) {

        Intent intent = new Intent();
        intent.setClass(this, cls);
        // Request code 505010 marks results coming back from screens opened this way.
        startActivityForResult(intent, 505010);
    }

    /**
     * 吐司一条消息
     *
     * @param msg
     *            文本消息
     */
    public final void showToast(String msg) {

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 选择一个活动的选项卡
     *
     * @param tabId
     *            选项卡ID
     */
    public final void selectTab(Integer tabId) {

        // Goes over every stored tab. Tabs missing from the layout are null and skipped, and only
        // the one whose id equals tabId is checked, so selectTab(R.id.main_tab_course) checks
        // tabCourse and unchecks the rest.
        for (Iterator<Integer> iterator = tabMap.keySet().iterator(); iterator.hasNext();) {
            Integer curId = iterator.next();
            CheckBox tab = (CheckBox) tabMap.get(curId);
            if (tab == null) {
                continue;
            }
            // equals compares Integer values, so a boxed id from another source still matches.
            if (curId.equals(tabId)) {
                tab.setChecked(true);

            } else {
                tab.setChecked(false);

            }
        }
    }

    /**
     * 选项卡集合
     */
    private Map tabMap;

    /**
     * 其教师选项卡
     */
    CheckBox tabTeacher;

    /**
     * 主页Tab项
     */
    CheckBox tabIndex;

    /**
     * 课程Tab项
     */
    CheckBox tabCourse;

    /**
     * 讨论区Tab项
     */
    CheckBox tabBbs;

    /**
     * 话题Tab项
     */
    CheckBox tabTopic;

    /**
     * 消息Tab项
     */
    CheckBox tabMessages;

    /**
     * 设置Tab项
     */
    CheckBox tabSettings;

    private YWIMKit imKit;

    private RadioGroup.OnCheckedChangeListener checkedListener = new BottomTabChangeListener(this);

    Handler handler = new BottomErrorHandler(this);

    /**
     * 隐藏加载
     */
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public BaseBottomActivity() {
        super();
        // Raw map from tab view id to CheckBox, filled in onCreate.
        tabMap = new HashMap();
        // Starting at 0 makes the first back press always show the toast, since the current time
        // minus 0 is far above 2000.
        lastBackPressTime = 0L;
    }

    /**
     * 相对于Android系统活动生命周期的回调方法
     *
     * @param savedInstanceState
     *            状态
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static appContext now points at this newest container; subclasses may reassign it in
        // their own onCreate.
        appContext = this;
        // Registering here is what lets finishAllAndExit close this screen on exit.
        MyApplicationManager.getInstance().addActivity(this);

        // imKit may be null, so the listener calls below and in onDestroy check for it first.
        imKit = LoginSampleHelper.getInstance().getIMKit();

        // These lookups find tabs only if the content view is already set; a missing tab stays
        // null and is skipped below and in selectTab.
        tabTeacher = (CheckBox) findViewById(R.id.main_tab_teacher);
        tabIndex = (CheckBox) findViewById(R.id.main_tab_index);
        tabCourse = (CheckBox) findViewById(R.id.main_tab_course);
        tabBbs = (CheckBox) findViewById(R.id.main_tab_bbs);
        tabTopic = (CheckBox) findViewById(R.id.main_tab_topic);
        tabMessages = (CheckBox) findViewById(R.id.main_tab_messages);
        tabSettings = (CheckBox) findViewById(R.id.main_tab_settings);

        // Every tab is stored even when null, which is why selectTab checks each value.
        tabMap.put(R.id.main_tab_bbs, tabBbs);
        tabMap.put(R.id.main_tab_course, tabCourse);
        tabMap.put(R.id.main_tab_index, tabIndex);
        tabMap.put(R.id.main_tab_messages, tabMessages);
        tabMap.put(R.id.main_tab_settings, tabSettings);
        tabMap.put(R.id.main_tab_teacher, tabTeacher);
        tabMap.put(R.id.main_tab_topic, tabTopic);

        connectionListener = new BottomConnectionListener(this);
        if (imKit != null) {
            imKit.getIMCore().addConnectionListener(connectionListener);
        }
        if (tabTeacher != null) {
            tabTeacher.setOnClickListener(new TeacherTabClickListener(this));
        }
        if (tabIndex != null) {
            tabIndex.setOnClickListener(new IndexTabClickListener(this));

        }
        if (tabSettings != null) {
            tabSettings.setOnClickListener(new SettingTabClickListener(this));

        }
        if (tabMessages != null) {
            tabMessages.setOnClickListener(new ChatTabClickListener(this));

        }
        if (tabTopic != null) {
            tabTopic.setOnClickListener(new TopicTabClickListener(this));

        }
        if (tabBbs != null) {
            tabBbs.setOnClickListener(new DiscussionTabClickListener(this));

        }
        if (tabCourse != null) {
            tabCourse.setOnClickListener(new CourseTabClickListener(this));

        }
        // An empty userId means nobody is logged in: the screen finishes and the login screen
        // opens, but the rest of onCreate still runs.
        if (AppState.userId.equals("")) {
            finish();
            Intent intent = new Intent(appContext, UserLoginActivity.class);
            startActivity(intent);
        }
        // Teachers get the teacher tab in place of the index tab.
        if (AppState.isTeacher) {
            if (tabTeacher != null) {
                tabTeacher.setVisibility(View.VISIBLE);
            }
            if (tabIndex != null) {
                tabIndex.setVisibility(View.GONE);

            }
        }

    }

    protected void onDestroy() {
        // Removes the listener added in onCreate, skipped when the kit was unavailable.
        if (imKit != null && connectionListener != null) {
            imKit.getIMCore().removeConnectionListener(connectionListener);
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentBackPressTime = System.currentTimeMillis();
            // Presses more than 2000 ms apart only reset the timer and show the toast again.
            // Presses at 10000 and 11500 ms exit, while 10000 and 12500 only toast again.
            if (currentBackPressTime - lastBackPressTime > 2000L) {
                lastBackPressTime = currentBackPressTime;
                Toast.makeText(appContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            } else {
                // Logs out of the IM service before all registered activities are closed.
                LoginSampleHelper.getInstance().loginOut_Sample();
                MyApplicationManager.getInstance().finishAllAndExit();
            }
            // Back is always consumed here, so the default finish never runs.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
