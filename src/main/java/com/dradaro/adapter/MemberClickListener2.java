/*
 * Handles a tap on a member photo. It selects that member unless the member is already selected or
 * is the current user (avatar equal to AppState.userId). It then stores the avatar value as
 * selectedGuid and redraws the grid so the highlight moves.
 */
package com.dradaro.adapter;

import android.view.View;

import com.dradaro.config.AppState;
import com.dradaro.model.UserProfile;

final class MemberClickListener2 implements View.OnClickListener {
	final MemberAdapter adapter;
	private final int position;

	MemberClickListener2(MemberAdapter memberAdapter, int pos) {
		this.adapter = memberAdapter;
		this.position = pos;
	}

	public final void onClick(View view) {
		if ((this.position != this.adapter.selectedPosition)
				&& (!((UserProfile) this.adapter.members.get(this.position)).getAvatar()
						.equals(AppState.userId))) {
			this.adapter.selectedPosition = this.position;
			this.adapter.selectedGuid = ((UserProfile) this.adapter.members
					.get(this.position)).getAvatar();
			this.adapter.notifyDataSetChanged();
		}
	}
}
