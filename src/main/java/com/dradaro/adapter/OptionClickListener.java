/*
 * Handles a tap on one option. It looks up the question's answer record by index and creates one
 * holding the tapped id if none exists. Otherwise it toggles that id for a type 2 question, or
 * replaces the list with only that id. Finally it tells the option adapter to redraw.
 */
package com.dradaro.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.dradaro.config.AppState;
import com.dradaro.model.Option;
import com.dradaro.model.SegmentedRange;
import com.dradaro.util.ItemLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Records option taps into AppState.chosenAnswers, keyed by the question's position in the list, not
 * by its id.
 */
final class OptionClickListener implements AdapterView.OnItemClickListener {

					private final OptionAdapter optionAdapter;
					private final int questionIndex;
					private final Integer questionId;
					private final Integer questionType;
					final CourseChoiceAdapter owner;

					OptionClickListener(CourseChoiceAdapter owner, OptionAdapter optionAdapter, int index, Integer questionId,
							Integer questionType) {
						this.owner = owner;
						this.optionAdapter = optionAdapter;
						this.questionIndex = index;
						this.questionId = questionId;
						this.questionType = questionType;
					}

					@Override
					public final void onItemClick(AdapterView parent, View view, int position, long id) {
						Integer oid = ((Option) optionAdapter.getItem(position)).getId();
						// Uses the same index key that OptionAdapter uses to look up the checks.
						SegmentedRange segRange = ItemLookup.findById(questionIndex);
						if (segRange == null) {
							List<String> sioptionIds = new ArrayList<String>();
							sioptionIds.add(String.valueOf(oid));
							SegmentedRange sr = new SegmentedRange(questionIndex, questionId, sioptionIds);
							AppState.chosenAnswers.add(sr);
						} else {
							// questionType is unboxed here, so a null type throws.
							if (questionType == 2) {
								List<String> soptionIds = segRange.getEntries();
								// When the found record has a null list, a second record is added
								// to chosenAnswers instead of filling in the found one.
								if (null == soptionIds) {
									soptionIds = new ArrayList<String>();
									soptionIds.add(String.valueOf(oid));
									SegmentedRange sr = new SegmentedRange(questionIndex, questionId, soptionIds);
									AppState.chosenAnswers.add(sr);
								} else {
									// This toggles the id: tapping option 5 once adds "5" and
									// tapping it again removes it.
									if (soptionIds.contains(String.valueOf(oid))) {
										soptionIds.remove(String.valueOf(oid));
									} else {
										soptionIds.add(String.valueOf(oid));
									}
								}
							} else {
								// For single choice, any earlier id is discarded, so the list
								// always holds just the latest tap.
								List<String> soptionIds = new ArrayList<String>();
								soptionIds.add(String.valueOf(oid));
								segRange.setEntries(soptionIds);
							}
						}
						// Only the redraw matters here, since OptionAdapter takes its checks from
						// the record just updated.
						optionAdapter.setCheckedPosition(position);
					}
	
}
