package com.dradaro.config;

import com.dradaro.model.Article;
import com.dradaro.model.BookChapter;
import com.dradaro.model.ContactInfo;
import com.dradaro.model.MemberProfile;
import com.dradaro.model.ProductInfo;
import com.dradaro.model.ScheduledEvent;
import com.dradaro.model.TradeRecord;
import com.dradaro.model.UserInfo;
import com.dradaro.model.UserProfile2;
import com.dradaro.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide mutable state shared through static fields; nothing here is synchronized, so
 * writers on different threads must coordinate.
 */
public final class AppState {

	public static String basePath;

	public static Boolean debugEnabled = false;

	public static String userId = "";
	public static int pageIndex = 0;
	public static int pageSize = 0;
	public static boolean loggedIn = false;
	public static int retryCount = 0;
	public static int defaultLimit = 48;
	public static ProductInfo mainConfig = null;
	public static UserInfo userInfo = null;
	public static UserProfile2 userState = null;
	public static MemberProfile orderInfo = null;
	public static ContactInfo deviceInfo = null;

	public static BookChapter loginInfo = null;
	public static TradeRecord netState = null;

	public static ScheduledEvent playState = null;
	public static int selectedIndex = 0;
	public static boolean isRefreshing = false;
	public static int startPosition = 0;
	public static int pageLimit = 2;
	public static int retryLimit = 4;
	public static int timeoutSeconds = 6;
	public static int maxItems = 0;
	public static int minItems = 0;

	public static int columnCount = 0;

	public static HashMap cityCache = new HashMap();
	public static List videoList = new ArrayList();
	public static List fileList = new ArrayList();
	public static String imageDir = "";
	public static String videoDir = "";
	public static String fileDir = "";
	public static String cacheRoot = "";
	public static List history = new ArrayList();
	public static String keyword = "";
	public static int lastSelectedId = 0;
	public static boolean isOffline = false;
	public static Article playlist = null;
	public static List pendingTasks = new ArrayList();
	public static boolean isBusy = false;
	public static List pendingList = new ArrayList();

	public static HashMap resultCache = new HashMap();

	static {
		// These repeat the field initializers above; field initializers and static blocks run in
		// source order, so the values are the same either way.
		startPosition = 0;
		pageLimit = 2;
		retryLimit = 4;
		timeoutSeconds = 6;

		// String.valueOf turns a null storage path into the text "null", so these directories then
		// become relative paths starting with "null".
		imageDir = new StringBuilder(String.valueOf(FileUtil.getStoragePath()))
				.append("/dradaro/cache/img/").toString();
		videoDir = new StringBuilder(String.valueOf(FileUtil.getStoragePath()))
				.append("/dradaro/cache/vedio/").toString();
		fileDir = new StringBuilder(String.valueOf(FileUtil.getStoragePath()))
				.append("/dradaro/cache/file/").toString();
	}

	/**
	 * Initialized after the static block, so code in that block must not use tempList.
	 */
	public static List tempList = new ArrayList();

}
