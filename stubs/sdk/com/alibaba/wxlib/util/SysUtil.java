// Stand-in for the IM SDK's utility com.alibaba.wxlib.util.SysUtil. The stand-in runs no
// separate IM (TCMS) process and keeps the application through YWAPI.init.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {

    public static void setApplication(Application application) {
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}
