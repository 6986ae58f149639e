// Stand-in for the IM SDK (com.alibaba.mobileim): time label of a conversation row.
package com.alibaba.mobileim.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IMUtil {

    /** "" for no time, "HH:mm" on the server's day, "MM-dd" in its year, else "yyyy-MM-dd". */
    public static String getFormatTime(long time, long serverTime) {
        if (time <= 0) {
            return "";
        }
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(serverTime));
        if (day.equals(today)) {
            return new SimpleDateFormat("HH:mm").format(new Date(time));
        }
        if (day.substring(0, 4).equals(today.substring(0, 4))) {
            return day.substring(5);
        }
        return day;
    }
}
