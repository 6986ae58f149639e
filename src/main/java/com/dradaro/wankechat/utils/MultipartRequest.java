package com.dradaro.wankechat.utils;

import com.alibaba.wxlib.util.http.mime.MultipartEntity;
import com.alibaba.wxlib.util.http.mime.content.FileBody;
import com.alibaba.wxlib.util.http.mime.content.StringBody;
import com.android.volley.k;
import com.android.volley.n;
import com.android.volley.q;
import com.android.volley.toolbox.h;
import com.android.volley.w;
import com.dradaro.wankechat.dao.RequestFileDao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * POST request whose multipart body is assembled once in the constructor from text parameters and
 * file parts.
 */
public class MultipartRequest extends n {
	/** The listener to send the response to */
	private final q.b mListener;
	/** Post parameters to send to the server */
	private Map mParams;
	/** Key-file array to uploading */
	private List mFileParts;

	private MultipartEntity entity = new MultipartEntity();


	/**
	 * @param url
	 *            URL of the request to make
	 * @param errorListener
	 *            Error listener, or null to ignore errors
	 * @param mListener
	 *            Listener to receive the response
	 */
	public MultipartRequest(String url, q.a errorListener, q.b mListener, List mListFile, Map params) {
		// Method code 1 makes this a POST.
		super(1, url, errorListener);

		this.mFileParts = mListFile;
		this.mListener = mListener;
		mParams = params;

		buildMultipartEntity();
	}

	/**
	 * Wraps a single file part; a null part gives a request with parameters only.
	 */
	public MultipartRequest(String url, q.a errorListener, q.b mListener,RequestFileDao oneRequestFileDao, Map params) {
		super(1, url, errorListener);
		mFileParts = new ArrayList();
		if (oneRequestFileDao != null) {
			mFileParts.add(oneRequestFileDao);
		}
		this.mListener = mListener;
		mParams = params;
		buildMultipartEntity();
	}

	/**
	 * Text parameters are added before files, so they appear first in the body; each value is sent
	 * as UTF-8.
	 */
	private void buildMultipartEntity() {
		try{
			if (mParams != null && mParams.size() > 0) {
				for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) mParams.entrySet()) {
					entity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
				}
			}
		}catch(UnsupportedEncodingException e){
			w.c( "UnsupportedEncodingException");
		}

		if (mFileParts != null && mFileParts.size() > 0) {
			for (RequestFileDao f : (List<RequestFileDao>) mFileParts) {
				FileBody fb = new FileBody(f.getFile());
				entity.addPart(f.getName(), fb);
			}
			// The result is discarded.
			entity.getContentLength();
		}
	}

	@Override
	protected void deliverResponse(Object response) {
		deliverResponse((String) response);
	}

	/**

	 * 将解析好的返回值传递到回调函数中

	 */

	protected void deliverResponse(String response) {
		mListener.onResponse(response);
		
	}

	/**
	 * Serialises the whole entity into memory, so large files are held as one byte array. A write
	 * failure is logged and whatever was written so far is returned.
	 */
	@Override
	public byte[] getBody() throws com.android.volley.a {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
		} catch (IOException e) {
			w.c( "IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {

		// Carries the multipart boundary, which must match the body written by getBody.
		return entity.getContentType().getValue();
	}

	@Override
	public Map getHeaders() throws com.android.volley.a {
		w.b( "getHeaders");
		Map headers = super.getHeaders();

		// An empty header map is replaced with a new mutable map.
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<String, String>();
		}

		return headers;
	}

	@Override
	protected q<String> parseNetworkResponse(k response) {

		if (w.b) {
			if (response.c != null) {
				for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) response.c.entrySet()) {
					w.b(entry.getKey() + "=" + entry.getValue());
				}
			}
		}

		String jsonString = null;
		try {
			// Decodes with the charset named in the response headers, falling back to the platform
			// default if that charset is unsupported.
			jsonString = new String(response.b, h.a(response.c));
		} catch (UnsupportedEncodingException e) {
			jsonString = new String(response.b);
		}
		return q.a(jsonString, h.a(response));
	}
}
