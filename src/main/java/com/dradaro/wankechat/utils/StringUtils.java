/*
 * Static helpers for strings, dates and hashes: blank checks, formatting and parsing of dates and
 * millisecond timestamps, MD5 hex digests, HTML stripping, and picking one display character for a
 * user. Every method is stateless and builds its own SimpleDateFormat per call, so there is no
 * shared state and no call order to keep. Most formatters use the device's default time zone; only
 * the two play-time methods pin GMT so a duration in milliseconds reads as a clock-style length.
 * Several methods catch parse errors and return null, zero, empty text or the input instead of
 * throwing.
 */
package com.dradaro.wankechat.utils;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * 是否是空消息用户
	 * @param id
	 * @return
	 */
	public static Boolean IsSysMsgUser(String id)
	{
		// Returns true only for an exact, case-sensitive match against this fixed id; a null id
		// gives false because equals is called on the constant.
		String FixedId = "00000000-0000-0000-0000-000000000000".toLowerCase();
		if(FixedId.equals(id)) return true;
		else 
			return false;
	}
	
	public static Boolean IsSysMsgUserByAliId(String Aliid)
	{
		String FixedId = "00000000-0000-0000-0000-000000000000".toLowerCase();
		
		// Strips the eight-character prefix with getTrueUserId before comparing, so Aliid must be
		// non-null and at least eight characters long or that call throws.
		if(FixedId.equals(getTrueUserId(Aliid))) return true;
		else 
			return false;
	}
	/**
	 * 判断字符串是否是空
	 */
	public static boolean isBlank(String str) {
		return (str == null || "".equals(str));
	}

	public static boolean isBlankUp(String str) {
		// Unlike isBlank, the literal text "null" in any letter case also counts as blank, so
		// "NULL" gives true; a string of spaces is not blank for either method.
		return (str == null || "".equals(str) || "null".equalsIgnoreCase(str));
	}

	/**
	 * 字符串为为空字符
	 * 
	 * @param orgStr
	 * @return
	 */
	public static String getBlank(String orgStr) {
		String rtnStr = orgStr;
		// Maps null, empty and "null" to the empty string so callers can show the value directly;
		// any other input, whitespace included, is returned as given.
		if (!isBlankUp(orgStr)) {
			rtnStr = orgStr;
		} else {
			rtnStr = "";
		}
		return rtnStr;
	}
	/**
	 * 当前时间，格式为 yyyyMMddHHmmss
	 * 
	 * @return
	 */
	public static String getCurrentDateString() {
		// Device-local time to the second with no separators, so the result is always 14 digits.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date dt = new Date();
		String str = formatter.format(dt);
		return str;
	}

	/**
	 * 当前日期的yyyy-MM-dd 00:00:00
	 * 
	 * @return
	 */
	public static String getCurrentDayDate2String() {
		Date nowDate = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String fomatedNow = format.format(nowDate);
		// The time is appended as fixed text rather than formatted, so the result is always
		// midnight of the current local date in yyyy-MM-dd HH:mm:ss form.
		return fomatedNow + " 00:00:00";
	}
	/**
	 * 将日期格式化为 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param dt
	 * @return
	 */
	public static String getDate2String(Date dt) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = formatter.format(dt);
		return str;
	}
	
	/**
	 * 将日期格式化为 yyyy-MM-dd HH:mm
	 * 
	 * @param dt
	 * @return
	 */
	public static String getDate2Str(Date dt) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String str = formatter.format(dt);
		return str;
	}
	/**
	 * 将字符串时间yyyy-MM-dd HH:mm:ss.0格式转为日期，解析失败返回null
	 * 
	 * @param dateStr
	 * @return
	 */
	public static Date getStr2Date(String dateStr) {
		// The trailing ".0" is literal in the pattern, so the input must end with exactly ".0";
		// any other input, null included, is caught and yields null.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (Exception ex) {

		}
		return date;
	}
	/**
	 * m获取两个日期相差的天数
	 */
	public static int getDateDiff(Date dt1, Date dt2) {
		int diffDays = 0;
		try {
			// Subtracts in milliseconds, truncates to whole seconds, then divides by 86400;
			// integer division rounds toward zero, so 47 hours gives 1 and minus 47 hours gives
			// -1. A null date is caught and 0 is returned.
			diffDays = (int) ((dt1.getTime() - dt2.getTime()) / 1000) / (60 * 60 * 24);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return diffDays;
	}

	/**
	 * m获取两个日期相差的秒数
	 */
	public static int getDateDiffBySecond(Date dt1, Date dt2) {
		int diffSeconds = 0;
		try {
			// Positive when dt1 is later; the millisecond part is truncated, so a 1999 ms gap
			// gives 1.
			diffSeconds = (int) ((dt1.getTime() - dt2.getTime()) / 1000);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return diffSeconds;
	}
	/**
	 * 获取指定日期偏移量的日期字符串，格式为：yyyy-MM-dd HH:mm:ss
	 */

	public static String getSpecifiedDayDiff2LongString(Date sourceDate, int dayDiff) {
		Calendar c = Calendar.getInstance();
		c.setTime(sourceDate);
		// Calendar is lenient by default, so a day past the month's end rolls over, e.g. day 30
		// plus 5 in a 31-day month becomes day 4 of the next month; a negative dayDiff rolls back
		// the same way.
		c.set(Calendar.DATE, c.get(Calendar.DATE) + dayDiff);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dayBefore = df.format(c.getTime());
		return dayBefore;
	}

	/**
	 * 解析指定的日期格式
	 * 
	 * @param sourceDate
	 *          源日期
	 * @param dayDiff
	 *          日期偏移量
	 * @return 返回yyyy-MM-dd格式的日期。
	 */
	public static String getSpecifiedDayDiff2ShortString(Date sourceDate, int dayDiff) {
		Calendar c = Calendar.getInstance();
		c.setTime(sourceDate);
		// Same lenient day shift as the long variant; only the output pattern differs, dropping
		// the time of day.
		c.set(Calendar.DATE, c.get(Calendar.DATE) + dayDiff);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String dayBefore = df.format(c.getTime());
		return dayBefore;
	}

	/**
	 * 毫秒时间戳字符串转为日期（精确到秒），解析失败返回null
	 * 
	 * @param dtString
	 * @return
	 */
	public static Date longString2Date(String dtString) {
		// Formatting to text and parsing back drops the milliseconds; a null or non-numeric string
		// throws NumberFormatException from the helper, outside this try.
		String str = longString2LongDateString(dtString);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * 毫秒时间戳字符串转为 yyyy-MM-dd HH:mm:ss 格式
	 * 
	 * @param dtString
	 * @return
	 */
	public static String longString2LongDateString(String dtString) {
		Long  timestamp = new Long(dtString);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 实例化模板对象
		// SimpleDateFormat.format accepts a Number and reads it as epoch milliseconds, rendered in
		// the device's default time zone.
		return sd.format(timestamp);
	}
	/**
	 * 毫秒时间戳字符串转为 yyyy-MM-dd 格式
	 * 
	 * @param dtString
	 * @return
	 */
	public static String longString2DateString(String dtString) {
		Long  timestamp = new Long(dtString);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd"); // 实例化模板对象
		return sd.format(timestamp);
	}
	/**
	 * MD5格式的字符串
	 * 
	 * @param sourceStr
	 * @return
	 */
	public static String Md5(String sourceStr) {
		String resultStr = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on it; a null source is caught and leaves the result empty.
			md5.update(sourceStr.getBytes());
			byte[] arrayOfByte = md5.digest();
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < arrayOfByte.length; i++) {
				// Masking with 0xff maps the signed byte to 0–255, and the zero pad keeps each
				// byte two hex digits, so 0x0A appends "0a" and a successful result is 32
				// characters.
				int val = ((int) arrayOfByte[i]) & 0xff;
				if (val < 16) {
					hexValue.append("0");
				}
				hexValue.append(Integer.toHexString(val));
			}
			resultStr = hexValue.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}
	
	public static  String getUserNameChar(String UserNameChar,String  WkId){
		
		// Returns the first character of UserNameChar unless it is a digit; a leading digit or a
		// null or empty name falls through to test WkId the same way.
		if(UserNameChar!=null && UserNameChar != "" && UserNameChar.length()>=2){
			if(!UserNameChar.substring(0,1).matches("^\\d$")){
				return UserNameChar.substring(0,1);
			}
		}else if(UserNameChar!=null && UserNameChar !="" && UserNameChar.length()==1){
			if(!UserNameChar.matches("^\\d$")){
				return UserNameChar.substring(0,1);
			}
		}
			
		
		// Example: name "7up" with WkId "abc" gives "a"; if both start with a digit the result is
		// empty.
		if(WkId!=null && WkId !="" && WkId.length()>=2){
			if(!WkId.substring(0,1).matches("^\\d$")){
			return WkId.substring(0,1);
			}
		}else if(WkId!=null && WkId !="" && WkId.length()==1){
			if(!WkId.matches("^\\d$")){
				return WkId.substring(0,1);
			}
		}
			
		// 两者都没有可用的非数字开头字符时不显示
		return "";
	}

	/**
	 * 取日期部分并把"-"换成"."，出错时原样返回
	 * @param dtString
	 * @return
	 */
	public static String getMsgTime(String dtString) {
		String str = dtString; 
		
		try{
			// Keeps the text before the first space and turns every hyphen into a dot, so
			// "yyyy-MM-dd HH:mm" becomes "yyyy.MM.dd"; null input throws inside the try and null
			// is returned.
			str=dtString.split(" ")[0].replaceAll("-",".");
		}catch(Exception ex)
		{
			
		}
		return str; 
		
	}
	/**
	 * 获该去掉毫秒数之后的时间值
	 * @param dtString
	 * @return
	 */
	public static String getMsgTime2(String dtString) {
		String str = dtString; 
		
		try{
			// The dot is escaped because split takes a regex; the text before the first dot is
			// kept, so "yyyy-MM-dd HH:mm:ss.0" loses ".0", and input without a dot comes back
			// whole.
			str=dtString.split("\\.")[0];
		}catch(Exception ex)
		{
			
		}
		return str; 
		
	}
	/**
	 * 毫秒时长字符串按 HH:mm:ss（GMT）截取后返回对应的毫秒数，解析失败返回0
	 * 
	 * @param dtString
	 * @return
	 */
	public static int longString2PlaySeconds(String dtString) {
		Long  timestamp = new Long(dtString);
		
		SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss"); // 实例化模板对象
		sd.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		int seocnds = 0;
		try {
			// Formatting in GMT keeps only hours, minutes and seconds, and parsing back in GMT
			// counts from the epoch, so the result is the duration in milliseconds without its
			// sub-second part or whole days, e.g. 3725500 gives 3725000.
			seocnds = (int) sd.parse(sd.format(timestamp)).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return seocnds;
	}

	public static String longString2PlayString(String dtString) {
		 Long  timestamp = new Long(dtString);
			
			SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss"); // 实例化模板对象
			sd.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		    // GMT makes the clock reading equal the duration, so 65000 gives "00:01:05"; only the
		    // time of day is shown, so 24 hours or more wraps around.
		    return sd.format(timestamp);
	}


	public static String delHTMLTag(String htmlStr){  
        String regEx_script="<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式  
        String regEx_style="<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式  
        String regEx_html="<[^>]+>"; // 定义HTML标签的正则表达式  
          
        // Script and style blocks go first, contents included, because the generic tag pass would
        // remove only their tags and leave the code as text; the lazy [\s\S]*? spans line breaks
        // and stops at the first closing tag.
        Pattern p_script=Pattern.compile(regEx_script,Pattern.CASE_INSENSITIVE);  
        Matcher m_script=p_script.matcher(htmlStr);  
        htmlStr=m_script.replaceAll(""); // 过滤script标签  
          
        Pattern p_style=Pattern.compile(regEx_style,Pattern.CASE_INSENSITIVE);  
        Matcher m_style=p_style.matcher(htmlStr);  
        htmlStr=m_style.replaceAll(""); // 过滤style标签  
          
        Pattern p_html=Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE);  
        Matcher m_html=p_html.matcher(htmlStr);  
        htmlStr=m_html.replaceAll(""); // 过滤html标签  
  
        // For example "<p>Hi<script>x()</script></p>" becomes "Hi"; entities such as &amp; are
        // left as they are.
        return htmlStr.trim(); // 返回文本字符串  
    }  
	
	public static String replaceImg(String source,String replace)
	{
		// Only img tags closed with "/>" match; replace is a regex replacement string, so a $ or
		// backslash in it is treated specially.
		String a =source.replaceAll("<img[^>]*/>", replace);  
        return a;  
	}
	
	
	public static String getTrueUserId(String aliId)
	{
		// Drops the first eight characters, so a 44-character id yields its last 36; input shorter
		// than eight characters throws StringIndexOutOfBoundsException.
		return  aliId.substring(8);
	}
}
