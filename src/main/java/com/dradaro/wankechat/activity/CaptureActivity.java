/*
 * Scans QR codes from the camera preview, one frame at a time. The camera opens only when the
 * preview surface exists and the camera permission is granted, from whichever of surfaceCreated,
 * onResume or the permission result comes last. It closes on onPause or when the surface goes.
 * Each frame is decoded on a new thread and the result is posted back to the main thread. There
 * handleResult either opens the contact's details or re-arms the one-shot callback, so frames are
 * taken one after another rather than continuously.
 */
package com.dradaro.wankechat.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.wankechat.activity.base.BaseActivity;
import com.dradaro.wankechat.qrcode.ViewfinderResultPointCallback;
import com.dradaro.wankechat.qrcode.ViewfinderView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描二维码：扫到 dradaro-contact-uid:<id> 时打开该联系人的详细信息，其他内容只提示
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * The text after this prefix is passed on as the userId, e.g. "dradaro-contact-uid:42" gives
	 * "42".
	 */
	private static final String CONTACT_PREFIX = "dradaro-contact-uid:";

	private ViewfinderView viewfinderView;
	private SurfaceHolder surfaceHolder;
	private boolean hasSurface;
	private Camera camera;
	/**
	 * Created on the main thread, so the Runnables it posts run handleResult there.
	 */
	private final Handler handler = new Handler();
	/**
	 * One reader is shared by the decoding threads and reset after every attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	private final Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		TextView title = (TextView) findViewById(R.id.title_txt);
		title.setText("扫一扫");
		findViewById(R.id.left_button).setOnClickListener(this);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
		// Makes the decoder report candidate points through the viewfinder's callback while it
		// searches a frame.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				new ViewfinderResultPointCallback(viewfinderView));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without permission, the request is made and opening waits for
		// onRequestPermissionsResult. With permission, the camera opens here only if the surface
		// already exists, since setPreviewDisplay needs it.
		if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
		} else if (hasSurface) {
			openCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
				&& hasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Recorded so that onResume and the permission result know the preview can be attached.
		hasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		closeCamera();
	}

	private void openCamera() {
		// Returns early when the camera is already open, so each of the several callers can simply
		// try.
		if (camera != null
				|| checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceHolder);
			// 竖屏显示
			camera.setDisplayOrientation(90);
			// The viewfinder needs the frame size to map decoder points onto the view, which is
			// shown turned 90 degrees.
			Camera.Size size = camera.getParameters().getPreviewSize();
			viewfinderView.setPreviewFrame(size.width, size.height);
			camera.startPreview();
			// Asks for only the next frame; handleResult asks again after each decode.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
			// Releases a half-opened camera so that a later try can open it again.
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared first so no frame arrives during release. Setting camera to
			// null also makes handleResult drop results that arrive late.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 每次取一帧，在后台线程解码；没有结果时再取下一帧
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// The size is read here on the main thread and captured, together with the frame, for the
		// decoding thread, which decodes the whole frame.
		Camera.Size size = cam.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		new Thread(new Runnable() {
			@Override
			public void run() {
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
						width, height, 0, 0, width, height, false);
				String text = null;
				try {
					// A frame with no readable code throws ReaderException, which leaves text
					// null.
					Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
					text = result.getText();
				} catch (ReaderException e) {
				} finally {
					reader.reset();
				}
				final String scanned = text;
				// The result goes back to the main thread, where camera state and the UI may be
				// touched.
				handler.post(new Runnable() {
					@Override
					public void run() {
						handleResult(scanned);
					}
				});
			}
		}).start();
	}

	private void handleResult(String text) {
		// The camera was closed (pause or surface gone) while the decode ran, so no new frame is
		// requested.
		if (camera == null) {
			return;
		}
		if (text != null && text.startsWith(CONTACT_PREFIX)) {
			Intent intent = new Intent(this, ContactDetailInfoActivity.class);
			intent.putExtra("userId", text.substring(CONTACT_PREFIX.length()));
			startActivity(intent);
			finish();
			return;
		}
		if (text != null) {
			// Other codes are only shown, and scanning goes on with the next frame.
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
		camera.setOneShotPreviewCallback(this);
	}
}
