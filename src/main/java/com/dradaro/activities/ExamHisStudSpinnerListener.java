/*
 * Spinner handler that re-sorts the student list when a sort option is picked. It reads the chosen
 * key, shows it, sorts the shared list in place with ExamHisStudScoreComparator and tells the
 * adapter to redraw.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.AdapterView;

import com.dradaro.model.KeyValuePair;

import java.util.Collections;

final class ExamHisStudSpinnerListener implements AdapterView.OnItemSelectedListener {

    final TeacherExamHisStudActivity activity;

    ExamHisStudSpinnerListener( TeacherExamHisStudActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
        // The spinner position indexes sortItems, so both must list the options in the same order.
        final String key = ( ( KeyValuePair ) this.activity.sortItems.get( position ) ).getKey();
        this.activity.sortTextView.setText( key );
        Collections.sort( this.activity.studItems, new ExamHisStudScoreComparator( this, key ) );
        // Needed because the sort changes the list behind the adapter without telling it.
        this.activity.studAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves the current order as it is.
     */
    @Override
    public final void onNothingSelected( AdapterView<?> parent ) {
    }

}
