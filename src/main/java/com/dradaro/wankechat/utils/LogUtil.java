package com.dradaro.wankechat.utils;

import android.util.Log;

public class LogUtil {
	
	private static boolean debug=true;
	
    /**
     * Messages are written only while the debug flag is true, always under the "dradaro" tag.
     */
    public static void Log(String message) {
    	if(debug){
        	Log.i("dradaro", message);
    	}
    }

}
