/*
 * Base activity for exam screens. onCreate finds the back, next and title header views, and the
 * setters wire their text and listeners. showLoading puts up a LoadingDialog paired with an
 * ExamTimeoutTask thread; after 30 seconds the task dismisses a dialog that is still current and
 * showing. It then posts code 1 to handler, an ExamErrorHandler, which shows a network-error
 * toast. Subclasses supply getPageIndex and getItems, and the header ids must be in the content
 * view by the time Activity.onCreate returns.
 */
package com.dradaro.activities.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.views.LoadingDialog;

import java.util.List;

public abstract class ExamBaseActivity extends Activity {
	
	private LinearLayout backLayout, nextLayout;
	private TextView prevText, titleText, nextText;
	public static Context instance;	
	public LoadingDialog loadingDialog;
	
	/**
	 * Created with the activity, so the Handler binds to the looper of the constructing thread,
	 * normally the main thread; messages from the timeout thread are handled there.
	 */
	Handler handler = new ExamErrorHandler(this);
	
	public abstract int getPageIndex();
	public abstract List getItems();
	
	private void setTitleResource(int resId) {
		if(resId > 0) {
			titleText.setText(getResources().getString(resId));
		}
	}
	
	private void setBackListener(View.OnClickListener l) {
		// The back label always comes from R.string.back, whatever the caller passes.
		prevText.setText(getResources().getString(R.string.back));
		backLayout.setOnClickListener(l);
	}
	
	/**
	 * An id above zero sets the next label and its listener; zero or a negative id leaves both as
	 * they were, so the next listener is ignored.
	 */
	public final void setTitleAndNext(int resId, int nextId, View.OnClickListener prev, View.OnClickListener next) {
		setBackListener(prev);
		setTitleResource(resId);
		if(nextId == 0) {
		} else if(nextId > 0) {
			nextText.setText(getResources().getString(nextId));
			nextLayout.setOnClickListener(next);
		}
	}
	
	public final void setTitleAndBack(int resId, View.OnClickListener prev) {
		setBackListener(prev);
		setTitleResource(resId);
	}
	
	public void setTitleText(String title) {
		titleText.setText(title);
	}
	
	public final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Only the text view is hidden; nextLayout and any listener on it stay in place.
	 */
	public final void hideNext() {
		nextText.setVisibility(View.GONE);
	}
	
	/**
	 * Any earlier dialog is dismissed and replaced. The timeout task is built only after
	 * loadingDialog points at the new dialog, because it captures that reference; an older task
	 * then finds a different dialog and does nothing.
	 */
	public final void showLoading(String text) {
		dismissLoading();
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setLoadingText(text);
		loadingDialog.show();
		
		Thread timeoutThread = new Thread(new ExamTimeoutTask(this));
		timeoutThread.start();
	}
	
	/**
	 * Returns RESULT_OK with the string extra flag set to "1", then finishes.
	 */
	public final void finishWithResult() {
		Intent intent = new Intent();
	    intent.putExtra("flag", "1");   
	    setResult(RESULT_OK, intent);
	    finish();
	}
	
	/**
	 * Does nothing when no dialog was ever shown or it is already hidden; the reference is kept so
	 * pending timeout tasks can compare against it.
	 */
	public final void dismissLoading() {
		if(loadingDialog != null)
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		backLayout = (LinearLayout) findViewById(R.id.layoutback);
		nextLayout = (LinearLayout) findViewById(R.id.layoutnext);
		prevText = (TextView) findViewById(R.id.tvPrev);
		titleText = (TextView) findViewById(R.id.tvTitle);
		nextText = (TextView) findViewById(R.id.tvNext);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    if (keyCode == KeyEvent.KEYCODE_BACK) {  
	    	// Back finishes directly, without setting a result here.
	    	finish();
	    	return true;
	    }  
	    return super.onKeyDown(keyCode, event);
	}  

}
