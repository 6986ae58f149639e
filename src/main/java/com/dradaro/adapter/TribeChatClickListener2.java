package com.dradaro.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;
import com.dradaro.wankechat.helper.LoginSampleHelper;

/**
 * Opens the group chat of the row's course while AppState.imLoggedIn (IM login worked) is true;
 * otherwise it shows a toast saying group chat is unavailable.
 */
final class TribeChatClickListener2 implements View.OnClickListener {

	final ChatListHolder adapter;
	private final ProductInfo product;

	TribeChatClickListener2(ChatListHolder adapter, ProductInfo product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public final void onClick(View view) {
		if (AppState.imLoggedIn) {
			// The IM kit is asked for an intent only after AppState.imLoggedIn shows the IM login
			// worked. The intent opens the row's tribe.
			Intent intent = LoginSampleHelper.getInstance().getIMKit().getTribeChattingActivityIntent(this.product.getTribeId());
			this.adapter.activity.startActivity(intent);
		} else {
			Toast.makeText(this.adapter.activity, "群聊暂不可用", Toast.LENGTH_LONG).show();
		}
	}
}
