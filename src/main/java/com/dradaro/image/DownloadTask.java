package com.dradaro.image;

import android.content.Context;
import android.os.AsyncTask;

import com.dradaro.config.AppState;
import com.dradaro.dao.VideoDownloadDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a course video into AppState.videoDir under the given file name ("contentId.mp4"),
 * records its full size in VideoDownloadDao and reports the percentage to the listener.
 */
public final class DownloadTask extends AsyncTask {

	public interface DownloadListener {
		void onProgress(String contentId, int progress);
	}

	private Context context;
	private DownloadListener listener;
	private String fileName;
	private String contentId;

	public DownloadTask(Context context, DownloadListener listener, String fileName) {
		this.context = context;
		this.listener = listener;
		this.fileName = fileName;
		int dot = fileName.lastIndexOf('.');
		// E.g. "12.mp4" gives "12". A name whose only dot is at position 0 is kept whole.
		this.contentId = dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	@Override
	protected final Object doInBackground(Object... urls) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL((String) urls[0]).openConnection();
			// The length is -1 when the server sends no length, which leads to the size-at-end
			// path below.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			File dir = new File(AppState.videoDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			VideoDownloadDao dao = new VideoDownloadDao(context);
			if (length > 0) {
				// The full size is recorded before writing starts, so it is known while the file
				// is still partial. A non-numeric contentId throws NumberFormatException here and
				// ends the task.
				dao.setFileSize(Integer.valueOf(contentId), Integer.valueOf(length));
			}
			FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[10240];
			int len;
			int done = 0;
			int percent = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				done += len;
				// Progress is published only when the whole percentage changes.
				if (length > 0 && done * 100L / length > percent) {
					percent = (int) (done * 100L / length);
					publishProgress(Integer.valueOf(percent));
				}
			}
			fos.close();
			is.close();
			if (length <= 0) {
				// Without a content length the size is known only at the end.
				dao.setFileSize(Integer.valueOf(contentId), Integer.valueOf(done));
				// Without a length no percentage was published in the loop, so 100 is sent once.
				publishProgress(Integer.valueOf(100));
			}
		} catch (Exception e) {
			// Any failure ends the download with no further progress reported.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// This runs on the UI thread and reports under the contentId taken from the file name.
		listener.onProgress(contentId, ((Integer) values[0]).intValue());
	}
}
