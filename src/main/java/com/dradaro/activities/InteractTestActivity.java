/*
 * Shows a web page in a WebView under the shared interaction header, with DOM storage, file
 * access, a wide viewport and zoom controls turned on, and page loads routed through
 * TestWebViewClient.
 */
package com.dradaro.activities;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.dradaro.R;
import com.dradaro.activities.base.BaseInteractHeadActivity;

public class InteractTestActivity extends BaseInteractHeadActivity {

	public static Context context;

	private WebView webView;

	protected void onCreate(Bundle bundle) {
		requestWindowFeature(1);
		setContentView(R.layout.interact_webview_test);
		super.onCreate(bundle);
		context = this;
		super.setBackWithTitle(R.string.interact_add_interact,
				new TestClickListener(this));

		super.setNewVisible(false);
		super.setTeamVisible(false);
		super.hideNewTeam();

		webView = (WebView) findViewById(R.id.wv_test);
		webView.getSettings().setDomStorageEnabled(true);
		// 执行允许从文件中访问
		webView.getSettings().setAllowFileAccess(true);
		// 设置使用宽视口
		webView.getSettings().setUseWideViewPort(true);
		// 显示放大和缩小的控件
		webView.getSettings().setBuiltInZoomControls(true);
		//得到wevView的焦点，是其能响应滑动操作
		webView.requestFocus();
		// Together with the wide viewport, this starts the page zoomed out to fit its width.
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.setWebViewClient(new TestWebViewClient(this));

		webView.loadUrl("http://www.baidu.com");

	}

	protected void onResume() {
		super.onResume();
	}

}
