/*
 * Singleton that tracks open activities, holds the synchronized list of ids awaiting resubmission,
 * and configures the Universal Image Loader. The instance is created on the first getInstance call
 * rather than by Android, so it borrows WKApplication's context, which must already be set by
 * then. addActivity registers activities, and they are finished together either to exit the
 * process or to log out.
 */
package com.dradaro.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.dradaro.config.AppState;
import com.dradaro.wankechat.helper.LoginSampleHelper;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplicationManager extends Application {
    
    /**
     * 单例模式中获取唯一的MyApplication实例
     */
    private static MyApplicationManager instance;
    
    /**
     * Creates the instance lazily through the private constructor; it is not the one Android
     * built, so it is attached to the application context and its onCreate is run here.
     */
    public static MyApplicationManager getInstance() {
        if (instance == null) {
          instance = new MyApplicationManager(); 
          // Attaching the context lets getApplicationContext work inside onCreate for this
          // hand-built instance.
          instance.attachBaseContext(WKApplication.getContext());
          instance.onCreate();
        }
        return instance;
    }

    /** 单例模式，保证是同一个 Application 实例 */
    private MyApplicationManager() {
    	
    }
    
    /** 添加到容器中 */
    private List activities = new LinkedList();
    /** 失败录入的id */
    public List pendingIds = Collections.synchronizedList(new LinkedList());
    
    public final void addActivity(Activity activity) {
    	this.activities.add(activity);
    }
    
    public final void addPendingId(Integer id) {
    	try {
			// Adds go through the synchronized wrapper. CheckFileService locks this same list
			// object while iterating it.
			pendingIds.add(id);
		} catch (Exception e) {}
    }
    
    // 遍历所有Activity并finish
    public final void finishAllAndExit() {
    	for (Iterator it = this.activities.iterator(); it.hasNext();) {
    		Activity activity = (Activity) it.next();
    		activity.finish();
    	}
    	
    	// 退出程序
    	System.exit(0);
    }
    
    public final void finishAllAndLogout() {
    	// Unlike finishAllAndExit, this also empties the list, so later finishes do not touch
    	// stale activities, and then calls the helper's logout.
    	for (Iterator it = this.activities.iterator(); it.hasNext();) {
    		Activity activity = (Activity) it.next();
    		activity.finish();
    	}
    	this.activities.clear();
    	LoginSampleHelper.getInstance().loginOut_Sample();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        // 配置图片加载及显示选项
        Context context = getApplicationContext();
        // LIFO makes the most recently requested images load first.
        final QueueProcessingType priority = QueueProcessingType.LIFO;
        // 图片的缓存地址
        File cacheFile = new File(AppState.imageDir);        	
        
        // Keeps up to 2 MB of weakly held bitmaps in memory, each at most 480x800, with 3 loader
        // threads. Disk files are named by the MD5 of the image URI and stored in the image
        // directory that CheckFileRunnable prunes of files older than 30 days.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .memoryCacheExtraOptions(480, 800)
        .threadPoolSize(3)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .memoryCache(new WeakMemoryCache())
        .memoryCacheSize(2 * 1024 * 1024)
        .discCacheSize(50 * 1024 * 1024).tasksProcessingOrder(priority)
		.discCache(new UnlimitedDiscCache(cacheFile))
        .imageDownloader(new BaseImageDownloader(context))
        .writeDebugLogs().build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

}
