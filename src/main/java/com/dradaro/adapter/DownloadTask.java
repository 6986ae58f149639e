package com.dradaro.adapter;

import com.dradaro.config.AppState;
import com.dradaro.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into AppState.fileDir and reports progress to the owning adapter through
 * postMessage codes -1 (start), 0 (chunk written), 1 (finished) and 2 (failed).
 */
final class DownloadTask implements Runnable {
	final MessageListAdapter owner;
	
	DownloadTask(MessageListAdapter owner, String url) {
		this.owner = owner;
		this.url=url;
	}

	private final String url;

	@Override
	public final void run()  {

		String fname="";
		try {
	        URL url18=new URL(url);
	        HttpURLConnection httpconn=(HttpURLConnection)url18.openConnection(); 
	        InputStream inStream = null;
	        inStream=httpconn.getInputStream();
	        // Content length is -1 when the server sends none, so totalBytes may be negative
	        // during the download.
	        this.owner.totalBytes=httpconn.getContentLength();
	        File saveDir = new File(AppState.fileDir);
	        if(!saveDir.exists()){
	        	saveDir.mkdirs();	    
	        }
        	// The saved name is the md5 of the URL plus its extension, so the same URL always maps
        	// to the same file and a new download overwrites it.
        	String md5key=CommonUtil.md5(url);
		    // file extension taken from the text after the last dot of the url
		    String ext;
		    if (CommonUtil.isEmpty(url)) {
		    	ext = "";
		    } else {
		    	int dotIndex = url.lastIndexOf(".");
		    	if (dotIndex == -1 || dotIndex < url.lastIndexOf("/")) {
		    		ext = "";
		    	} else {
		    		ext = url.substring(dotIndex + 1);
		    		if (CommonUtil.isEmpty(ext)) {
		    			ext = "";
		    		}
		    	}
		    }
		    if (!CommonUtil.isEmpty(ext)) {
		    	md5key = md5key + "." + ext;
		    }		        
	        File file = new File(saveDir,md5key);
	        // The canonical path check keeps an extension containing path separators from writing
	        // outside the save directory.
	        if (!isInsideDir(saveDir, file)) {
	        	throw new IOException("Invalid file name: " + md5key);
	        }
	        fname = saveDir+"/"+md5key;
	        FileOutputStream fos = new FileOutputStream(file); 
	        byte[] img_buffer=new byte[10240];
	        int len=0;
	        // Progress is reset before the start message so listeners never see a count left over
	        // from a previous download.
	        this.owner.downloadedBytes=0;
	        this.owner.postMessage(-1, fname);
			while ((len = inStream.read(img_buffer) ) !=  -1 ) {
				fos.write(img_buffer, 0, len );
	            this.owner.downloadedBytes += len;
	            this.owner.postMessage(0, fname);
			}
			inStream.close();
	        fos.flush();
	        fos.close();
	        this.owner.postMessage(1, fname);
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written file is removed; fname stays empty if the failure happened before
			// the file name was built.
			if (!CommonUtil.isEmpty(fname)) {
				new File(fname).delete();
			}
			this.owner.postMessage(2, fname);
		} 
	}

	/**
	 * Compares canonical paths with a trailing separator so a sibling such as "dir2" does not pass
	 * as inside "dir".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}
