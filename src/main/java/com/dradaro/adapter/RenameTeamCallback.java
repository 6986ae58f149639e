/*
 * Receives the rename dialog's result. On confirm, it stores the new name as myTeam's subtitle and
 * posts a saveteam form with request code 8017. The form carries the team id, the current class
 * id, the title, the new alias and getTotal as the member limit.
 */
package com.dradaro.adapter;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;
import com.dradaro.views.InputDialog;

final class RenameTeamCallback implements InputDialog.InputResultListener {
	final RenameTeamListener outer;

	RenameTeamCallback(RenameTeamListener listener) {
		this.outer = listener;
	}

	@Override
	public final void onInputResult(boolean ok, String newName) {
		if (ok) {
			// The subtitle is set first, so the teamAlias parameter below already carries the new
			// name.
			this.outer.adapter.myTeam.setSubtitle(newName);
			HttpRequester requester = new HttpRequester(this.outer.adapter.context);
			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair("teamId", this.outer.adapter.myTeam.getIndex() + ""));
			params.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId() + ""));
			params.add(new BasicNameValuePair("teamName", this.outer.adapter.myTeam.getTitle()));
			params.add(new BasicNameValuePair("teamAlias", this.outer.adapter.myTeam.getSubtitle()));
			params.add(new BasicNameValuePair("memberLimit", this.outer.adapter.myTeam.getTotal() + ""));
			requester.postForm("http://app.classroom.example:8090/classroomwb/ci/saveteam",params, 8017);
		}
	}
}
