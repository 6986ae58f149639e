package com.dradaro.adapter;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;
import com.dradaro.views.InputDialog;

final class RenameTeamCallback implements InputDialog.InputResultListener {
	final RenameTeamListener outer;

	RenameTeamCallback(RenameTeamListener paramRenameTeamListener) {
		this.outer = paramRenameTeamListener;
	}

	@Override
	public final void onInputResult(boolean paramBoolean, String paramString) {
		// False means the dialog was cancelled; nothing is changed or sent.
		if (paramBoolean) {
			// The local alias is updated before the post and regardless of its result.
			this.outer.adapter.myTeam.setSubtitle(paramString);
			HttpRequester localHttpRequester = new HttpRequester(this.outer.adapter.context);
			ArrayList localArrayList = new ArrayList();
			localArrayList.add(new BasicNameValuePair("teamId", this.outer.adapter.myTeam.getIndex() + ""));
			// saveteam receives the whole team record (name, alias and member limit), not only the
			// alias, so every field sent must be current.
			localArrayList.add(new BasicNameValuePair("classId", AppState.mainConfig.getClassId() + ""));
			localArrayList.add(new BasicNameValuePair("teamName", this.outer.adapter.myTeam.getTitle()));
			localArrayList.add(new BasicNameValuePair("teamAlias", this.outer.adapter.myTeam.getSubtitle()));
			localArrayList.add(new BasicNameValuePair("memberLimit", this.outer.adapter.myTeam.getTotal() + ""));
			localHttpRequester.postForm("http://app.classroom.example:8090/classroomwb/ci/saveteam",localArrayList, 8017);
		}
	}
}
