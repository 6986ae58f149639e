// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. No payment can be made here:
// pay() answers in the SDK's result-string form with status 6001 (cancelled by the user),
// unless a test has set the next answer with setNextResult; nothing else can change it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next pay() call, once. */
    public static synchronized void setNextResult(String resultStatus, String result) {
        nextResult = "resultStatus={" + resultStatus + "};memo={};result={" + result + "}";
    }

    /**
     * Ignores orderInfo; Alipay's pay() blocks while its payment screen is shown.
     */
    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                String answer = nextResult;
                nextResult = null;
                return answer;
            }
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
