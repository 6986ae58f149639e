/*
 * Raw comparator for ExamStudent items, both in ascending order: by name when the sort key is the
 * literal compared below, otherwise by numeric score.
 */
package com.dradaro.activities;

import com.dradaro.model.ExamStudent;
import com.dradaro.util.CommonUtil;

import java.util.Comparator;

final class ExamHisStudScoreComparator implements Comparator {

    final ExamHisStudSpinnerListener parent;
    private final String             sortKey;

    ExamHisStudScoreComparator( ExamHisStudSpinnerListener parent, String sortKey ) {
        this.parent = parent;
        this.sortKey = sortKey;
    }

    @Override
    public final int compare( Object lhs, Object rhs ) {
        // Any element of another type fails here with ClassCastException.
        final ExamStudent l = ( ExamStudent ) lhs;
        // Scores are parsed as Double, so "85.5" against a blank score compares 85.5 with 0.0, and
        // the blank one sorts first.
        final ExamStudent r = ( ExamStudent ) rhs;
        if ( this.sortKey.equals( "姓名" ) ) {
            // String.compareTo orders by character code, not by locale rules.
            return l.getName().compareTo( r.getName() );
        } else {
            // An empty score counts as zero
            return new Double( CommonUtil.isNullOrEmpty( l.getScore() ) ? "0" : l.getScore() )
                .compareTo( new Double( CommonUtil.isNullOrEmpty( r.getScore() ) ? "0" : r.getScore() ) );
        }
    }

}
