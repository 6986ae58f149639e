package com.dradaro.adapter;

import android.view.View;

import com.dradaro.activities.IndexMainActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;

/**
 * Opens the row's course: it becomes AppState.currentCourse, then the home screen checks whether the
 * user has joined it.
 */
final class IndexOpenListener implements View.OnClickListener {

	final ChatListHolder adapter;
	private final ProductInfo product;

	IndexOpenListener(ChatListHolder adapter, ProductInfo product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public final void onClick(View view) {
		// Set this first: checkCourse takes no argument, so the course must already be in
		// AppState.
		AppState.currentCourse = this.product;
		IndexMainActivity.checkCourse();
	}
}
