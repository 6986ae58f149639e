/*
 * Lists past exam scores, one row per HistoryRecord showing its formatted id, its score and its
 * time. setItems swaps in the list by reference and does not trigger a redraw itself. Views are
 * recycled through ExamScoreViewHolder.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.HistoryRecord;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class HistoryAdapter extends BaseAdapter
{
  private Context context;
  private List items = new ArrayList();

  public HistoryAdapter(Context ctx)
  {
    this.context = ctx;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return this.items.size();
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    HistoryAdapter.ExamScoreViewHolder holder;
    if (convertView == null)
    {
      holder = new HistoryAdapter.ExamScoreViewHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.exam_score_history_list, null);
      holder.idText = ((TextView)convertView.findViewById(R.id.tvExamItemID));
      holder.scoreText = ((TextView)convertView.findViewById(R.id.tvExamScoreHistory));
      holder.timeText = ((TextView)convertView.findViewById(R.id.tvExamScoreHistoryTime));
      convertView.setTag(holder);
    }
    else
    {
      holder = (HistoryAdapter.ExamScoreViewHolder)convertView.getTag();
    }
    HistoryRecord record = (HistoryRecord)this.items.get(position);
    // A null record leaves the row's texts untouched, so a recycled view still shows the values it
    // had before.
    if (record != null)
    {
      // The id is inserted into a format string resource, whose placeholder must accept the
      // integer passed here.
      holder.idText.setText(String.format(this.context.getString(R.string.exam_score_history_id), new Object[] { Integer.valueOf(record.getId()) }));
      holder.scoreText.setText(new StringBuilder(String.valueOf(record.getScore())).toString());
      // CommonUtil.timeAgo formats the stored time for display.
      holder.timeText.setText(CommonUtil.timeAgo(record.getTime()));
    }
    return convertView;
  }

  /**
   * Stores the list without notifying, so call notifyDataSetChanged after it.
   */
  public final void setItems(List list)
  {
    this.items = list;
  }

  public final class ExamScoreViewHolder
  {
    TextView idText;
    TextView scoreText;
    TextView timeText;

    public ExamScoreViewHolder()
    {
    }
  }
}
