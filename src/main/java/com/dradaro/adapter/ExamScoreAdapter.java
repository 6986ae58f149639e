/*
 * Binds CountRatio items to score rows. The count becomes the id text, and the ratio, treated as a
 * fraction where 1 means 100%, sets both the progress bar and the percentage label.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.CountRatio;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows each ratio as a percentage and a progress bar, and also records each ratio in
 * AppState.questionCorrectRates under its row position.
 */
public final class ExamScoreAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public void setItems(List items) {
		this.items = items;
	}
	
	public ExamScoreAdapter(Context c) {
		items = new ArrayList();
		context = c;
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

	public final class ScoreViewHolder {
		TextView id;
		TextView score;
		ProgressBar progressBar;
	}

	@Override
	public View getView(int position, View c, ViewGroup parent) {
		View convertView = c;
		ScoreViewHolder holder = null;

		if (convertView == null) {
			holder = new ScoreViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.teacher_exam_step3_score_list, null);
			holder.id = (TextView) convertView.findViewById(R.id.tvscoreid);			
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pbExam);
			holder.score = (TextView) convertView.findViewById(R.id.tvstudscore);
			
			convertView.setTag(holder);
		} else {
			holder = (ScoreViewHolder) convertView.getTag();
		}

		CountRatio cr = (CountRatio) items.get(position);
		
		holder.id.setText(new StringBuilder().append(cr.getCount()).toString());
		
		// The ratio is turned into text and parsed back, so its string form must parse as a float
		// or NumberFormatException is thrown.
		float f = Float.valueOf(new StringBuilder().append(cr.getRatio()).toString());
		
		// The map is written on every bind, so it holds entries only for positions that have been
		// displayed.
		AppState.questionCorrectRates.put(position, f);
		// Exactly 0 and 1 get whole-number labels, and every other value gets one decimal place.
		if (f == 1) {
			holder.progressBar.setProgress(100);
			holder.score.setText("100%");
		} else if (f == 0) {
			holder.progressBar.setProgress(0);
			holder.score.setText("0%");
		} else {
			// The progress value is truncated: 0.456 gives progress 45 and the label "45.6%". The
			// ".0" pattern drops a leading zero, so 0.005 shows ".5%".
			holder.progressBar.setProgress((int) (f * 100));
			
			java.text.DecimalFormat   df   = new   java.text.DecimalFormat(".0");
			holder.score.setText(new StringBuilder().append(df.format(100 * f)).append("%").toString());
		}
		
		return convertView;
	}

}
