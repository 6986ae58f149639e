/*
 * Shows one system message passed in by the list screen: a header bar with a back control, the
 * message's title and time in text views, and its HTML body in a WebView. initView looks up the
 * views and initData reads the message from the intent and fills them, so initView has to run
 * first.
 */
package com.dradaro.wankechat.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.wankechat.activity.base.BaseActivity;
import com.dradaro.wankechat.dto.MessageDto;

public class DradaroMessageDetailActivity extends BaseActivity {

	/**
	 * Intent extra key under which the caller stores a serializable MessageDto; the list activity
	 * uses it when it opens this screen.
	 */
	public final static String MESSAGE_INFO = "MESSAGE_INFO";
	
	MessageDto mMessage;
	
	private TextView title, time;
	WebView wv_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wankemsg_detail);
		super.onCreate(savedInstanceState);

	}

	private void initMsgData() {
		TextView tt = (TextView) findViewById(R.id.title_txt);
		TextView leftbutton = (TextView) findViewById(R.id.left_button);
		TextView rightBnt = (TextView) findViewById(R.id.title_button);
		
		leftbutton
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.demo_common_back_btn_white, 0, 0, 0);
		leftbutton.setTextColor(Color.WHITE);
		leftbutton.setText("  ");
		leftbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rightBnt.setVisibility(View.GONE);

		tt.setTextColor(Color.WHITE);
		tt.setText(mMessage.getTitle());
		
		title.setText(mMessage.getTitle());
		time.setText(mMessage.getCreateTime());
		wv_content.post(new Runnable() {
            @Override  
            public void run() {
            	// Posted to the WebView's queue, so the load runs on the UI thread after the
            	// current pass; the base URL resolves relative links and images inside the HTML
            	// body.
            	wv_content.loadDataWithBaseURL("http://www.host.example", mMessage.getContent(), "text/html", "utf-8", null);
            }  
		});
	}
	@Override
	protected void initData() {
		// This is null if the caller left out the extra, and initMsgData then fails on its first
		// getTitle call.
		mMessage = (MessageDto) getIntent().getSerializableExtra(MESSAGE_INFO);
		initMsgData();
		
	}
	@Override
	protected void initView() {
		super.initView();
		title = (TextView) findViewById(R.id.message_title);
		time = (TextView) findViewById(R.id.message_time);
		wv_content = (WebView) findViewById(R.id.message_content);
		wv_content.getSettings().setDefaultTextEncodingName("UTF-8");
	}
	@Override
	public void onClick(View v) {

	}
}
