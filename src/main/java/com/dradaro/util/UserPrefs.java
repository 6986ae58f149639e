/*
 * Reads and writes small values in three private SharedPreferences files: course_read_time holds
 * one string under COURSEREADTIME; user_info holds NAME, PASSWORD, photoFileID and isAutoLogin;
 * push_info holds the ServerSync flag. Each write opens an editor and commits synchronously.
 * getUserInfo returns null only when both the stored name and password are empty, which includes
 * never having saved them.
 */
package com.dradaro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradaro.model.StringTriple;

/**
 * 任务描述： 缓存本地用户信息的工具类
 * 
 */
public final class UserPrefs {
    /**
     * 保存课程阅读时间
     */
    public static void saveCourseReadTime(final Context context, final String courseId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("course_read_time", Context.MODE_PRIVATE).edit();
        // The value passed as courseId is what getCourseReadTime later returns, or "" if nothing
        // was saved.
        editor.putString("COURSEREADTIME", courseId);
        editor.commit();
    }

    /**
     * 获取课程阅读时间
     */
    public static String getCourseReadTime(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("course_read_time",
                Context.MODE_PRIVATE);
        String lastReadId = sharedPreferences.getString("COURSEREADTIME", "");
        return lastReadId;
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(final Context context, final String name, final String pwd, final int photoFileID) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
        editor.putString("NAME", name);
        editor.putString("PASSWORD", pwd);
        // The int is stored as its decimal string (7 becomes "7") and is read back as a string by
        // getUserInfo.
        editor.putString("photoFileID", "" + photoFileID);
        editor.commit();
    }

    /**
     * 保存是否自动登录
     */
    public static void saveAutoLogin(final Context context, final boolean autoLogin) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isAutoLogin", autoLogin);
        editor.commit();
    }

    /**
     * 是否自动登录
     */
    public static boolean isAutoLogin(final Context context) {
        // Defaults to false when never saved.
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isAutoLogin", false);
    }

    /**
     * 获取用户信息
     * 
     * @param context
     * @return StringTriple包裹的用户名、密码和头像ID,返回null表示没有用户信息
     */
    public static StringTriple getUserInfo(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String name = sharedPreferences.getString("NAME", "");
        String pwd = sharedPreferences.getString("PASSWORD", "");
        String photoId = sharedPreferences.getString("photoFileID", "");

        // A saved name with an empty password still returns a triple; absent keys read as "", so
        // photoId may be empty.
        if (CommonUtil.isEmpty(pwd) && CommonUtil.isEmpty(name)) {
            return null;
        } else {
            // first holds the name, second the password and third the photo id.
            StringTriple strPair = new StringTriple();
            strPair.setSecond(pwd);
            strPair.setFirst(name);
            strPair.setThird(photoId);

            return strPair;
        }
    }

    /**
     * 记录已向服务器同步过设备信息
     */
    public static void markServerSynced(final Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("push_info", Context.MODE_PRIVATE).edit();
        // This flag is only ever set to true; nothing in this class clears it.
        editor.putBoolean("ServerSync", true);
        editor.commit();
    }
}
