/*
 * Child-click handler for the course detail expandable list. It takes no action, yet marks every
 * child click as consumed.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.ExpandableListView;

final class MyCourseDetailItemChildClickListener implements ExpandableListView.OnChildClickListener {
	final MyCourseDetailItemActivity activity;

	MyCourseDetailItemChildClickListener(final MyCourseDetailItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(final ExpandableListView parent, final View v, final int groupIndex, final int childIndex, final long id) {
		// Returning true tells ExpandableListView the click was handled.
		return true;
	}
}
