/*
 * Holds process-wide mutable state as public static fields. These cover the signed-in user and
 * team, the currently selected items, counters, four tab indices, raw collections and three cache
 * directory paths. Any class can read and overwrite these fields directly, and nothing here
 * synchronizes access or resets them. Field initializers and the static block run once, in textual
 * order, when the class is loaded. The directory paths are fixed at that point from the storage
 * path.
 */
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

public final class AppState {

	public static String userName;

	public static Boolean showMailHistory = false;

	public static String userId = "";
	public static int teacherId = 0;
	public static int teamId = 0;
	public static boolean isTeamLeader = false;
	public static int teamTotalScore = 0;
	public static int appVersionCode = 48;
	public static ProductInfo currentCourse = null;
	public static UserInfo userInfo = null;
	public static UserProfile2 currentQuestion = null;
	public static MemberProfile currentTopic = null;
	public static ContactInfo currentMail = null;

	public static BookChapter userProfile = null;
	public static TradeRecord interactDraft = null;

	public static ScheduledEvent currentNotice = null;
	public static int deletedMessagePosition = 0;
	public static boolean imLoggedIn = false;
	public static int courseTab = 0;
	public static int discussionTab = 2;
	public static int topicTab = 4;
	public static int messageTab = 6;
	public static int maxItems = 0;
	public static int systemMessageCount = 0;

	public static int siteMailCount = 0;

	/**
	 * Raw, untyped collections: callers decide what goes in them and must cast whatever they read
	 * back.
	 */
	public static HashMap cityCache = new HashMap();
	public static List chosenAnswers = new ArrayList();
	public static List answerResults = new ArrayList();
	public static String imageDir = "";
	public static String videoDir = "";
	public static String fileDir = "";
	public static String reachableInnerServerUrl = "";
	public static List innerServerUrls = new ArrayList();
	public static String outerServerUrl = "";
	public static int deletedExamPosition = 0;
	public static boolean isTeacher = false;
	public static Article teacherCourse = null;
	public static List selectedExamLessons = new ArrayList();
	public static boolean examPaperGenerated = false;
	public static List examQuestions = new ArrayList();

	public static HashMap questionCorrectRates = new HashMap();

	static {
		// The field initializers above have already set these same values, so this block only
		// repeats them. The indices are even numbers spaced two apart: 0, 2, 4, 6.
		courseTab = 0;
		discussionTab = 2;
		topicTab = 4;
		messageTab = 6;

		// Each path is the storage path plus a fixed suffix ending in a slash, so callers can
		// append a file name directly. For example, a storage path of /sdcard gives
		// /sdcard/dradaro/cache/img/.
		imageDir = new StringBuilder(String.valueOf(FileUtil.getStoragePath()))
				.append("/dradaro/cache/img/").toString();
		videoDir = new StringBuilder(String.valueOf(FileUtil.getStoragePath()))
				.append("/dradaro/cache/vedio/").toString();
		fileDir = new StringBuilder(String.valueOf(FileUtil.getStoragePath()))
				.append("/dradaro/cache/file/").toString();
	}

	/**
	 * Declared after the static block, so this list is initialized after the directory paths are
	 * computed.
	 */
	public static List tempList = new ArrayList();

}
