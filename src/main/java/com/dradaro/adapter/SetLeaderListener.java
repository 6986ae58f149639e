/*
 * Makes the member currently picked in the team's grid the leader. If nothing is picked, it shows
 * a prompt instead. Otherwise it posts a saveteamleader form with request code 8007 and records
 * the chosen guid in adapter.leaderGuid.
 */
package com.dradaro.adapter;

import android.view.View;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.net.HttpRequester;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class SetLeaderListener implements View.OnClickListener {
	final TeamManageAdapter adapter;
	private final TeamManageAdapter.TeamHolder holder;

	SetLeaderListener(TeamManageAdapter teamAdapter,
			TeamManageAdapter.TeamHolder teamHolder) {
		this.adapter = teamAdapter;
		this.holder = teamHolder;
	}

	public final void onClick(View view) {
		// selectedGuid is empty until MemberClickListener2 records a pick; the toast duration 0 is
		// Toast.LENGTH_SHORT.
		if (CommonUtil.isEmpty(this.holder.memberAdapter.selectedGuid)) {
			Toast.makeText(this.adapter.context, this.adapter.context
					.getResources().getString(R.string.interact_select_member_promt),
					0).show();
		} else {
			HttpRequester requester = new HttpRequester(this.adapter.context);
			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair("teamId",this.adapter.myTeam.getIndex() + ""));
			params.add(new BasicNameValuePair("userGuid",this.holder.memberAdapter.selectedGuid));
			requester.postForm("http://app.classroom.example:8090/classroomwb/ci/saveteamleader",params, 8007);
			// Recorded locally right after the post, before any response arrives.
			this.adapter.leaderGuid = this.holder.memberAdapter.selectedGuid;
		}
	}
}
