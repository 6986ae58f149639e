/*
 * Click handler that gathers every checked lesson across all course groups into the shared
 * AppState list, numbering them in order, and then opens step two.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

import com.dradaro.config.AppState;
import com.dradaro.model.BoxMetrics;
import com.dradaro.model.ExpandableGroup;

import java.util.Iterator;
import java.util.List;

final class TeacherExamStep1NextListener implements View.OnClickListener {

    final TeacherExamStep1Activity activity;

    TeacherExamStep1NextListener( TeacherExamStep1Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        // Cleared first, so going back and pressing next again does not add the same lessons
        // twice.
        AppState.selectedExamLessons.clear();

        // Number the selected entries in order and queue them for the next step
        final Iterator iterator = activity.courseAdapter.getGroups().iterator();
        // The counter runs across groups: with two picks in the first group and one in the second,
        // they get 1, 2 and 3.
        int ct = 1;
        while ( iterator.hasNext() ) {
            for ( final BoxMetrics b : ( List<BoxMetrics> ) ( ( ExpandableGroup ) iterator.next() ).getEntries() ) {
                if ( b.isSelected() ) {
                    // The running number is stored through setWidth, and each picked entry's page
                    // count is reset to zero.
                    b.setWidth( Integer.valueOf( ct ) );
                    b.setPageCount( 0 );
                    AppState.selectedExamLessons.add( b );
                    ct++;
                }
            }
        }

        final Intent intent = new Intent( TeacherExamStep1Activity.context, TeacherExamStep2Activity.class );
        activity.startActivity( intent );
    }

}
