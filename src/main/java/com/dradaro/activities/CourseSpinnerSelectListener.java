/*
 * Reacts to a class chosen in a row's spinner. While the adapter is not showing, it either records
 * the class on that row and in the shared current course or clears the row's class, then shows and
 * redraws the adapter.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.AdapterView;

import com.dradaro.config.AppState;
import com.dradaro.model.TransferProgress;
import com.dradaro.model.TreeNode;

final class CourseSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    final CourseClassListActivity activity;

    CourseSpinnerSelectListener(CourseClassListActivity courseclasslistactivity) {
        activity = courseclasslistactivity;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        TransferProgress transferprogress = (TransferProgress) adapterview.getItemAtPosition(i);
        // When adapter.isShowing() is already true, the selection is ignored entirely.
        if (!this.activity.adapter.isShowing()) {
            // A getBytes() of 0 is treated as no class: the selected position becomes -1 and the
            // row's parent is cleared.
            if (transferprogress.getBytes() != 0) {
                AppState.currentCourse.setClassId(transferprogress.getBytes());
                ((TreeNode) this.activity.adapter.getItem((int) l)).setParent(transferprogress);
                // The row id l, not the position i, picks which adapter row is updated and
                // selected.
                this.activity.adapter.setSelectedPosition((int) l);
                this.activity.adapter.show();
                this.activity.adapter.notifyDataSetChanged();
                ((TreeNode) this.activity.adapter.getItem((int) l)).setParent(transferprogress);
            } else {
                this.activity.adapter.setSelectedPosition(-1);
                this.activity.adapter.show();
                this.activity.adapter.notifyDataSetChanged();
                ((TreeNode) this.activity.adapter.getItem((int) l)).setParent((TransferProgress) null);
            }
        }
    }

    public final void onNothingSelected(AdapterView adapterview) {
    }
}
