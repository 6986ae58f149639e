/*
 * Handles a pick in the school dropdown: it shows the school name, stores its id and requests the
 * colleges for that school.
 */
package com.dradaro.activities;

import com.dradaro.adapter.SpinnerAdapter;
import com.dradaro.model.KeyValuePair;

final class CourseJoinSelectListener implements SpinnerAdapter.OnSelectListener {

    final CourseJoinActivity activity;

    CourseJoinSelectListener(CourseJoinActivity coursejoinactivity) {
        activity = coursejoinactivity;
    }

    public final void onSelect(int i) {
        KeyValuePair keyvaluepair = (KeyValuePair) activity.schoolOptions.get(i);
        // The key is parsed as an integer, so a key like "007" is stored and sent as "7". A
        // non-numeric key throws before anything changes.
        int j = Integer.valueOf(keyvaluepair.getKey());
        activity.schoolTextView.setText(keyvaluepair.getValue());
        activity.schoolId = (new StringBuilder()).append(j).toString();
        CourseJoinActivity.requestColleges(activity, (new StringBuilder()).append(j).toString());
    }
}
