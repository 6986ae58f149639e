/*
 * Signs a user in in two stages: the school login service checks the user name and password, and
 * if it accepts them the IM kit is set up and logged in for the returned account, after which
 * FragmentTabs opens. login validates the fields and the network, disables the login button and
 * posts the form through NetEngine. The reply comes back through OnGetDataListener to
 * dealLoginData, which fills the static Constant fields that other screens read and starts the IM
 * steps. The focus and text listeners only manage the underline color and the clear buttons of the
 * two fields.
 */
package com.dradaro.wankechat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.dradaro.R;
import com.dradaro.wankechat.activity.base.BaseActivity;
import com.dradaro.wankechat.common.Constant;
import com.dradaro.wankechat.common.Notification;
import com.dradaro.wankechat.helper.LoginSampleHelper;
import com.dradaro.wankechat.helper.NotificationInitSampleHelper;
import com.dradaro.wankechat.helper.UserProfileSampleHelper;
import com.dradaro.wankechat.listener.OnTasksListener;
import com.dradaro.wankechat.utils.NetEngine;
import com.dradaro.wankechat.utils.SharedPreferencesUtils;
import com.dradaro.wankechat.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener,
		OnTasksListener {

	TextView clear_username;
	TextView clear_password;
	EditText et_username;
	EditText et_password;

	private View line_username;
	private View line_password;
	private TextView btn_login;

	/**
	 * Kept from the last login attempt so dealLoginData can save the same values that were sent.
	 */
	private String userName;
	private String password;

	/**
	 * Expects JSON with code and result, plus accountId, userType and teacherId when code is 0. A
	 * missing key throws JSONException, which is printed before control falls through to
	 * re-enabling the button. Example:
	 * {"code":0,"result":"ok","accountId":"42","userType":"t","teacherId":7} sets UserId "42",
	 * TeacherId 7 and IsTeacher true.
	 */
	private void dealLoginData(final String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Read before the code check so that a failed login can show the server's own text in
			// the toast.
			String message = jsonObject.getString("result");
			int code = jsonObject.getInt("code");
			if (code == 0) {
				String mUserId = jsonObject.getString("accountId");
				String userType = jsonObject.getString("userType");
				int teacherId = jsonObject.getInt("teacherId");
				Constant.UserId = mUserId;
				Constant.TeacherId = teacherId;
				// Any case of "T" marks a teacher; every other value, including an empty one,
				// means not a teacher.
				if (userType.equalsIgnoreCase("T")) {
					Constant.IsTeacher = true;
				} else {
					Constant.IsTeacher = false;
				}

				SharedPreferencesUtils.writeSharedPreferences(mContext,userName, password);// 保存用户名密码
				final String appKey = "YOUR_APP_KEY";

				// 初始化IMKit
				LoginSampleHelper.getInstance().initIMKit(Constant.UserId,
						appKey);
				// 初始化用户信息提供者
				UserProfileSampleHelper.initProfileCallback();
				// 初始化消息提醒
				NotificationInitSampleHelper.init();
				// 执行登录操作
				final LoginSampleHelper loginHelper = LoginSampleHelper
						.getInstance();
				loginHelper.login_Sample(Constant.UserId, "YOUR_IM_PASSWORD", appKey,
						new IWxCallback() {
							@Override
							public void onSuccess(Object... arg0) {
								// Only a successful IM login opens the tab screen; finish removes
								// the login screen so Back does not return to it.
								Intent intent = new Intent(mContext,
										FragmentTabs.class);
								mContext.startActivity(intent);
								finish();
							}

							@Override
							public void onProgress(int arg0) {
							}

							@Override
							public void onError(int arg0, String errMsg) {
								// An IM failure leaves the user here with the fields still filled,
								// so another tap repeats both stages.
								Notification.showToastMsg(mContext,
										getResources().getString(
												R.string.tip_baichuan_login_error));
							}
						});
			} else {
				Notification.showToastMsg(mContext, message);
				btn_login.setClickable(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached on every path, including a parse error, so the button can be tapped again once
		// the server has answered.
		btn_login.setClickable(true);
	}

	// 登录
	private void login() {
		// The checks run in order: a blank user name (as StringUtils.isBlank judges it) focuses
		// that field and stops before the password is looked at, and a request is sent only when
		// both fields are filled and a network is present.
		userName = et_username.getText().toString();
		password = et_password.getText().toString();
		if (StringUtils.isBlank(userName)) {
			Notification.showToastMsg(mContext,
					getResources().getString(R.string.tip_enter_username));
			et_username.requestFocus();
		} else if (StringUtils.isBlank(password)) {
			Notification.showToastMsg(mContext,
					getResources().getString(R.string.tip_enter_password));
			et_password.requestFocus();
		} else {
			// 检查网络
			if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
				Toast.makeText(this,
						getResources().getString(R.string.tip_no_network),
						Toast.LENGTH_SHORT).show();
			} else {
				// Disabled so repeated taps cannot send a second request while this one is
				// pending; dealLoginData or the catch below turns it back on.
				btn_login.setClickable(false);
				NetEngine netAsyncTask = new NetEngine();
				netAsyncTask.setOnTasksListener(this);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("username", userName);
				params.put("pwd", password);
				params.put("apk", "1.0Beta");
				try {
					// The 1 passed here is the request id that OnGetDataListener receives as what.
					netAsyncTask.post(
							mContext,
							1,
							"http://app.school.example:8090/service/usermanage/login",
							params);
				} catch (Exception e) {
					e.printStackTrace();
					btn_login.setClickable(true);
				}
			}

		}
	}

	/**
	 * Only request id 1, the login post, is handled; the code argument is not read, and the body
	 * in result is parsed by dealLoginData.
	 */
	@Override
	public void OnGetDataListener(int what, String code, String result) {
		switch (what) {
		case 1:
			dealLoginData(result);
			break;
		default:
			break;
		}
	}

	// * 初始化UI界面以及添加字数检测功能
	@Override
	protected void initView() {
		super.initView();
		clear_username = (TextView) this.findViewById(R.id.btn_clear_username);
		clear_password = (TextView) this.findViewById(R.id.btn_clear_password);
		line_username = this.findViewById(R.id.line_username);
		line_password = this.findViewById(R.id.line_password);
		et_username = (EditText) this.findViewById(R.id.login_username);
		et_password = (EditText) this.findViewById(R.id.login_password);
		btn_login = (TextView) this.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		clear_username.setOnClickListener(this);
		clear_password.setOnClickListener(this);
		et_username.setOnFocusChangeListener(this);
		et_password.setOnFocusChangeListener(this);
		// 检测输入字数
		et_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the clear button as soon as the field holds text and hides it once the
				// field is empty, for example after the clear button sets it to "".
				int strLength = et_username.getText().toString().length();
				if (strLength > 0) {
					clear_username.setVisibility(View.VISIBLE);
				} else {
					clear_username.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int strLength = et_password.getText().toString().length();
				if (strLength > 0) {
					clear_password.setVisibility(View.VISIBLE);
				} else {
					clear_password.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 软件盘主动弹出
		Timer timer = new Timer();
		// Opens the keyboard for the user name field 800 ms after setup; a java.util.Timer runs
		// this task on its own background thread, not on the UI thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_username
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_username, 0);
			}
		}, 800);
	}

	// * 实现OnClickListener接口重写的方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_username:
			et_username.setText("");
			break;
		case R.id.btn_clear_password:
			et_password.setText("");
			break;
		case R.id.btn_login:
			login();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before setContentView, as Android requires, and the
		// layout is in place before super.onCreate runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A focused field gets a blue underline and shows the clear button only if there is text
		// to clear; an unfocused field gets a gray underline and hides the clear button even if
		// text remains.
		switch (v.getId()) {
		case R.id.login_username:
			if (hasFocus) {
				line_username.setBackgroundColor(this.getResources().getColor(
						R.color.blue));// 设置颜色
				// 清空按钮
				int strLength = et_username.getText().toString().length();
				if (strLength > 0) {
					clear_username.setVisibility(View.VISIBLE);
				}
			} else {
				line_username.setBackgroundColor(this.getResources().getColor(
						R.color.gray));// 设置颜色
				clear_username.setVisibility(View.GONE);
			}
			break;
		case R.id.login_password:
			if (hasFocus) {
				line_password.setBackgroundColor(this.getResources().getColor(
						R.color.blue));// 设置颜色
				// 清空按钮
				int strLength = et_password.getText().toString().length();
				if (strLength > 0) {
					clear_password.setVisibility(View.VISIBLE);
				}
			} else {
				line_password.setBackgroundColor(this.getResources().getColor(
						R.color.gray));// 设置颜色
				clear_password.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
