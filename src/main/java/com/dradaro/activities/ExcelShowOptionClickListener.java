/*
 * Saves the option tapped for the current excel question into the shared AppState.chosenAnswers
 * list and checks that row in the adapter. When the question's getScore() is 2, taps toggle ids in
 * a list. Otherwise each tap overwrites the single stored id.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.AdapterView;

import com.dradaro.model.Option;
import com.dradaro.model.RankedEntry;
import com.dradaro.model.SegmentedRange;
import com.dradaro.util.ItemLookup;
import com.dradaro.config.AppState;

import java.util.ArrayList;
import java.util.List;

final class ExcelShowOptionClickListener implements AdapterView.OnItemClickListener {
    final ExcelShowActivity activity;

    ExcelShowOptionClickListener(ExcelShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Rows with a negative id are ignored, as a ListView reports for header and footer rows.
        // position - 1 makes row 1 option 0.
        if (id >= 0) {
            RankedEntry test = (RankedEntry) activity.questions
                    .get(activity.currentIndex);
            int optionValue = ((Option) test.getItems().get(position - 1))
                    .getId();
            int type = test.getScore();
            Integer tid = test.getPosition();
            SegmentedRange video = ItemLookup
                    .findById(activity.currentIndex);
            // No stored record for this index yet, so a one-id record is appended to the shared
            // list.
            if (video == null) {
                List<String> values = new ArrayList();
                values.add(new StringBuilder(String.valueOf(optionValue))
                        .toString());
                video = new SegmentedRange(activity.currentIndex, tid,
                        values);
                AppState.chosenAnswers.add(video);
            } else if (type == 2) {
                List<String> values1 = video.getEntries();
                if (values1 == null) {
                    values1 = new ArrayList();
                    values1.add(new StringBuilder(String
                            .valueOf(optionValue)).toString());
                    video = new SegmentedRange(activity.currentIndex,
                            tid, values1);
                    AppState.chosenAnswers.add(video);
                } else if (values1.contains(new StringBuilder(
                        String.valueOf(optionValue)).toString())) {
                    // Example: ["1","5"] with option 5 tapped gives ["1"]; tapping 8 instead gives
                    // ["1","5","8"].
                    values1.remove(new StringBuilder(String
                            .valueOf(optionValue)).toString());
                } else {
                    values1.remove("-1"); // the unanswered question's "-1" placeholder goes
                    values1.add(new StringBuilder(String
                            .valueOf(optionValue)).toString());
                }
            } else {
                // Single-answer case: ["1"] is overwritten with ["8"] when option 8 is tapped.
                List<String> values2 = new ArrayList();
                values2.add(new StringBuilder(String.valueOf(optionValue))
                        .toString());
                video.setEntries(values2);
            }
            activity.answerAdapter.setCheckedPosition(position - 1);
        }
    }
}
