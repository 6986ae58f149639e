/*
 * Linear searches over the shared AppState.chosenAnswers collection, casting each element to
 * SegmentedRange: findById matches on getStart and findByCode on getEnd. The first match in
 * iteration order is returned, or null when none matches; an element of another type throws
 * ClassCastException.
 */
package com.dradaro.util;

import com.dradaro.config.AppState;
import com.dradaro.model.SegmentedRange;

public final class ItemLookup {
    public static SegmentedRange findById(final int id) {
        for (Object obj : AppState.chosenAnswers) {
            SegmentedRange item = (SegmentedRange) obj;
            if (item.getStart() == id) {
                return item;
            }
        }
        return null;
    }
    
    public static SegmentedRange findByCode(final int code) {
        for (Object obj : AppState.chosenAnswers) {
            SegmentedRange item = (SegmentedRange) obj;
            if (item.getEnd() == code) {
                return item;
            }
        }
        return null;
    }
}
