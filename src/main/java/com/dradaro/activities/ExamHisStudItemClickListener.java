/*
 * Item click handler that closes the student list and returns the tapped row's position to the
 * caller as a successful result.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ExamHisStudItemClickListener implements AdapterView.OnItemClickListener {

    final TeacherExamHisStudActivity activity;

    ExamHisStudItemClickListener( TeacherExamHisStudActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        final Intent intent = new Intent();
        // flag and isanswer are sent as strings, while currentindex is the int list position.
        intent.putExtra( "flag", "0" );
        intent.putExtra( "isanswer", "1" );
        intent.putExtra( "currentindex", position );
        // The result must be set before finish so the caller receives it.
        this.activity.setResult( Activity.RESULT_OK, intent );
        this.activity.finish();
    }

}
