/*
 * Lists BoxMetrics rows as exam phases, each with minus and plus buttons that move the row's page
 * count between 0 and its line count. getView binds a number, label, page count and line count,
 * and attaches new click listeners for the row position. Each listener changes the shared
 * BoxMetrics, refreshes the list and reports -1 or +1 to the context.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.BoxMetrics;

import java.util.ArrayList;
import java.util.List;

public final class ExamPhaseAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private PhaseChangeListener listener;

	public void setItems(List items) {
		this.items = items;
	}

	public ExamPhaseAdapter(Context c) {
		items = new ArrayList();
		context = c;
		// The cast throws ClassCastException unless the context implements PhaseChangeListener.
		listener = (PhaseChangeListener) context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.size();
	}

	// Caches the views of a row
	public final class PhaseViewHolder {		
		TextView id;
		TextView name;
		TextView phaseNum;
		TextView num;
		ImageView subtract;
		ImageView add;
	}

	@Override
	public View getView(int position, View c, ViewGroup parent) {
		View convertView = c;
		PhaseViewHolder holder = null;

		if (convertView == null) {
			holder = new PhaseViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.teacher_exam_step2_list, null);
			holder.id = (TextView) convertView.findViewById(R.id.tvStep2Id);
			holder.name = (TextView) convertView.findViewById(R.id.tvStep2PhaseName);
			holder.phaseNum = (TextView) convertView.findViewById(R.id.tvStep2PhaseNum);
			holder.num = (TextView) convertView.findViewById(R.id.tvStep2Num);
			holder.subtract = (ImageView) convertView.findViewById(R.id.imgSubtract);
			holder.add = (ImageView) convertView.findViewById(R.id.imgAdd);

			convertView.setTag(holder);
		} else {
			holder = (PhaseViewHolder) convertView.getTag();
		}

		BoxMetrics questionBoxMetrics = (BoxMetrics) items.get(position);		
		// Two-digit, zero-padded number
		String id = (100 + questionBoxMetrics.getWidth().intValue()) + "";
    	// Adding 100 and dropping the first character gives "07" for width 7; width 123 gives
    	// "223" and then "23".
    	id = id.substring(1);
		holder.id.setText(id);
		holder.name.setText(questionBoxMetrics.getLabel());
		holder.num.setText(new StringBuilder().append(questionBoxMetrics.getPageCount()).toString());
		
		int pages = questionBoxMetrics.getLineCount();
		holder.phaseNum.setText(new StringBuilder().append(pages).toString());
		
		// Listeners are replaced on every bind, so a recycled row's buttons act on the position
		// that row now shows.
		SubtractClickListener subtractClickListener = new SubtractClickListener(position);
		holder.subtract.setOnClickListener(subtractClickListener);
		AddClickListener addClickListener = new AddClickListener(position);
		holder.add.setOnClickListener(addClickListener);
		
		return convertView;
	}

	final class SubtractClickListener implements View.OnClickListener {  
        private int position;  
        SubtractClickListener(int pos) {  
            position = pos;  
        }
        
        @Override
        public void onClick(View v) {
        	BoxMetrics bm = (BoxMetrics) items.get(position);
        	int count = bm.getPageCount();
        	// At 0 the tap changes nothing and no delta is reported.
        	if (count > 0) {
        		count --;
        		bm.setPageCount(count);
        		
        		// The list is redrawn with the new count before the listener is told.
        		ExamPhaseAdapter.this.notifyDataSetChanged();
        		
        		listener.onPhaseChanged(-1);
        	}
        }	
	}

	final class AddClickListener implements View.OnClickListener {  
        private int position;  
        AddClickListener(int pos) {  
            position = pos;  
        }
        
        @Override
        public void onClick(View v) {
        	BoxMetrics bm = (BoxMetrics) items.get(position);
        	int count = bm.getPageCount();
        	// The count is capped at the line count: with line count 3, taps are ignored once the
        	// count reaches 3.
        	if (count < bm.getLineCount()) {
        		count ++;
        		bm.setPageCount(count);
        		
        		ExamPhaseAdapter.this.notifyDataSetChanged();
        		
        		listener.onPhaseChanged(1);
        	}
        }	
	}

	/**
	 * Each accepted tap produces one call with -1 or +1; rejected taps produce none.
	 */
	public interface PhaseChangeListener {
		void onPhaseChanged(int delta);
	}
}
