/*
 * Spinner adapter over a caller-supplied list whose elements must be TransferProgress, because
 * getView casts each one and shows its getFileName() in the class_name text of
 * spinner_item_for_class. Each text view's tag holds its row's item, and a SpinnerClickListener is
 * attached only when listener is non-null.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.TransferProgress;

import java.util.List;

public final class ClassSpinnerAdapter extends BaseAdapter {

	
	public static abstract interface SpinnerItemListener {
	}
	
	private List items = null;
	private Context context = null;
	private int itemId=0;
	private SpinnerItemListener listener;	
	public ClassSpinnerAdapter(Context context, List items, int itemId) {
		super();
	   this.items=items;	
	   this.context=context;
	   this.itemId = itemId;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        // Every position reports the same id, the itemId given to the constructor.
        return this.itemId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // A new row is inflated on each call and convertView is not consulted, so every row is
        // built from scratch.
        View convertview = inflater.inflate(R.layout.spinner_item_for_class, null);
        if (convertview != null) {         
            TextView text = (TextView) convertview.findViewById(R.id.class_name);
            text.setTag(this.items.get(position));
            text.setText(((TransferProgress)this.items.get(position)).getFileName());
            if (listener != null) {
               	text.setOnClickListener(new SpinnerClickListener(this));
            }
        }
        return convertview;
    }
	
}
