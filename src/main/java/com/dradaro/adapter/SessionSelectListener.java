package com.dradaro.adapter;

import android.view.View;

import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;

/**
 * Enters the classroom interaction of the row's class: it becomes AppState.currentCourse, then the
 * home screen enters the class.
 */
final class SessionSelectListener implements View.OnClickListener {

	final ChatListHolder adapter;
	private final ProductInfo product;

	SessionSelectListener(ChatListHolder adapter, ProductInfo product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public final void onClick(View view) {
		// Set this before enterClass, which takes no argument, so it acts on this row's class.
		AppState.currentCourse = this.product;
		this.adapter.activity.enterClass();
	}
}
