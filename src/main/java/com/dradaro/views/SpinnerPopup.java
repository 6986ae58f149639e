/*
 * Drop-down popup listing KeyValuePair items through a ContextListAdapter. Callers fill it with
 * setItems or setItemsAndSelect and register a SpinnerAdapter.OnSelectListener. A tap on a row
 * dismisses the popup and reports the row position to that listener. findLabel is a static helper
 * that maps a key to its label in such a list.
 */
package com.dradaro.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dradaro.R;
import com.dradaro.adapter.ContextListAdapter;
import com.dradaro.adapter.SpinnerAdapter;
import com.dradaro.model.KeyValuePair;

import java.util.List;

public final class SpinnerPopup extends PopupWindow implements
		AdapterView.OnItemClickListener {

	private Context context;
	private SpinnerAdapter.OnSelectListener listener;
	private ListView listView;
	private ContextListAdapter contextListAdapter;

	public SpinnerPopup(Context context) {
		super(context);
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.spiner_window_layout, null);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key and touch focus while shown.
		setFocusable(true);
		// Colour 0 is fully transparent, so only the inflated layout is visible.
		ColorDrawable colorDrawable = new ColorDrawable(0);
		setBackgroundDrawable(colorDrawable);
		listView = (ListView) contentView.findViewById(R.id.listSpinnerItem);
		contextListAdapter = new ContextListAdapter(context);
		listView.setAdapter(contextListAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Returns the value of the first pair whose key equals key, or "" when none does. A null key
	 * matches nothing.
	 */
	public static String findLabel(List list, String key) {
		int listsize = list.size();
		String strlabel = "";

		for (int i = 0; i < listsize; i++) {

			if (!((KeyValuePair) list.get(i)).getKey().equals(key))
				continue;
			strlabel = ((KeyValuePair) list.get(i)).getValue();
			break;
		}

		return strlabel;
	}

	public final void setOnSpinnerSelectListener(
			SpinnerAdapter.OnSelectListener listener) {
		this.listener = listener;
	}

	public final void setItems(List list) {
		if (list != null) {
			// A null list is ignored and the adapter keeps its current items. Otherwise the list
			// is passed with index 0.
			contextListAdapter.setItems(list, 0);
		}

	}

	public final void setItemsAndSelect(List list, String key) {
		if (list != null) {

			int listCount = list.size();
			// The index of the first pair whose key matches is passed to the adapter; with a null
			// key or no match, 0 is passed. For example, keys [a, b, c] and key b give index 1.
			if (key != null && key != "") {
				for (int i = 0; i < listCount; i++) {
					if (!((KeyValuePair) list.get(i)).getKey().equals(key))
						continue;

					contextListAdapter.setItems(list, i);
					return;
				}
			}
			contextListAdapter.setItems(list, 0);
		}
	}

	public final void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// The popup is dismissed before the listener runs. With no listener registered, a tap only
		// dismisses it.
		dismiss();
		if (listener != null)
			listener.onSelect(position);
	}
}
