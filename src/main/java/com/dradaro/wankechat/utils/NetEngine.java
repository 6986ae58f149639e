package com.dradaro.wankechat.utils;

import android.content.Context;

import com.android.volley.a;
import com.android.volley.e;
import com.android.volley.j;
import com.android.volley.l;
import com.android.volley.p;
import com.android.volley.q;
import com.android.volley.t;
import com.android.volley.u;
import com.android.volley.v;
import com.android.volley.toolbox.s;
import com.dradaro.wankechat.listener.OnTasksListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created single instance; the creation check is not synchronised. Only one listener is
 * held, so the most recent setOnTasksListener receives every callback.
 */
public class NetEngine {
	
	private static NetEngine netEngine=null;
	public static String POST_ERROR = "-1";
	OnTasksListener onTasksListener;
	
	public static NetEngine getNetEngine(){
		if(netEngine==null){
			netEngine=new NetEngine();
		}
		return netEngine;
	}
	
	/**
	 * Classifies Volley errors by type so the post error handler can pick a message.
	 */
	static boolean isNetworkProblem(Object error) {
        return (error instanceof j) || (error instanceof l);
    }
	
	static boolean isServerProblem(Object error) {
        return (error instanceof t) || (error instanceof a);
    }
	
	/**
	 * Success reports code "0" with the raw body; failure reports "-1" with the error message,
	 * which may be null. No retry policy is set here, unlike the post methods.
	 */
	public void get(Context context,final int postId, String url){
        // 新建一个请求，这里我们使用StringRequest，传入请求方式、URL，还有两个回调，一个是成功收到响应的回调，另一个是错误处理的回调
        com.android.volley.toolbox.s request = new s(url, new q.b<String>() {
            @Override
            public void onResponse(String response) {
                if(onTasksListener!=null){
            		onTasksListener.OnGetDataListener(postId, "0", response);
            	}
            	
            }
        }, new q.a() {
            @Override
            public void onErrorResponse(v error) {
            	if(onTasksListener!=null){
            		onTasksListener.OnGetDataListener(postId, "-1", error.getMessage());
            	}
            }
        }, (byte) 0);
        // 将请求加入消息队列
        com.android.volley.toolbox.t.a(context).a(request);
	}
	
	public OnTasksListener getOnTasksListener() {
		return onTasksListener;
	}

	/**
	 * Calls the listener without a null check, so a listener must be set before any response
	 * arrives. The server's own "code" field is passed through on success.
	 */
	public void post(Context context,final int postId,String url,final Map map) {
        p mQueue = com.android.volley.toolbox.t.a(context);
        NormalPostRequest mNormalPostRequest = new NormalPostRequest(url,
                new q.b<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String code = response.getString("code");
                            String jsonstr = response.toString();
                            getOnTasksListener().OnGetDataListener(postId, code, jsonstr);
                            
                            
                        } catch (JSONException e) {
                        	getOnTasksListener().OnGetDataListener(postId, POST_ERROR, "解析失败!");
                        }
                    }
                }, new q.a() {
                    @Override
                    public void onErrorResponse(v error) {

                        // The timeout check comes first so timeouts get their own message rather
                        // than a generic one.
                        if (error instanceof u) {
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
        // A 10000 ms timeout with 0 retries; the 1.5 multiplier matters only when retries happen.
        mNormalPostRequest.setRetryPolicy(new e(10000, 0, 1.5F));  
        mQueue.a(mNormalPostRequest);
    }
	
	public void setOnTasksListener(OnTasksListener onTasksListener) {
		this.onTasksListener = onTasksListener;
	}
	
	/**
	 * Multipart upload with a 20000 ms timeout and no retries.
	 */
	public void post(List fileParts,Context context,final int postId,String url,Map parms){
		
		p mQueue = com.android.volley.toolbox.t.a(context);

		MultipartRequest multipartRequest = new MultipartRequest(url, new q.a() {
            @Override
            public void onErrorResponse(v error) {
            	// Errors without a message are dropped silently; others are reported with code
            	// "0", the same code as success.
            	if(error.getMessage()!=null){
            		getOnTasksListener().OnGetDataListener(postId, "0", "网络连接失败!");
            	}
            }
        }, new q.b<String>() {
        	
            @Override
            public void onResponse(String response) {
            	LogUtil.Log("response -> "+response.toString());
                try{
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
		
		multipartRequest.setRetryPolicy(new e(20000, 0, 1.5F)); 
		mQueue.a(multipartRequest);
	}
}
