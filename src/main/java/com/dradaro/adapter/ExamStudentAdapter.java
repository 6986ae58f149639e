/*
 * Shows ExamStudent rows with id, name and score, plus a delete control when the adapter is built
 * as deletable. Tapping that control opens DeleteClickListener's confirmation dialog. The delete
 * listeners read the package-visible context and mode fields directly and call setSelectedIndex
 * with the position of the confirmed row.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.ExamStudent;

import java.util.ArrayList;
import java.util.List;

public final class ExamStudentAdapter extends BaseAdapter {
	Context context;
	private List items;
	private boolean deletable = false;
	/**
	 * DeleteConfirmListener2 sets this to the confirmed row's position; it starts at 0.
	 */
	private int selectedIndex;
	/**
	 * Received as examMode and sent by DeleteConfirmListener2 as classExamPaperId.
	 */
	int mode = 0;
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public ExamStudentAdapter(Context c, boolean deletable, int examMode) {
		items = new ArrayList();
		context = c;
		this.deletable = deletable;
		mode = examMode;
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

	public final class StudentViewHolder {
		TextView id;
		TextView name;
		TextView score;
		TextView delete;
	}

	@Override
	public View getView(int position, View c, ViewGroup parent) {
		View convertView = c;
		StudentViewHolder holder = null;

		if (convertView == null) {
			holder = new StudentViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.teacher_exam_step3_stud_list, null);
			holder.id = (TextView) convertView.findViewById(R.id.tvstudid);
			holder.name = (TextView) convertView.findViewById(R.id.tvstudname);
			holder.score = (TextView) convertView.findViewById(R.id.tvstudscore);
			holder.delete = (TextView) convertView.findViewById(R.id.tvdelete);

			convertView.setTag(holder);
		} else {
			holder = (StudentViewHolder) convertView.getTag();
		}

		ExamStudent student = (ExamStudent) items.get(position);
		
		holder.id.setText(new StringBuilder().append(student.getId()).toString());
		holder.name.setText(student.getName());
		holder.score.setText(new StringBuilder().append(student.getScore()).toString());
		
		// deletable is fixed at construction, so within one adapter either every row shows the
		// control or every row hides it.
		if (deletable) {
			holder.delete.setVisibility(View.VISIBLE);
		} else {
			holder.delete.setVisibility(View.GONE);
		}
		
		String guid = student.getUserGuid();

		// The listener is attached even when the control is GONE, and it carries the position and
		// the student's GUID for the request.
		holder.delete.setOnClickListener(new DeleteClickListener(this, position, guid));
		
		return convertView;
	}
}
