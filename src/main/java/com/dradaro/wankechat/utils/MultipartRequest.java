/*
 * Volley POST request that sends string fields and files as one multipart form body and hands the
 * server's reply to a listener as text. The entity is filled once in the constructor from the
 * parameter map and the RequestFileDao items, so later changes to that map or list do not reach
 * the body. getBody serializes the entity, getBodyContentType reports its type, and
 * parseNetworkResponse decodes the reply bytes into the String that deliverResponse passes on.
 */
package com.dradaro.wankechat.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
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

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest extends Request {
	/** The listener to send the response to */
	private final Response.Listener mListener;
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
	public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener mListener, List mListFile, Map params) {
		// Method 1 is Volley's POST; the list must hold RequestFileDao items, since
		// buildMultipartEntity casts each one.
		super(1, url, errorListener);

		this.mFileParts = mListFile;
		this.mListener = mListener;
		mParams = params;

		buildMultipartEntity();
	}

	/**
	 * Single-file form; a null file yields a body with only the string fields.
	 */
	public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener mListener,RequestFileDao oneRequestFileDao, Map params) {
		super(1, url, errorListener);
		mFileParts = new ArrayList();
		if (oneRequestFileDao != null) {
			mFileParts.add(oneRequestFileDao);
		}
		this.mListener = mListener;
		mParams = params;
		buildMultipartEntity();
	}

	private void buildMultipartEntity() {
		try{
			if (mParams != null && mParams.size() > 0) {
				// Each value becomes a UTF-8 text part under its key; the map must map String to
				// String or the cast fails while iterating.
				for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) mParams.entrySet()) {
					entity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
				}
			}
		}catch(UnsupportedEncodingException e){
			VolleyLog.e( "UnsupportedEncodingException");
		}

		if (mFileParts != null && mFileParts.size() > 0) {
			for (RequestFileDao f : (List<RequestFileDao>) mFileParts) {
				// Each file becomes a part named by getName; its bytes are read when getBody
				// writes the entity.
				FileBody fb = new FileBody(f.getFile());
				entity.addPart(f.getName(), fb);
			}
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

	@Override
	public byte[] getBody() throws AuthFailureError {

		// If writing fails the error is only logged, and whatever bytes were already written are
		// sent.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
		} catch (IOException e) {
			VolleyLog.e( "IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {

		// Taken from the entity so the header carries the same multipart boundary that separates
		// the parts written by getBody.
		return entity.getContentType().getValue();
	}

	@Override
	public Map getHeaders() throws AuthFailureError {
		VolleyLog.d( "getHeaders");
		Map headers = super.getHeaders();

		// A null or empty header map is replaced by a new mutable map.
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<String, String>();
		}

		return headers;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {

		if (VolleyLog.DEBUG) {
			if (response.headers != null) {
				for (Map.Entry<String, String> entry : response.headers.entrySet()) {
					VolleyLog.d(entry.getKey() + "=" + entry.getValue());
				}
			}
		}

		String jsonString = null;
		try {
			// The charset comes from the Content-Type header; if it is unsupported, the platform
			// default decodes the bytes instead.
			jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			jsonString = new String(response.data);
		}
		return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
	}
}
