package com.dradaro.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.b.a.a.b.a.c;
import com.b.a.b.a.g;
import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.dradaro.config.AppState;
import com.dradaro.wankechat.helper.LoginSampleHelper;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplicationManager extends Application {
    
    /**
     * 单例模式中获取唯一的MyApplication实例
     */
    private static MyApplicationManager instance;
    
    /**
     * Creates the instance lazily through the private constructor, so it is not the one Android
     * built and its onCreate never runs.
     */
    public static MyApplicationManager getInstance() {
        if (instance == null) {
          instance = new MyApplicationManager(); 
        }
        return instance;
    }

    /** 单例模式，保证是同一个 Application 实例 */
    private MyApplicationManager() {
    	
    }
    
    /** 添加到容器中 */
    private List activities = new LinkedList();
    /** 失败录入的id */
    public List pendingIds = new LinkedList();
    
    /**
     * Activities stay referenced until a finish method runs; nothing removes them here.
     */
    public final void addActivity(Activity activity) {
    	this.activities.add(activity);
    }
    
    public final void addPendingId(Integer id) {
    	try {
			// Any exception from add is swallowed, so a failed add is silently dropped.
			pendingIds.add(id);
		} catch (Exception e) {}
    }
    
    // 遍历所有Activity并finish
    public final void finishAllAndExit() {
    	// Finishes every tracked activity before killing the process.
    	for (Iterator it = this.activities.iterator(); it.hasNext();) {
    		Activity activity = (Activity) it.next();
    		activity.finish();
    	}
    	
    	// 退出程序
    	System.exit(0);
    }
    
    /**
     * Finishes every tracked activity, then logs out of chat, without exiting.
     */
    public final void finishAllAndLogout() {
    	for (Iterator it = this.activities.iterator(); it.hasNext();) {
    		Activity activity = (Activity) it.next();
    		activity.finish();
    	}
    	LoginSampleHelper.getInstance().loginOut_Sample();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        // 配置图片加载及显示选项
        Context context = getApplicationContext();
        final g priority = g.b;
        // 图片的缓存地址
        File cacheFile = new File(AppState.imageDir);        	
        
        // Configures the image loader with the cache directory at AppState.imageDir; this must run
        // before any image loading.
        e_2 config = new e_2.a(context)
        .a()
        .b()
        .c()
        .d()
        .a(new com.b.a.a.a.b.c())
        .a(new c())
        .e()
        .f().a(priority)
		.a(new com.b.a.a.a.a.b(cacheFile))
        .a(new com.b.a.b.d.a(context, (byte) 0))
        .g().h();
        // Initialize ImageLoader with configuration.
        d_2.a().a(config);
    }

}
