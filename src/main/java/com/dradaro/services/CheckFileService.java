/*
 * Retries posting pending ids. Each start launches a file cleanup thread and reschedules a timer
 * task every 30 seconds. The task takes up to 20 ids from the shared pendingIds list, posts them
 * with the current user id and records them in sentIds. onResult clears sentIds and, unless the
 * reply's code is 0, puts the ids back at the front of the list. A non-null sentIds blocks further
 * posts, so only one batch is in flight at a time.
 */
package com.dradaro.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成上传失败的操作
 * 
 */
public class CheckFileService extends Service implements HttpRequester.ResultCallback {

	/**
	 * One timer serves the service's lifetime, and every scheduled task runs on its single
	 * background thread.
	 */
	private Timer timer;
	private UploadPendingTask task;
	/** 正在提交的id，提交失败时放回列表；返回前不再提交 */
	private volatile List<Integer> sentIds;

	public CheckFileService() {
		timer = new Timer();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		new Thread(new CheckFileRunnable(this)).start();
		
		// Cancels the earlier task so repeated starts do not stack several 30-second schedules on
		// the same timer.
		if (task != null) {
			task.cancel();
		}
		task = new UploadPendingTask();
		timer.schedule(task, 0, 30*1000);
	}
	
	/**
	 * 待续录入失败列表
	 */
	final class UploadPendingTask extends TimerTask {
		@Override
		public final void run() {
			try {
				List<Integer> list = MyApplicationManager.getInstance().pendingIds;
				Logger.log("mTimerTask:30s,list:" + list.size());
				
				String userID = AppState.userId;
				
				// Nothing is posted while the list is empty, the id value is empty or a post is pending.
				if (list.size() > 0 && !CommonUtil.isEmpty(userID) && sentIds == null) {
					String jsonIds = "";
					int count = 0;
					sentIds = new ArrayList<Integer>();
					// 每次最多提交 20 个
					// 列表与界面线程共用，遍历时加锁
					synchronized (list) {
						for (Iterator<Integer> it = list.iterator(); it.hasNext();) {
							Integer id = it.next();
						
							if (count >= 20) {							
								break;
							}
						
							// Builds a comma list with a leading comma, which is stripped below:
							// ids 4 and 9 give ",4,9", then "4,9".
							jsonIds += "," + id;
							// Removal goes through the iterator. From here until onResult, the ids
							// exist only in sentIds.
							it.remove();
							sentIds.add(id);
						
							count += 1;
						}
					}
					if (jsonIds.length() > 0) {
						jsonIds = jsonIds.substring(1);
					}

					HttpRequester httpRequester = new HttpRequester(CheckFileService.this);
					List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("userId", userID));
					postParameters.add(new BasicNameValuePair("json", jsonIds));
					httpRequester.postForm("http://app.example:8090/web/sys/activ", postParameters, 6002);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 提交失败时把本次的id放回待提交列表，下次再提交
	 */
	@Override
	public void onResult(String result, int requestCode) {
		boolean sent = false;
		try {
			sent = new JSONObject(result).getInt("code") == 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!sent) {
			// Failed ids go back at index 0, ahead of ids added since, so they are retried first.
			// A reply that is not JSON or has no code also counts as a failure.
			MyApplicationManager.getInstance().pendingIds.addAll(0, sentIds);
		}
		// Clearing this lets the next timer tick send another batch.
		sentIds = null;
	}

}
