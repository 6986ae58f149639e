package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.ScoreEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Course score list. Items are ScoreEntry, shown as id, name and score.
 */
public final class ScoreAdapter2
  extends BaseAdapter
{
  private Context context;
  private List items = new ArrayList();
  /**
   * -1 matches no position, so no row starts with the selected background.
   */
  private int selectedPosition = -1;

  public ScoreAdapter2(Context paramContext)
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
    ScoreAdapter2.CourseScoreViewHolder localCourseScoreViewHolder;
    if (paramView == null)
    {
      localCourseScoreViewHolder = new ScoreAdapter2.CourseScoreViewHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.course_score_list, null);
      localCourseScoreViewHolder.idText = ((TextView)paramView.findViewById(R.id.text_course_score_id));
      localCourseScoreViewHolder.nameText = ((TextView)paramView.findViewById(R.id.text_course_score_name));
      localCourseScoreViewHolder.scoreText = ((TextView)paramView.findViewById(R.id.text_course_score_score));
      paramView.setTag(localCourseScoreViewHolder);
    }
    else
    {
      localCourseScoreViewHolder = (ScoreAdapter2.CourseScoreViewHolder)paramView.getTag();
    }
    // Both backgrounds are set because a recycled row may still carry the selected one.
    if (this.selectedPosition == paramInt)
      paramView.setBackgroundResource(R.drawable.bg_list_selected);
    else
      paramView.setBackgroundResource(R.drawable.bg_list_noselected);
    // Joining with "" hands setText text, so a number is never taken as a string resource id.
    localCourseScoreViewHolder.idText.setText("" + ((ScoreEntry)this.items.get(paramInt)).getId());
    localCourseScoreViewHolder.nameText.setText(((ScoreEntry)this.items.get(paramInt)).getName());
    localCourseScoreViewHolder.scoreText.setText("" + ((ScoreEntry)this.items.get(paramInt)).getScore());
    return paramView;
  }

  public final void setItems(List paramList)
  {
    this.items = paramList;
  }

  public final class CourseScoreViewHolder
  {
    TextView idText;
    TextView nameText;
    TextView scoreText;

    public CourseScoreViewHolder()
    {
    }
  }
}
