/*
 * Click handler for a TeamMemberAdapter row: it reads the row position from the view's tag,
 * toggles selectedIndex between that position and -1, and redraws the list.
 */
package com.dradaro.adapter;

import android.view.View;

final class MemberClickListener implements View.OnClickListener {

	final TeamMemberAdapter adapter;

	MemberClickListener(TeamMemberAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		// The tag is the Integer set in getView; a tag that does not parse as an integer throws
		// NumberFormatException.
		int position = Integer.valueOf("" + view.getTag()).intValue();

		// Tapping the selected member again clears the selection
		if (adapter.selectedIndex == position) {
			adapter.selectedIndex = -1;
		} else {
			adapter.selectedIndex = position;
		}
		adapter.notifyDataSetChanged();
	}
}
