/*
 * Sizes a GridView or ListView to the summed measured height of its rows plus spacing, so it shows
 * every row at once. Each method asks the adapter for fresh item views, measures them
 * unconstrained and writes the total into the view's layout params. Nothing happens when there is
 * no adapter.
 */
package com.dradaro.image2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sets a list or grid view's height to the total height of its items.
 */

public final class ListHeightUtil {
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // calculate the total rows count
        int totalRows = listAdapter.getCount() / gridView.getNumColumns();
        // Rounds up for a partial last row: 7 items in 3 columns gives 2 + 1 = 3 rows.
        if (listAdapter.getCount() % gridView.getNumColumns() != 0) {
            totalRows += 1;
        }

        int totalHeight = 0;
        for (int i = 0; i < totalRows; i++) {
            // Each row contributes the height of the item at adapter position i.
            View listItem = listAdapter.getView(i, null, gridView);
            // Both specs of 0 mean UNSPECIFIED, so each item reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Spacing is added only between rows: 3 rows with 10px spacing add 20px. The max keeps an
        // empty adapter from adding a negative amount.
        params.height = totalHeight + (gridView.getVerticalSpacing() * Math.max(0, totalRows - 1));
        gridView.setLayoutParams(params);

    }
    
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items, so 4 items with 2px dividers add 6px.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, count - 1));
        listView.setLayoutParams(params);
    }
}
