/*
 * Single shared entry point that sends GET, form POST and multipart POST requests through one
 * lazily created Volley queue and reports each outcome to one OnTasksListener as a request id, a
 * code string and a text. The listener must be set before a post reply arrives, since the post
 * callbacks call it without a null check; as the engine is a singleton, the listener set last
 * receives replies for all pending requests, and postId tells them apart.
 */
package com.dradaro.wankechat.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dradaro.wankechat.listener.OnTasksListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetEngine {
	
	private static NetEngine netEngine=null;
	public static String POST_ERROR = "-1";
	OnTasksListener onTasksListener;
	private static RequestQueue mRequestQueue;
	
	/**
	 * Built from the application context so the static queue holds no activity; the first caller's
	 * context creates it and later contexts are ignored.
	 */
	private static RequestQueue getRequestQueue(Context context){
		if(mRequestQueue==null){
			mRequestQueue=Volley.newRequestQueue(context.getApplicationContext());
		}
		return mRequestQueue;
	}
	
	/**
	 * Creates the engine on the first call and returns that same instance afterwards.
	 */
	public static NetEngine getNetEngine(){
		if(netEngine==null){
			netEngine=new NetEngine();
		}
		return netEngine;
	}
	
	static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }
	
	static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }
	
	/**
	 * Success reports code "0" with the raw body; any failure reports "-1" with the Volley error's
	 * message, which may be null. Unlike the post methods, nothing happens when no listener is
	 * set.
	 */
	public void get(Context context,final int postId, String url){
        // 新建一个请求，这里我们使用StringRequest，传入请求方式、URL，还有两个回调，一个是成功收到响应的回调，另一个是错误处理的回调
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(onTasksListener!=null){
            		onTasksListener.OnGetDataListener(postId, "0", response);
            	}
            	
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	if(onTasksListener!=null){
            		onTasksListener.OnGetDataListener(postId, "-1", error.getMessage());
            	}
            }
        });
        // 将请求加入消息队列
        getRequestQueue(context).add(request);
	}
	
	public OnTasksListener getOnTasksListener() {
		return onTasksListener;
	}

	public void post(Context context,final int postId,String url,final Map map) {
        RequestQueue mQueue = getRequestQueue(context);
        NormalPostRequest mNormalPostRequest = new NormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The code passed on is the server's "code" field as text, with the
                            // whole JSON re-serialized; a reply without that field reports
                            // POST_ERROR instead.
                            String code = response.getString("code");
                            String jsonstr = response.toString();
                            getOnTasksListener().OnGetDataListener(postId, code, jsonstr);
                            
                            
                        } catch (JSONException e) {
                        	getOnTasksListener().OnGetDataListener(postId, POST_ERROR, "解析失败!");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Timeouts are tested first, then server and auth failures, then network
                        // and no-connection errors; anything else, including a ParseError from a
                        // non-JSON reply, gets the generic message. Every branch reports
                        // POST_ERROR with a small JSON text whose own code is "1".
                        if (error instanceof TimeoutError) {
                        	getOnTasksListener().OnGetDataListener(postId, POST_ERROR, "{\"code\":\"1\",\"result\":\"连接超时！\"}");
                        }else if (isServerProblem(error)) {
                        	getOnTasksListener().OnGetDataListener(postId, POST_ERROR, "{\"code\":\"1\",\"result\":\"服务器异常!\"}");
                        }else if (isNetworkProblem(error)) {
                        	getOnTasksListener().OnGetDataListener(postId, POST_ERROR, "{\"code\":\"1\",\"result\":\"网络异常!\"}");
                        }else{
                        	getOnTasksListener().OnGetDataListener(postId, POST_ERROR, "{\"code\":\"1\",\"result\":\"网络连接失败!\"}");
                        }
                    }
                }, map);
        // 10000 ms timeout, 0 retries, backoff 1.5, so a slow server yields one TimeoutError after
        // about ten seconds.
        mNormalPostRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.5F));  
        mQueue.add(mNormalPostRequest);
    }
	
	public void setOnTasksListener(OnTasksListener onTasksListener) {
		this.onTasksListener = onTasksListener;
	}
	
	/**
	 * Multipart upload; every Volley error, whatever its type, is reported as POST_ERROR with
	 * plain text rather than JSON.
	 */
	public void post(List fileParts,Context context,final int postId,String url,Map parms){
		
		RequestQueue mQueue = getRequestQueue(context);

		MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	getOnTasksListener().OnGetDataListener(postId, POST_ERROR, "网络连接失败!");
            }
        }, new Response.Listener<String>() {
        	
            @Override
            public void onResponse(String response) {
            	LogUtil.Log("response -> "+response.toString());
                try{
                    // The listener gets the server's code and the raw reply for any code; a reply
                    // that is not JSON or lacks "code" reports "-1".
                    JSONObject j = new JSONObject (response);
                    //判断返回码
            		if("0".equals(j.getString("code"))){
            			getOnTasksListener().OnGetDataListener(postId, j.getString("code"), response.toString());
    				}else{
    					getOnTasksListener().OnGetDataListener(postId, j.getString("code"), response.toString());
    				}
                }catch(JSONException e){
                	getOnTasksListener().OnGetDataListener(postId, "-1", "解析失败!");
                }
            }
        }, fileParts, parms);
		
		// Uploads get a 20000 ms timeout with no retry.
		multipartRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.5F)); 
		mQueue.add(multipartRequest);
	}
}
