/*
 * Builds an Alipay order string from the order code, fee and class name passed in the intent, and
 * hands it to AliPayPayRunnable on a new thread; the pay result is delivered to PayResultHandler.
 * confirmPayStatus then posts the order code, trade number and user id to the server with request
 * code 1026. onResult handles that reply: code 0 marks AppState.currentCourse as joined and shows
 * a dialog that can only be closed by its button, and any other code shows the server's message as
 * a toast.
 */
package com.dradaro.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseActivity;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝付款：由订单号、金额和班级名构造订单，交给支付宝，支付成功后向服务器确认
 */
public class AliPayActivity extends BaseActivity implements HttpRequester.ResultCallback {

    /** 商户PID */
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    /** 商户收款账号 */
    private static final String SELLER = "YOUR_ALIPAY_SELLER";

    /** 支付结果交给它 */
    Handler handler = new PayResultHandler(this);

    /**
     * Kept in a field because confirmPayStatus needs it after onCreate has returned.
     */
    private String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ali_pay_activity);

        orderCode = getIntent().getStringExtra("order_code");
        // A missing extra gives 0.0; the float prints with a decimal, so 100 becomes "100.0" both
        // on screen and in total_fee.
        float fee = getIntent().getFloatExtra("fee", 0.0F);
        String className = getIntent().getStringExtra("className");

        ((TextView) findViewById(R.id.alipay_order)).setText("班级：" + className + "\n金额：￥" + fee);

        // Each value is wrapped in double quotes and the pairs are joined with "&"; the class name
        // is used for both subject and body.
        String orderInfo = "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + orderCode + "\""
                + "&subject=\"" + className + "\""
                + "&body=\"" + className + "\""
                + "&total_fee=\"" + fee + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";

        // The pay call runs off the main thread, so onCreate returns at once.
        new Thread(new AliPayPayRunnable(this, orderInfo)).start();
    }

    /**
     * 支付成功后向服务器确认订单
     */
    final void confirmPayStatus(String tradeNo) {
        HttpRequester requester = new HttpRequester(this);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("orderCode", orderCode));
        params.add(new BasicNameValuePair("tradeNo", tradeNo));
        params.add(new BasicNameValuePair("userId", AppState.userId));
        // Request code 1026 routes the reply to the matching case in onResult.
        requester.postForm("http://app.example:8090/webapp/cs/confirmpay", params, 1026);
    }

    @Override
    public final void onResult(String result, int requestCode) {
        switch (requestCode) {
        case 1026:
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("code") == 0) {
                    // The joined flag is only set when a course is selected.
                    if (AppState.currentCourse != null)
                        AppState.currentCourse.setJoined(true);
                    // Not cancelable, so only the positive button's listener can close this
                    // dialog.
                    new AlertDialog.Builder(this)
                            .setMessage(jsonObject.getString("result"))
                            .setCancelable(false)
                            .setPositiveButton("确定", new AliPayDialogClickListener(this))
                            .show();
                } else {
                    Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A malformed reply is only logged, so the user sees neither dialog nor toast.
                e.printStackTrace();
            }
            break;
        }
    }
}
