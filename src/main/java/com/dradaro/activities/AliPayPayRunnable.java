/*
 * Runs an Alipay payment for the given order string and hands the result string back to
 * AliPayActivity's handler as a message with what = 1.
 */
package com.dradaro.activities;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Inner class used by AliPayActivity.
 */
final class AliPayPayRunnable implements Runnable
{
	final AliPayActivity activity;
	
	private final String orderInfo;

	AliPayPayRunnable( AliPayActivity activity, 
			String orderInfo )
	{
		super();
		
		this.activity  = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run( )
	{
		// 构造PayTask 对象
		PayTask aliPay = new PayTask( this.activity );
		// 调用支付接口，获取支付结果
		
		String result = aliPay.pay( this.orderInfo, true );

		// pay returns its result directly, so the string is passed back through the activity's
		// handler rather than handled on this thread.
		Message msg = new Message( );
		msg.what = 1;
		msg.obj = result;
		this.activity.handler.sendMessage( msg );
	}

}

/* vim :set ts=4 tw=4 tws=4 */
