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

/**
 * Exam score history list. Items are HistoryRecord, shown as id, score and time.
 */
public final class HistoryAdapter extends BaseAdapter
{
  private Context context;
  private List items = new ArrayList();

  public HistoryAdapter(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return this.items.size();
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    HistoryAdapter.ExamScoreViewHolder localExamScoreViewHolder;
    if (paramView == null)
    {
      localExamScoreViewHolder = new HistoryAdapter.ExamScoreViewHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.exam_score_history_list, null);
      localExamScoreViewHolder.idText = ((TextView)paramView.findViewById(R.id.tvExamItemID));
      localExamScoreViewHolder.scoreText = ((TextView)paramView.findViewById(R.id.tvExamScoreHistory));
      localExamScoreViewHolder.timeText = ((TextView)paramView.findViewById(R.id.tvExamScoreHistoryTime));
      paramView.setTag(localExamScoreViewHolder);
    }
    else
    {
      localExamScoreViewHolder = (HistoryAdapter.ExamScoreViewHolder)paramView.getTag();
    }
    HistoryRecord localHistoryRecord = (HistoryRecord)this.items.get(paramInt);
    // A null record leaves the row as it was last bound.
    if (localHistoryRecord != null)
    {
      // The string resource must hold one placeholder that accepts an Integer. For example, a
      // format "#%d" with id 7 gives "#7".
      localExamScoreViewHolder.idText.setText(String.format(this.context.getString(R.string.exam_score_history_id), new Object[] { Integer.valueOf(localHistoryRecord.getId()) }));
      // The score is turned into text so setText never reads it as a resource id.
      localExamScoreViewHolder.scoreText.setText(new StringBuilder(String.valueOf(localHistoryRecord.getScore())).toString());
      localExamScoreViewHolder.timeText.setText(CommonUtil.timeAgo(localHistoryRecord.getTime()));
    }
    return paramView;
  }

  public final void setItems(List paramList)
  {
    this.items = paramList;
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
