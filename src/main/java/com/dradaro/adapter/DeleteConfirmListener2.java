/*
 * Runs when the delete dialog is confirmed. It marks the row as the adapter's selected index, then
 * posts a form to the server naming the exam paper, the current course's class and the student's
 * user GUID.
 */
package com.dradaro.adapter;

import android.content.DialogInterface;

import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	final DeleteClickListener clickListener;
	private final int position;
	private final String userGuid;

	DeleteConfirmListener2(DeleteClickListener cl, int pos, String guid) {
		clickListener = cl;
		position = pos;
		userGuid = guid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The position is stored on the adapter before posting, because the request itself carries
		// no row position.
		clickListener.adapter.setSelectedIndex(position);

		// A new HttpRequester is built for each confirmation, bound to the adapter's context.
		HttpRequester requester = new HttpRequester(
				clickListener.adapter.context);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The adapter's integer mode becomes its decimal string, e.g. mode 0 is sent as "0".
		params.add(new BasicNameValuePair("classExamPaperId",
				new StringBuilder().append(clickListener.adapter.mode).toString()));
		// Throws NullPointerException if AppState.teacherCourse is null.
		params.add(new BasicNameValuePair("classId", AppState.teacherCourse.getClassId()+""));
		params.add(new BasicNameValuePair("userGuid", userGuid));
		requester
				.postForm(
						"http://app.courses.example:8090/coursewb/cs/deletecourseclassexam",
						params, 7012);
	}
}
