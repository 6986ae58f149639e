/*
 * Builds a multipart POST in the constructor and returns the response body as a string. Each
 * string parameter becomes a UTF-8 text part, followed by each CacheFile as a file part. Volley
 * later reads the body from getBody and the boundary-bearing content type from getBodyContentType.
 * Both come from the same entity, so all parts have to be added before the request is queued.
 */
package com.dradaro.image2;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dradaro.dao.CacheFile;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 多文件上传解析
 */
public final class MultipartStringRequest extends Request {
	
	/**
	 * Holds every part. It is filled once in the constructor and serialized again on each getBody
	 * call.
	 */
	private MultipartEntity entity = new MultipartEntity();
	private final Response.Listener listener;
	private List fileParams;
	private Map params;
	
	public MultipartStringRequest(String url, Response.ErrorListener errorListener, Response.Listener listener, List fileParams, Map params) {
		// 1 = POST
		super(1, url, errorListener);
		
		this.listener = listener;
		this.fileParams = fileParams;
		this.params = params;
		
		try {
			if (this.params != null && this.params.size() > 0) {
				for (Iterator it = this.params.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					// Keys and values are cast to String, so a map holding other types throws
					// ClassCastException here.
					entity.addPart((String)entry.getKey(), new StringBody((String)entry.getValue(), Charset.forName("UTF-8")));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// The failure is only logged, so the request goes out with whatever parts were added
			// before it.
			VolleyLog.e("UnsupportedEncodingException");
		}
		
		if (this.fileParams != null && this.fileParams.size() > 0) {
			for (Iterator it = this.fileParams.iterator(); it.hasNext();) {
				CacheFile file = (CacheFile) it.next();
				// The part name comes from the CacheFile, so files with the same name become
				// several parts under one name.
				entity.addPart(file.getName(), new FileBody(file.getFile()));
			}			
		    @SuppressWarnings("unused")
			long totalSize = entity.getContentLength();
		}
	}
	
	@Override
	protected void deliverResponse(Object response) {
		listener.onResponse((String) response);
	}
	
	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			// On an IOException only the bytes written so far are returned as the body.
			entity.writeTo(byteArrayOutputStream);
		} catch (IOException e) {
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
		}
		return byteArrayOutputStream.toByteArray();
	}
	
	@Override
	public String getBodyContentType() {
		// The value carries the multipart boundary, which must match the one getBody writes.
		return entity.getContentType().getValue();
	}
	
	@Override
	public Map getHeaders() throws AuthFailureError {
		VolleyLog.d("getHeaders");
		
		Map headers = super.getHeaders();
        // Replaces an empty or null result with a mutable HashMap so callers can add headers to
        // it.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap();
        }
        return headers;
	}
	
	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		// The header dump runs only when Volley debug logging is on.
		if (VolleyLog.DEBUG && response.headers != null) {			
    		for (Iterator it = response.headers.entrySet().iterator(); it.hasNext();) {
    			Map.Entry entry = (Map.Entry)it.next();
    			VolleyLog.d(entry.getKey() + "=" + entry.getValue());
    		}
    	}
		
		String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if the header names an unsupported one.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

}
