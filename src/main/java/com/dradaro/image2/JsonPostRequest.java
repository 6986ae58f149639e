/*
 * Sends a Volley POST whose form fields come from the given map and turns the response body into a
 * JSONObject for the listener. Volley calls getParams to build the body, then parseNetworkResponse
 * on a worker thread, then deliverResponse with the parsed object.
 */
package com.dradaro.image2;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST 表单参数并解析 JSON 响应
 */
public final class JsonPostRequest extends Request {

	private Map params;
	private Response.Listener listener;
	
	public JsonPostRequest(String url, Response.Listener listener, Response.ErrorListener errorListener,
			Map params) {
		// 1 = POST
		super(1, url, errorListener);
		
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected Map getParams() throws AuthFailureError {
		return params;
	}

	@Override
	protected void deliverResponse(Object response) {
		// The cast holds because parseNetworkResponse succeeds only with a JSONObject; parse
		// failures go to the error listener instead.
		listener.onResponse((JSONObject) response);

	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		String jsonString;
		Response result;
		try {
			// Decodes the bytes with the charset named in the Content-Type header, or Volley's
			// default charset when none is named.
			jsonString = new String(response.data,

					HttpHeaderParser.parseCharset(
							response.headers));
			result = Response.success( 

					new JSONObject(jsonString),

					HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			result = Response.error( 

					new ParseError(e));

		} catch (JSONException e) {
			// Malformed JSON, or JSON that is not an object, becomes a ParseError, so the listener
			// is not called for it.
			result = Response.error(new ParseError(e));

		}
		return result;

	}

}
