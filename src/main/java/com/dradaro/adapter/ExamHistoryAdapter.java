/*
 * List adapter over TextSpan exam papers. Each row shows an id, a start time and a status derived
 * from the start time, duration and padding flag. Depending on status, a row offers one of two
 * links. The delete link opens a confirmation dialog whose confirm button posts the deletion
 * through DeleteConfirmListener. The score link opens TeacherExamHisScoreActivity. Both links
 * carry the row position in their tag, and the listeners use it to look the paper up in items.
 */
package com.dradaro.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.activities.TeacherExamHisScoreActivity;
import com.dradaro.image2.TimeUtils;
import com.dradaro.model.TextSpan;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ExamHistoryAdapter extends BaseAdapter {
	/**
	 * Package-visible, like context, so DeleteConfirmListener can read the paper by position.
	 */
	List items = new ArrayList<TextSpan>();
	Context context;
	
	public ExamHistoryAdapter(Context context) {
		super();
		this.context = context;
	}

	public final void setItems(List items) {
		this.items = items;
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
		// Every row reports the current list size as its id.
		return this.items.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ExamHistoryViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ExamHistoryViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.teacher_exam_his_list, null);

			viewHolder.idText = (TextView) convertView
					.findViewById(R.id.tvHisID);
			viewHolder.examTimeText = (TextView) convertView
					.findViewById(R.id.tvHisExamTime);
			viewHolder.statusText = (TextView) convertView
					.findViewById(R.id.tvHisExamStatus);
			viewHolder.examManText = (TextView) convertView
					.findViewById(R.id.tvHisExamMan);
			viewHolder.actionText = (TextView) convertView.findViewById(R.id.tvBtn);
			viewHolder.deleteText = (TextView) convertView.findViewById(R.id.tvBtnDel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ExamHistoryViewHolder) convertView.getTag();
		}

		TextSpan item = (TextSpan) this.items.get(position);

		viewHolder.idText.setText(item.getStartPosition() + "");
		// getStyle() holds the exam start time as text; it is parsed once and used both for
		// display and for the status checks.
		Date text  = CommonUtil.parseDateTime(item.getStyle());
		viewHolder.examTimeText.setText(CommonUtil.formatDateMinute(text));
		boolean examFinished = false;
		boolean examUnstart= false;
		// Branches in order: first when diffSeconds(start, now) is positive, then when
		// diffSeconds(start plus getLength() minutes, now) is positive, then padding 1, else the
		// rest. Only the last sets examFinished. A paper with padding 1 that fails both time
		// checks therefore shows the stephisstatusfinish text yet gets the score link.
		if (CommonUtil.diffSeconds(text, new Date()) > 0) {
	    	viewHolder.statusText.setText(context.getResources().getString(R.string.stephisstatusnostart));
	    	examUnstart = true;
		} else if (CommonUtil.diffSeconds(TimeUtils.addMinutes(text, item.getLength()), new Date()) > 0) {
	    	viewHolder.statusText.setText(context.getResources().getString(R.string.stephisstatusexaming));
		} else if (item.getPadding() == 1) {
		    viewHolder.statusText.setText(context.getResources().getString(R.string.stephisstatusfinish));
		} else {
		    viewHolder.statusText.setText(context.getResources().getString(R.string.stephisstatusoff));
			examFinished = true;
		}
		// Every branch sets both links' visibility because the row may be a recycled one that
		// showed the other link.
		if (examFinished) {
		   viewHolder.actionText.setVisibility(View.GONE);
		   viewHolder.deleteText.setTag(position);
		   viewHolder.deleteText.setVisibility(View.VISIBLE);
		   viewHolder.deleteText.setOnClickListener(new DeleteClickListener());
		} else if (examUnstart && item.getPadding() == 0)  {
		   viewHolder.deleteText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		   viewHolder.deleteText.getPaint().setAntiAlias(true);//抗锯齿
		   viewHolder.deleteText.setTag(position);
		   viewHolder.deleteText.setOnClickListener(new DeleteClickListener());
		   viewHolder.deleteText.setVisibility(View.VISIBLE);
		   viewHolder.actionText.setVisibility(View.GONE);
		} else {

		  viewHolder.actionText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		  viewHolder.actionText.getPaint().setAntiAlias(true);//抗锯齿
		  viewHolder.actionText.setTag(position);
		  viewHolder.actionText.setOnClickListener(new ScoreClickListener());
		  viewHolder.actionText.setVisibility(View.VISIBLE);
		  viewHolder.deleteText.setVisibility(View.GONE);				
		}	
		return convertView;
	}

	public final class ExamHistoryViewHolder {
		TextView idText;
		TextView examTimeText;
		TextView statusText;
		TextView examManText;
		TextView actionText;
		TextView deleteText;
	}
	
    /**
     * Builds the confirmation dialog; neither touches outside it nor, through DialogKeyListener,
     * key presses can close it, so only confirm or cancel ends it.
     */
    protected final class DeleteClickListener implements View.OnClickListener {
    	@Override
		public final void onClick(View view) {
    		Dialog dlg = new AlertDialog.Builder(context)
    				.setMessage("确定要删除？") 
    				.setPositiveButton("确定", new DeleteConfirmListener(ExamHistoryAdapter.this, view)) 
    				.setNegativeButton("取消", new DialogDismissListener(ExamHistoryAdapter.this))
    				.setOnKeyListener(new DialogKeyListener(ExamHistoryAdapter.this)).create();
    		dlg.setCanceledOnTouchOutside(false);
    		dlg.show();  
    	}
    }
     
    protected final class ScoreClickListener implements View.OnClickListener {

		@Override
		public final void onClick(View view) {
			int position = (Integer) view.getTag();
			TextSpan examPaper = (TextSpan) ExamHistoryAdapter.this.items.get(position);
			Intent intent = new Intent(ExamHistoryAdapter.this.context, TeacherExamHisScoreActivity.class);
			// The score screen receives the paper's endPosition as pageid, plus its start-time
			// text and duration.
			intent.putExtra("pageid", examPaper.getEndPosition());
			intent.putExtra("examTime", examPaper.getStyle());
            intent.putExtra("examDura", examPaper.getLength());
			ExamHistoryAdapter.this.context.startActivity(intent);

		}
    }
}
