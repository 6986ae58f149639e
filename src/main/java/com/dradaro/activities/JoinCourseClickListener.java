/*
 * Handles the join button on a class row. It reads the class chosen for that row, copies its id,
 * name and URL into the shared current course, then posts either a join request or an order
 * request. The two requests carry request codes 1024 and 1025 so their replies can be told apart.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.dradaro.adapter.ClassListAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.TransferProgress;
import com.dradaro.model.TreeNode;
import com.dradaro.net.HttpRequester;

final class JoinCourseClickListener implements View.OnClickListener {

    final CourseClassListActivity activity;

    JoinCourseClickListener(CourseClassListActivity courseclasslistactivity) {
        activity = courseclasslistactivity;
    }

    public final void onClick(View view) {
        this.activity.selectedItem = (ClassListAdapter.ClassTag) view.getTag();
        // The tag's position indexes the adapter directly, so it must be the row's adapter
        // position, not a list position that includes headers.
        TreeNode treenode = (TreeNode) this.activity.adapter.getItem(this.activity.selectedItem.position);
        TransferProgress transferprogress = treenode.getParent();
        // No class has been picked on this row: a short toast is shown, and neither the current
        // course nor the server is touched.
        if (transferprogress == null) {
            Toast.makeText(this.activity, "\u6570\u636E\u9519\u8BEF", Toast.LENGTH_SHORT).show();
        } else {
            AppState.currentCourse.setClassId(transferprogress.getBytes());
            AppState.currentCourse.setClassName(transferprogress.getFileName());
            AppState.currentCourse.setClassUrl(treenode.getUrl());
            // When isExpanded() is false, the current course is still updated but no request is
            // sent.
            if (treenode.isExpanded()) {
                // A rate of exactly 0.0 takes the free join path with an empty invite code. Any
                // other rate is kept as activity.fee and a course order is saved instead, without
                // the invite code field.
                if (transferprogress.getRate() == 0.0F) {
                    HttpRequester httprequester = new HttpRequester(this.activity);
                    List list = new ArrayList();
                    list.add(new BasicNameValuePair("userId", AppState.userId));
                    // Ids are sent as decimal strings, so a course id of 12 goes out as "12".
                    list.add(new BasicNameValuePair("courseId", (new StringBuilder()).append(AppState.currentCourse.getCourseId()).toString()));
                    list.add(new BasicNameValuePair("invitedCode", ""));
                    list.add(new BasicNameValuePair("classId", (new StringBuilder()).append(AppState.currentCourse.getClassId()).toString()));
                    httprequester.postForm("http://app.classroom.example:8090/classweb/cs/joinclass", list, 1024);
                } else {
                    HttpRequester httprequester1 = new HttpRequester(this.activity);
                    this.activity.fee = transferprogress.getRate();
                    List list1 = new ArrayList();
                    list1.add(new BasicNameValuePair("userId", AppState.userId));
                    list1.add(new BasicNameValuePair("courseId", (new StringBuilder()).append(AppState.currentCourse.getCourseId()).toString()));
                    list1.add(new BasicNameValuePair("classId", (new StringBuilder()).append(AppState.currentCourse.getClassId()).toString()));
                    httprequester1.postForm("http://app.classroom.example:8090/classweb/cs/savecourseorder", list1, 1025);
                    return;
                }
            }
        }
    }
}
