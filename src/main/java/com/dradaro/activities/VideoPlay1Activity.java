/*
 * Drives one video screen. onCreate reads the intent extras and picks a source: a downloaded file
 * plays at once, no network raises a confirm dialog, and otherwise onConfirm probes every inner
 * server. Replies from HttpRequester all come back through onResult, where the flag chosen for
 * each request selects the handling. VideoPlayer calls back with watch time, completion and
 * errors, and the seek bar listener posts each seek. videoUrl, the two probe counters, paused and
 * phaseDetailId are shared state that these paths read and overwrite.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.alipay.Base64Encoder;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.Logger;
import com.dradaro.util.NetworkUtil;
import com.dradaro.util.VideoPlayer;
import com.dradaro.views.ConfirmDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays one course video. Before playing, asks each server in AppState.innerServerUrls whether the file
 * exists and plays the first hit. It reports watch time and seeks to the course service and
 * restores the last saved position.
 */
public class VideoPlay1Activity extends Activity
implements ConfirmDialogHelper.ConfirmCallback, HttpRequester.ResultCallback, VideoPlayer.PlaybackCallback {
	/**
	 * 显示视频容器
	 */
	private SurfaceView surfaceView;

	/**
	 * 整体控制
	 */
	private LinearLayout controlLayout;

	/**
	 * Top bar, shown and hidden together with controlLayout by ToggleControlsListener.
	 */
	private RelativeLayout topControlLayout;

	private LinearLayout backLayout;

	/**
	 * 视频名称
	 */
	private TextView videoNameText;

	/**
	 * 当前进度条位置显示
	 */
	private TextView leftProgressText;

	/**
	 * 进度条结尾显示
	 */
	private TextView rightProgressText;

	/**
	 * 进度条
	 */
	private SeekBar seekBar;

	/**
	 * 视频播放工具类
	 */
    VideoPlayer player;

    /**
    * 显示加载中背景通知图
    */
    private ImageView playerPageBg;

    /**
    * 暂停/继续播放
    */
    ImageView playOrPauseImg;

    /**
    * 加载遮罩Bar
    */
    private ProgressBar playProgressBar;

	/**
	* 内容ID
	*/
	private String contentId = "";

	/**
	 * Starts as the videourl extra, then is overwritten with the resolved address: the local path,
	 * a server's VideoURL, or outerServerUrl plus the path.
	 */
	private String videoUrl = "";

  private String contentName = "";

	/**
	 * Copy of videoUrl taken at the moment playVideo hands it to the player.
	 */
	private String playUrl = "";
	
	/**
	 * Set by onPause so that a second onPause does not pause again; onWatchCompleted and
	 * onPlayCompleted clear it.
	 */
	boolean paused = false;

	/**
	 * Both count FileExists replies. When every reply has failed, playback falls back to
	 * AppState.outerServerUrl plus the raw path.
	 */
	private int totalFileCount = 0;
	private int failedFileCount = 0;
	/**
	 * Sent with every progress, seek and position request; it is read from the phaseDetailId extra
	 * and is null if that extra is absent.
	 */
	private String phaseDetailId;
	
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always warns.
	 */
	private long lastBackPressTime;
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (this.getResources().getConfiguration().orientation
	            == Configuration.ORIENTATION_LANDSCAPE) {
	        } else if (this.getResources().getConfiguration().orientation
	                == Configuration.ORIENTATION_PORTRAIT) {
	        }
		 
	        // 检测实体键盘的状态：推出或者合上
	        if (newConfig.hardKeyboardHidden
	                == Configuration.HARDKEYBOARDHIDDEN_NO) {
	 
	        } else if (newConfig.hardKeyboardHidden
	                == Configuration.HARDKEYBOARDHIDDEN_YES) {
	 
	        }
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//屏幕常亮
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);;
		
		setContentView(R.layout.video_play1_activity);
		MyApplicationManager.getInstance().addActivity(VideoPlay1Activity.this);
		MyApplicationManager.getInstance().addPendingId(1009);

		// Views must be bound before the VideoPlayer is built, because the player is handed the
		// surface, seek bar, background, progress bar and both time labels.
		bindComponent();

		// 播放组件初始化
		player = new VideoPlayer(this.surfaceView, this.seekBar, this.playerPageBg, this.playProgressBar,
				                                  this.leftProgressText, this.rightProgressText, this, this);

		Bundle bundle = this.getIntent().getExtras();
		// Any failure here, such as missing extras or a non-numeric contentid making
		// Integer.valueOf throw, is printed and leaves nothing playing, but the two click
		// listeners below are still set.
		try {
			contentId = bundle.getString("contentid");
			phaseDetailId = bundle.getString("phaseDetailId");
			player.recordId = Integer.valueOf(contentId);
			contentName = bundle.getString("contentname");
			this.videoNameText.setText(this.contentName);
			int source = bundle.getInt("source");
			videoUrl = bundle.getString("videourl");
			Logger.log(videoUrl);
			// Source 101 plays the downloaded file from the path extra and skips the server probe;
			// with no network, a confirm dialog is shown with this activity as its callback.
			if (source == 101)
			{
				// 已下载的视频播放本地文件
				videoUrl = bundle.getString("path");
				playVideo();
			}
			else if( !NetworkUtil.isNetworkConnected(VideoPlay1Activity.this) )
			{
				ConfirmDialogHelper confirmDialog = new ConfirmDialogHelper();
				confirmDialog.showDialog(this);
			}
			else
			{
				// With a network, the probe starts at once; null is passed because onConfirm does
				// not read its argument.
				onConfirm(null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.playOrPauseImg.setOnClickListener(new VideoPlay1PlayPauseListener(this));

		this.backLayout.setOnClickListener(new VideoPlay1CloseListener(this));
	}

	@Override
	public final void onConfirm(final Object target)
	{
		// Each server gets one FileExists request, and their replies are parsed in onResult's 1023
		// case; totalFileCount is set first so that failures can be counted against it.
		List<String> history = AppState.innerServerUrls;
		if (history.size() > 0)
		{
			totalFileCount = history.size();
			for (int i = 0; i < history.size(); i++)
			{
				
				// Every occurrence of FILES is removed and a trailing slash is ensured, so an
				// entry like host/FILES gives the probe
				// host/FileExists.ashx?FilePath=<videoUrl>&ServerURL=host/.
				String server = history.get(i).replace("FILES", "");
				if (!server.endsWith("/"))
				{
					server += "/";
				}
				String fileUrl = server + "FileExists.ashx?FilePath=" + videoUrl + "&ServerURL=" + server;
				new HttpRequester(VideoPlay1Activity.this).get(fileUrl);
			}
		} else {
			// With no servers, the path is prefixed with AppState.outerServerUrl and played directly.
			videoUrl = AppState.outerServerUrl + videoUrl;
			playVideo();
		}
	}
	
	@Override
	public final void onResult(final String result, final int flag) {
		try {
			JSONObject json;
			switch (flag) {
			// Replies under 1018 or 1030 go to onWatchCompleted, which closes the screen only when
			// the code is 0.
			case 1018:
			case 1030:
				onWatchCompleted(result);
				break;
			// Reply to the watch report that onWatchTime sends; code 0 calls setFirstReport(true)
			// on the player.
			case 1031:
				json = new JSONObject(result);
				try {
					int code = json.getInt("code");
					if (code == 0) {
						player.setFirstReport(true);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			// Reply to requestCurrentSeconds, where result holds whole seconds as text: "75" seeks
			// to 75000 ms. If no MediaPlayer exists yet, the position is stored on the player with
			// setSeekPosition instead.
			case 1032:
				// failures while restoring the last position are ignored silently
				try {
					json = new JSONObject(result);
					if (json.getInt("code") == 0) {
						String res = json.getString("result");
						if (!res.equals("")) {
							Integer n = Integer.parseInt(res);
							if (player.mediaPlayer != null) {
								player.mediaPlayer.seekTo(n * 1000);
							} else {
								if (player != null) {
									player.setSeekPosition(n * 1000);
								}
							}
						}
					}
				} catch (Exception e1) {
				}
				break;
			case 1023:
				String fileExists = "", videoURL = "";
				try {
					JSONObject json1 = null;
					if (!CommonUtil.isEmpty(result)) {
						// The first and last characters of the reply are cut off before JSON
						// parsing, so the reply must wrap the object in one character at each end.
						String newstr = result.substring(1);
						newstr = newstr.substring(0, newstr.length() - 1);
						json1 = new JSONObject(newstr);
						fileExists = json1.getString("FileExists");
						videoURL = json1.getString("VideoURL");
						// A FileExists of "yes", in any letter case, plays that server's VideoURL
						// at once; any other value counts as a failure.
						if (fileExists.equalsIgnoreCase("yes")) {
							videoUrl = videoURL;
							playVideo();
						} else {
							failedFileCount++;
						}
					} else {
						failedFileCount++;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					failedFileCount++;
				} finally {
					// The finally block runs after each probe reply, so the fallback starts only
					// when failures equal totalFileCount: with 3 servers and 3 failed replies, the
					// third one plays outerServerUrl + videoUrl.
					if (failedFileCount == totalFileCount) {
						videoUrl = AppState.outerServerUrl + videoUrl;
						playVideo();
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onCancel() {
		finish();		
	}

	/**
	 * Only code 0 counts. It marks the player as played, shows the completion toast, stops
	 * playback and finishes the screen; any other code or unparsable reply leaves playback
	 * running.
	 */
	private void onWatchCompleted(final String result) {
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if (code == 0) {
				player.hasPlayed = true;
				Toast.makeText(this, "视频观看已完成", Toast.LENGTH_SHORT).show();

				try {
					if (player != null) player.finishPlayback();
					paused = false;
				} catch (Exception e) {
					e.printStackTrace();
				}

				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定page组件
	 */
	private void bindComponent() {
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView1);
		// Tapping the video shows or hides both control bars.
		surfaceView.setOnClickListener(new ToggleControlsListener());

		controlLayout = (LinearLayout) this
				.findViewById(R.id.layout_play_control);

		topControlLayout = (RelativeLayout) this
				.findViewById(R.id.layout_play_control_top);

		backLayout = (LinearLayout) this.findViewById(R.id.layout_back);

		videoNameText = (TextView) this.findViewById(R.id.tx_video_name);


		leftProgressText = (TextView) this
				.findViewById(R.id.txt_skbProgress_left);

		rightProgressText = (TextView) this
				.findViewById(R.id.txt_skbProgress_right);

		seekBar = (SeekBar) this.findViewById(R.id.skbProgress);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener());

		playOrPauseImg = (ImageView)this.findViewById(R.id.img_control);

		playerPageBg = (ImageView) this.findViewById(R.id.player_page_bg);
		playProgressBar = (ProgressBar) this.findViewById(R.id.play_page_bar);
	}

	/**
     * 显示或隐藏进行控制
     */
    final class ToggleControlsListener implements
            View.OnClickListener {
        @Override
        public final void onClick(final View view) {
            if (view == surfaceView) {
                // Both bars follow controlLayout's visibility; an INVISIBLE state matches neither
                // case and is left unchanged.
                switch (controlLayout.getVisibility()) {
                case View.GONE:
                    controlLayout.setVisibility(View.VISIBLE);
                    topControlLayout.setVisibility(View.VISIBLE);
                    break;
                case View.VISIBLE:
                    controlLayout.setVisibility(View.GONE);
                    topControlLayout.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

	/**
	 * 播放进度条控制监听器
	 */
	final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Position in ms when the drag began, reported as the seek's starting point.
		 */
		long beforeSeekDuration = 0;
		/**
		 * Target position in ms taken from the latest progress and used when the drag ends.
		 */
		int duration;

		@Override
		public final void onProgressChanged(final SeekBar seekBar, final int progress,
				final boolean fromUser) {
			if (player.mediaPlayer != null && seekBar != null) {
				// Maps progress onto the video length: a 600000 ms video at progress 25 of max 100
				// gives 150000 ms.
				duration = (player.mediaPlayer.getDuration()
						* progress / seekBar.getMax());
			}
			if (progress >= 100) {
				playOrPauseImg.setImageResource(R.drawable.pause);
			}
		}


		@Override
		public final void onStartTrackingTouch(final SeekBar seekBar) {
			// Without a MediaPlayer, a drag records nothing, and on release nothing is seeked or
			// reported.
			if (player.mediaPlayer == null) {
				return;
			}
			beforeSeekDuration = player.mediaPlayer.getCurrentPosition();
		}

		@Override
		public final void onStopTrackingTouch(final SeekBar seekBar) {
			if (player.mediaPlayer == null) {
				return;
			}
			// Seeks to the target, then posts both positions to seekvideo under flag 1029, a flag
			// that onResult has no case for, so the reply is dropped.
			player.mediaPlayer.seekTo(duration);
			// Integer division truncates to whole seconds: 95400 ms becomes 95.
			long beforeSeekSec = beforeSeekDuration/1000;
			long afterSeekDuration = player.mediaPlayer.getCurrentPosition();
			long afterSeekSec = afterSeekDuration/1000;

			HttpRequester request = new HttpRequester(
					VideoPlay1Activity.this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userGuid",
					AppState.userId));
			params.add(new BasicNameValuePair("phaseDetailId",
					phaseDetailId));
			params.add(new BasicNameValuePair("position",beforeSeekSec+""));
			params.add(new BasicNameValuePair("classId",String.valueOf(AppState.currentCourse.getClassId())));
			params.add(new BasicNameValuePair("offset",afterSeekSec+""));
			params.add(new BasicNameValuePair("source", "1"));
			request.postForm("http://app.coursehost.example:8090/courseapi/cs/seekvideo", params, 1029);

		}

	}

	/**
	 * Asks the course service for the saved position of this phaseDetailId; onResult's 1032 case
	 * applies the reply.
	 */
	public final void requestCurrentSeconds()
	{
		HttpRequester request = new HttpRequester(this);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("userGuid", AppState.userId));
		parameters.add(new BasicNameValuePair("phaseDetailId", phaseDetailId));
		parameters.add(new BasicNameValuePair("classId", String.valueOf(AppState.currentCourse.getClassId())));
		request.postForm("http://app.coursehost.example:8090/courseapi/cs/getcurrentseconds", parameters, 1032);
	}

	/**
	 * Every path to playback ends here: the local file, a server hit, or the outerServerUrl
	 * fallback.
	 */
	private void playVideo() {
		if (CommonUtil.isEmpty(videoUrl)) {
			Toast.makeText(this, "视频地址无效", Toast.LENGTH_SHORT).show();
		}
		playUrl = videoUrl;
		Logger.log(playUrl);
		player.setVideoUrl(playUrl);
		player.startPlayback(); 
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean isTrue = false;
		// Handle the back button
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Ask the user if they want to quit
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				// The first press, or any press more than 2000 ms after the last warning, only
				// warns; a press within 2000 ms finishes the screen and stops playback. Back is
				// consumed either way.
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				try {
					player.finishPlayback();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			// Returning false leaves volume keys unhandled here, so the system still adjusts the
			// volume.
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			player.mediaPlayer.pause();
		} else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			player.mediaPlayer.pause();
		}
		// HOME and CAMERA pause first and then, like every other key, fall through to the default
		// handling.
		isTrue = super.onKeyDown(keyCode, event);
		return isTrue;
	}

	@Override
	public void onPause() {
		try {
			// The flag stops a repeat pause. If the MediaPlayer is missing or in the wrong state,
			// the exception is printed, so super.onPause still runs.
			if (!paused) {
				paused = true;
				player.mediaPlayer.pause();
				playOrPauseImg.setImageResource(R.drawable.play);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public final void onPlayCompleted() {
		// When the player reports the end, playback is stopped through finishPlayback and the
		// screen closes.
		if (player != null) player.finishPlayback();
		paused = false;
		finish();
	}

	@Override
	public final void onPlayError() {
		// Schedules VideoPlay1FinishTask 1000 ms later on a Handler bound to the calling thread's
		// Looper.
		new Handler().postDelayed(new VideoPlay1FinishTask(VideoPlay1Activity.this), 1000L);
	}

	@Override
	public final void onWatchTime(final long newProgress, final int total) {
		// A total of zero or less sends nothing; otherwise the report goes out under flag 1031.
		if (total > 0) {
			reportWatch(newProgress, total, 1031);
		}
	}

	/**
	 * Sends the position and the seconds watched to updatevideoprogress; the reply comes back
	 * under the given flag.
	 */
	public final void reportWatch(final long current, final int total, final int flag) {
		HttpRequester request = new HttpRequester(this);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("userGuid", AppState.userId));
		// AppState.currentCourse must be set here, as in the seek and position requests; a null
		// course throws a NullPointerException.
		parameters.add(new BasicNameValuePair("classId", new StringBuilder(String.valueOf(AppState.currentCourse.getClassId())).toString()));
		parameters.add(new BasicNameValuePair("phaseDetailId", new StringBuilder(String.valueOf(phaseDetailId)).toString()));
		// currentSeconds and watchSeconds go out as Base64 of their decimal text, for example the
		// bytes of "120"; the other fields are sent plain.
		parameters.add(new BasicNameValuePair("currentSeconds", Base64Encoder.encode(new StringBuilder(String.valueOf(current)).toString().getBytes())));
		parameters.add(new BasicNameValuePair("watchSeconds", Base64Encoder.encode(new StringBuilder(String.valueOf(total)).toString().getBytes())));
		parameters.add(new BasicNameValuePair("source", "1"));
		request.postForm("http://app.coursehost.example:8090/courseapi/cs/updatevideoprogress", parameters, flag);
	}
}
