/*
 * Shows three linked accounts, keyed weibo, renn and tqq. For each one it shows either a bind
 * button or a bound section with an unbind button. onCreate finds the views and attaches the back
 * listener and six bind and unbind listeners. It then posts the user id as task 5014. onResult
 * reads the three flags from the reply and toggles the views. The Back key simply finishes the
 * screen.
 */
package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseSettingHeadActivity;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;
import com.dradaro.net.HttpRequester.ResultCallback;
import com.dradaro.model.BindInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SettingBindActivity extends BaseSettingHeadActivity  implements ResultCallback {

	private LinearLayout headBackLayout;
	private TextView weiboBindText;// 微博绑定
	private TextView renrenBindText;//人人绑定
	private TextView tqqBindText;// 腾讯绑定

	private LinearLayout weiboCenterLayout;// 微博绑定显示
	private LinearLayout renrenCenterLayout;// 人人绑定显示
	private LinearLayout tqqCenterLayout;// 腾讯绑定显示

	private TextView weiboUnbindText;// 微博解除绑定
	private TextView renrenUnbindText;// 人人解除绑定
	private TextView tqqUnbindText;// 腾讯解除绑定

	/**
	 * Public and static, so it keeps pointing at the most recently created instance until another
	 * onCreate replaces it.
	 */
	public static Context activityContext;
	/**
	 * The last fetched flags: 0 means unbound, and any other value means bound.
	 */
	private BindInfo bindStatus;

	@Override
	public final void onResult(String data, int taskId) {
		// Only task 5014 is handled. A non-zero code toasts the server's result text, and JSON
		// errors are only logged.
		switch (taskId) {
		case 5014:
			try {
				try {
					JSONObject jsonObj = new JSONObject(data);
					int stat = jsonObj.getInt("code");
					if (stat == 0) {
						JSONObject bindObj = jsonObj.getJSONObject("result");
						bindStatus = new BindInfo(bindObj.getInt("weibo"),
								bindObj.getInt("renn"), bindObj.getInt("tqq"));
						// For each account, flag 0 shows the bind button and hides the bound
						// section, and any other value does the reverse, so one view of each pair
						// is visible.
						if (bindStatus != null) {
							// 微博授权
							if (bindStatus.getWeibo() == 0) {
								weiboBindText.setVisibility(View.VISIBLE);
								weiboCenterLayout.setVisibility(View.GONE);
							} else {
								weiboBindText.setVisibility(View.GONE);
								weiboCenterLayout.setVisibility(View.VISIBLE);
							}
							// 人人授权
							if (bindStatus.getRenn() == 0) {
								renrenBindText.setVisibility(View.VISIBLE);
								renrenCenterLayout.setVisibility(View.GONE);
							} else {
								renrenBindText.setVisibility(View.GONE);
								renrenCenterLayout.setVisibility(View.VISIBLE);
							}
							// 腾讯授权
							if (bindStatus.getTqq() == 0) {
								tqqBindText.setVisibility(View.VISIBLE);
								tqqCenterLayout.setVisibility(View.GONE);
							} else {
								tqqBindText.setVisibility(View.GONE);
								tqqCenterLayout.setVisibility(View.VISIBLE);
							}
						}
					} else {
						Toast.makeText(this, jsonObj.getString("result"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_bind_activity);
		super.onCreate(savedInstanceState);
		activityContext = this;

		headBackLayout = (LinearLayout) findViewById(R.id.layout_setting_head_back);
		weiboBindText = (TextView) findViewById(R.id.btn_bind_webo);
		renrenBindText = (TextView) findViewById(R.id.btn_bind_renren);
		tqqBindText = (TextView) findViewById(R.id.btn_bind_tenx);

		weiboCenterLayout = (LinearLayout) findViewById(R.id.layout_webo_center);
		renrenCenterLayout = (LinearLayout) findViewById(R.id.layout_renren_center);
		tqqCenterLayout = (LinearLayout) findViewById(R.id.layout_tenx_center);

		weiboUnbindText = (TextView) findViewById(R.id.btn_ubind_webo);
		renrenUnbindText = (TextView) findViewById(R.id.btn_ubind_renren);
		tqqUnbindText = (TextView) findViewById(R.id.btn_ubind_tenx);

		super.selectTab(R.id.main_tab_settings);

		// 后退监听
		headBackLayout.setOnClickListener(new SettingBindBackListener(this));

		// 绑定微博
		weiboBindText.setOnClickListener(new SettingBindPlaceholderClickListener1(
				this));

		// 绑定人人
		renrenBindText.setOnClickListener(new SettingBindPlaceholderClickListener2(
				this));

		// 绑定腾讯
		tqqBindText.setOnClickListener(new SettingBindPlaceholderClickListener3(this));

		// 解绑微博
		weiboUnbindText.setOnClickListener(new SettingBindPlaceholderClickListener4(
				this));

		// 解绑人人
		renrenUnbindText.setOnClickListener(new SettingBindPlaceholderClickListener5(
				this));

		// 解绑腾讯
		tqqUnbindText.setOnClickListener(new SettingBindPlaceholderClickListener6(
				this));

		// 进行web提交
		HttpRequester loader = new HttpRequester(this);

		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		// The user id goes under the field name "form", and the reply lands in onResult as task
		// 5014.
		nameValuePairs.add(new BasicNameValuePair("form", AppState.userId));// userid
		loader.postForm("http://app.school.example:8090/eduweb/st/getuserbind", nameValuePairs,
				5014);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen directly and consumes the key; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
