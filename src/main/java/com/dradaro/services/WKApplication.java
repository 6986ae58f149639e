/*
 * Application entry point that stores its application context for static access and starts JPush
 * in every process. It initializes the IM SDK only outside the TCMS service process.
 */
package com.dradaro.services;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;
import cn.jpush.android.api.JPushInterface;
import com.dradaro.wankechat.app.InitHelper;

public class WKApplication extends Application{
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

	@Override
	public void onCreate() {
        Log.d("JPush", "[ExampleApplication] onCreate");
        super.onCreate();
      
      	SysUtil.setApplication(this);
      	// MyApplicationManager.getInstance reads this through getContext, so it has to be set
      	// before that is first called.
      	appContext = this.getApplicationContext();
      	JPushInterface.init(this);
		if(!SysUtil.isTCMSServiceProcess(appContext)) {// 非 im 进程
			InitHelper.initYWSDK(this); // 初始化 im sdk
			YWAPI.init(this,"YOUR_APP_KEY");
		}
    }
}
