package com.dradaro.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradaro.alipay.PayResult;
import com.dradaro.alipay.SignVerifier;

/**
 * Handles the Alipay payment result, where message 1 is the pay result string and message 2 is a
 * check result to show.
 */
final class PayResultHandler extends Handler{

	final AliPayActivity activity;
	

	PayResultHandler(AliPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			PayResult payResult = new PayResult((String) msg.obj);

			// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
			String resultInfo = payResult.getResultInfo();

			String resultStatus = payResult.getResultStatus();
			
			boolean checkSign = SignVerifier.verify(resultInfo, payResult.getSign(),
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB",
					payResult.getSignType());
			
			// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
			{
				// "9000" with a valid signature is success and the only status that goes on to confirm
				// the trade with the server. "8000" means the result is still pending; anything else,
				// an unpaid or cancelled payment among them, shows that the payment failed.
				if (checkSign && TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(activity, "支付成功",
							Toast.LENGTH_SHORT).show();
					
					activity.confirmPayStatus(payResult.getTradeNo());
					
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		}
		case 2: {
			Toast.makeText(activity, "检查结果为：" + msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;
		}
	}
}
