/*
 * Stateless static helpers that compute differences between Dates, format and parse date and
 * duration strings, turn a timestamp string into a relative Chinese phrase such as 刚刚 or N分钟之前,
 * pick a leading character from a Chinese or English name, hash a string to MD5 hex, and strip
 * HTML tags. Each SimpleDateFormat is created inside its method, so no formatter instance is
 * shared between calls or threads. Several methods catch their own exceptions and return a
 * fallback (0, an empty string or null) instead of throwing.
 */
package com.dradaro.util;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共的工具业务类<BR/>
 * 仅处理那些不能归类的共用的业务逻辑思想<BR/>
 * 
 * 
 */
public final class CommonUtil {

    /**
     * 计算两个日期的差
     * 
     * @param end
     *            结束日期
     * @param start
     *            起始日期
     * @return 两个日期相差的整天数
     */
    public static int diffDays(final Date end, final Date start) {
        // Works in whole seconds, then divides by 86400 and truncates toward zero: an end 36 hours
        // after start gives 129600 / 86400 = 1, and an end before start gives a negative count. A
        // null date throws inside the try, so the method returns 0.
        int days = 0;
        long diff = 0;
        try {
            diff = (end.getTime() - start.getTime()) / 1000;
            days = (int) diff / (60 * 60 * 24);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * 计算两个日期的差，返回相差的秒数
     * 
     * @param end
     *            结束日期
     * @param start
     *            起始日期
     * @return 两个日期相差 秒数
     */
    public static int diffSeconds(final Date end, final Date start) {
        // The millisecond remainder is dropped by the division, so a gap of 2999 ms gives 2; a
        // null date is caught and yields 0.
        int days = 0;
        long diff = 0;
        try {
            diff = (end.getTime() - start.getTime()) / 1000;
            days = (int) diff;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * null值转成""空串类型输出<BR/>
     * 
     * @param strValue
     *            控串对象
     * @return "" or strValue
     */
    public static String nullToEmpty(final String strValue) {
        // Also maps the literal text "null", in any letter case, to "", because it delegates to
        // isNullOrEmpty rather than isEmpty.
        return (isNullOrEmpty(strValue)) ? "" : strValue;
    }

    /**
     * 判断输入的字符串是否为空
     * 
     * @param inputStr
     * @return 如果是null、空字符串或"null"，返回true; 否则，返回false
     */
    public static boolean isNullOrEmpty(final String inputStr) {
        // Unlike isEmpty, the string "null" (for example "NULL") counts as empty here;
        // whitespace-only strings do not.
        return (null == inputStr || "".equals(inputStr) || "null".equalsIgnoreCase(inputStr));
    }

    /**
     * 判断输入的字符串是否为null或空字符串
     * 
     * @param inputStr
     * @return 如果是null或空字符串，返回true; 否则，返回false
     */
    public static boolean isEmpty(final String inputStr) {
        return inputStr == null || "".equals(inputStr);
    }

    /**
     * 将日期类型格式化为：yyyy-MM-dd HH:mm:ss<BR/>
     * 
     * @param targetDate
     * @return 如下格式为准：2010-07-09 11:34:52
     */
    public static String formatDateTime(final Date targetDate) {
        // Uses the device's default time zone and locale; a null date throws from format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(targetDate);
    }
    
    /**
     * 将日期类型格式化为：yyyy-MM-dd HH:mm <BR/>
     * 
     * @param targetDate
     * @return 如下格式为准：2010-07-09 11:34
     */
    public static String formatDateMinute(final Date targetDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(targetDate);
    }

    /**
     * 将表示时长的字串转化为时钟格式的字串
     * 
     * @param durationStr
     *            毫秒数，如3280000
     * @return 00:54:40
     */
    public static String formatDuration(final String durationStr) {
        // A non-numeric string throws NumberFormatException, which is not caught.
        Long longDur = new Long(durationStr); // 单位是毫秒
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // Formatting in GMT reads the millisecond count as a clock time since the epoch with no
        // zone offset, so 3280000 gives 00:54:40. HH is the hour of day, so 90000000 (25 hours)
        // wraps to 01:00:00, and sub-second parts are dropped.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(longDur);
    }
    
    /**
     * 将表示时长的字串转化为时钟格式后再解析,
     * 返回表示时间间隔的毫秒数
     * 
     * @param durationStr
     *            毫秒数，如3280000
     * @return 时长的毫秒数，解析失败返回0
     */
    public static int parseDurationMillis(final String durationStr) {
        int millSec = 0;
        Long longDur = new Long(durationStr); // 单位是毫秒
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        try {
            // Round-trips through the HH:mm:ss text, so the result is the input truncated to whole
            // seconds and taken modulo 24 hours: 3280500 formats as 00:54:40 and parses back to
            // 3280000.
            millSec = (int) sdf.parse(sdf.format(longDur)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millSec;
    }

    /**
     * 计算时间间隔，返回相应的多久之前<BR/>
     * 
     * @param writeTime
     *            YYYY-MM-dd HH:mm:ss格式的时间
     * @return 多久之前,如刚刚,3分钟之前
     */
    public static String timeAgo(final String writeTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String timeDelta = "";
        try {
            Date wDate = sdf.parse(writeTime);
            // Seconds since writeTime. The branches below pick the first threshold it falls under,
            // divide by that unit and truncate: 12000 s is under 86400, so it gives 12000 / 3600 =
            // 3 hours. A writeTime in the future gives a negative diff and lands in the first
            // branch.
            long diff = (curDate.getTime() - wDate.getTime()) / 1000;
            if (diff < 60) {
                timeDelta = "刚刚";
            } else if (diff < 60 * 60) {
                timeDelta = (diff / (60)) + "分钟之前";
            } else if (diff < 60 * 60 * 24) {
                timeDelta = (diff / (60 * 60)) + "小时之前";
            } else if (diff < 60 * 60 * 24 * 7) {
                timeDelta = (diff / (60 * 60 * 24)) + "天前";
            } else if (diff < 60 * 60 * 24 * 30) {
                // Weeks cover 7 to 29 days, and months use 30-day units, so 29 days gives 4 weeks
                // and 45 days gives 1 month.
                timeDelta = (diff / (60 * 60 * 24 * 7)) + "个星期之前";
            } else if (diff < 60 * 60 * 24 * 365) {
                timeDelta = (diff / (60 * 60 * 24 * 30)) + "个月前";
            } else {
                timeDelta = (diff / (60 * 60 * 24 * 365)) + "年前";
            }
        } catch (ParseException e) {
            // An unparsable writeTime leaves the result as the empty string.
            e.printStackTrace();
        }
        return timeDelta;
    }

    /**
     * 
     * @param dateStr
     *            格式为yyyy-MM-dd HH:mm:ss 的日期字串，其后的 .0 可有可无
     * @return 根据日期字串生成的日期对象
     */
    public static Date parseDateTime(final String dateStr) {
        Date curDate = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // parse reads from the start and ignores trailing text, so a trailing ".0" after the
            // seconds is accepted. Any failure, including null input, is swallowed and leaves the
            // null result.
            curDate = sdf.parse(dateStr);
        } catch (Exception e) {

        }
        return curDate;

    }

    /**
     * 将映射成文本串 首先提取中文名首字<br/>
     * 
     * @param cnName
     *            中文名字
     * @param enName
     *            英文名字
     * @return String 提取后的字母
     */
    public static String firstLetterOf(final String cnName, final String enName) {
        String first = "";
        // Takes the first character of cnName unless it is a single ASCII digit; the length >= 2
        // and length == 1 branches apply the same test. For ("9ab", "Tom") the digit is skipped
        // and the code falls through to enName, giving "T".
        if (cnName != null && cnName != "" && cnName.length() >= 2) {
            if (!cnName.substring(0, 1).matches("^\\d$")) {
                first = cnName.substring(0, 1);
            }
        } else if (cnName != null && cnName != "" && cnName.length() == 1 && !cnName.matches("^\\d$")) {
            first = cnName.substring(0, 1);
        }

        // Falls back to enName with the same rule only when cnName produced nothing; if both fail,
        // the result is empty.
        if (first == null || first == "") {
            if (enName != null && enName != "" && enName.length() >= 2) {
                if (!enName.substring(0, 1).matches("^\\d$")) {
                    first = enName.substring(0, 1);
                }
            } else if (enName != null && enName != "" && enName.length() == 1 && !enName.matches("^\\d$")) {
                first = enName.substring(0, 1);
            }
        }

        return first;
    }

    /**
     * 对字符串进行MD5加密
     * 
     * @param targetStr
     *            加密前的字符串
     * @return 加密后的字符串 hash_string
     */
    public static String md5(final String targetStr) {
        StringBuffer buffer = new StringBuffer("");
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. A null targetStr throws here, and the
            // empty string is returned.
            md.update(targetStr.getBytes());
            byte b[] = md.digest();

            int i;

            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so negatives are shifted into 0..255, and values below 16 get
                // a leading zero to keep two hex digits per byte: -1 becomes "ff" and 10 becomes
                // "0a", giving 32 characters in all.
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * 将html源码进行过滤，过滤为纯文本,除去所有的html标记
     * 
     * @param inputTxt
     *            含有html标记的源码
     * @return 过滤后的纯文本串
     */
    @SuppressWarnings("unused") public static String stripHtml(final String inputTxt) {
        // Script and style blocks are removed with their contents before generic tags, since
        // stripping tags first would leave their code text behind; the lazy *? stops each match at
        // the nearest closing tag.
        String scriptStr = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
        String styleStr = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
        String htmlStr = "<[^>]+>"; // 定义HTML标签的正则表达式                   
                                                        
        // 将目标串中的所有script,style和HTML标签去掉
        Pattern pScript = Pattern.compile(scriptStr, Pattern.CASE_INSENSITIVE);
        Matcher mScript = pScript.matcher(inputTxt);
        String str = mScript.replaceAll("");

        Pattern pStyle = Pattern.compile(styleStr, Pattern.CASE_INSENSITIVE);
        Matcher mStyle = pStyle.matcher(str);

        str = mStyle.replaceAll("");

        Pattern pHtml = Pattern.compile(htmlStr, Pattern.CASE_INSENSITIVE);
        Matcher mHtml = pHtml.matcher(str);
        str = mHtml.replaceAll("");
        // Only leading and trailing whitespace is trimmed; inner whitespace and character entities
        // stay as they were.
        str = str.trim();
        return str;
    }

    /**
     * Returns the current time in the default zone, with 年, 月 and 日 as literal separators and no
     * seconds.
     */
    public static String currentDateTime() {
        Date curDate = new Date();
        // 日期格式化对象
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        return df.format(curDate);

    }

}
