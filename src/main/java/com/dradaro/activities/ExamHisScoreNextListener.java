/*
 * Click handler that opens the student list for the current exam, passing the page id, exam time
 * and exam duration as extras.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class ExamHisScoreNextListener implements View.OnClickListener {

    final TeacherExamHisScoreActivity activity;

    ExamHisScoreNextListener( TeacherExamHisScoreActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        final Intent intent = new Intent( this.activity.context, TeacherExamHisStudActivity.class );
        // Key names are used exactly as written, including pagerid for the page id.
        intent.putExtra( "pagerid", this.activity.pageId );
        intent.putExtra( "examTime", this.activity.examTime );
        intent.putExtra( "examDura", this.activity.examDuration );
        this.activity.startActivity( intent );
    }

}
