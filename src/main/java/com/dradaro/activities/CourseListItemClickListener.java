/*
 * Marks a tapped list row as the adapter's selected position and redraws the list.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class CourseListItemClickListener implements AdapterView.OnItemClickListener {

    final CourseClassListActivity activity;

    CourseListItemClickListener(CourseClassListActivity courseclasslistactivity) {
        activity = courseclasslistactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Header rows count in the click position but not in the adapter, so they are subtracted.
        // With one header, tapping position 3 selects item 2.
        this.activity.adapter.setSelectedPosition(i - ((ListView) adapterview).getHeaderViewsCount());
        this.activity.adapter.notifyDataSetChanged();
    }
}
