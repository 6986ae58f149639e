package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.StatAnswer;
import com.dradaro.model.StatProblem;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of answer statistics. Each group is a StatProblem and its children are that
 * problem's StatAnswer options.
 */
public final class StatAdapter extends BaseExpandableListAdapter
{
  private Context context;
  private List groups = new ArrayList();
  /**
   * Bar maximum used until setGroupsWithMax supplies one. Hits above it fill the bar.
   */
  int maxHits = 100;
  private int selectedIndex = -1;

  public StatAdapter(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Both indices must be in range, the first for the group list and the second for that group's
   * answers.
   */
  private StatAnswer getOption(int paramInt1, int paramInt2)
  {
    return (StatAnswer)((StatProblem)this.groups.get(paramInt1)).getAnswers().get(paramInt2);
  }

  @Override
  public final Object getChild(int paramInt1, int paramInt2)
  {
    return getOption(paramInt1, paramInt2);
  }

  @Override
  public final long getChildId(int paramInt1, int paramInt2)
  {
    // Ids are positions, so they change when groups or answers move.
    return paramInt2;
  }

  @Override
  public final View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    SearchStatChildHolder localSearchStatChildHolder;
    if (paramView == null)
    {
      localSearchStatChildHolder = new SearchStatChildHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.course_search_stat_list_child, null);
      localSearchStatChildHolder.nameText = ((TextView)paramView.findViewById(R.id.txt_search_option_name));
      localSearchStatChildHolder.hitsText = ((TextView)paramView.findViewById(R.id.txt_search_option_hits));
      localSearchStatChildHolder.hitsBar = ((ProgressBar)paramView.findViewById(R.id.txt_search_option_bar));
      paramView.setTag(localSearchStatChildHolder);
    }
    else
    {
      localSearchStatChildHolder = (SearchStatChildHolder)paramView.getTag();
    }
    StatAnswer localStatAnswer = getOption(paramInt1, paramInt2);
    localSearchStatChildHolder.nameText.setText(localStatAnswer.getName());
    localSearchStatChildHolder.hitsText.setText("" + localStatAnswer.getHits());
    // The maximum is set before the progress so a smaller maximum left on a recycled bar does not
    // cap the new value. With max 40 and 10 hits, the bar is a quarter full.
    localSearchStatChildHolder.hitsBar.setMax(this.maxHits);
    // Hits must not be null.
    localSearchStatChildHolder.hitsBar.setProgress(localStatAnswer.getHits().intValue());
    return paramView;
  }

  @Override
  public final int getChildrenCount(int paramInt)
  {
    return ((StatProblem)this.groups.get(paramInt)).getAnswers().size();
  }

  @Override
  public final Object getGroup(int paramInt)
  {
    return (StatProblem)this.groups.get(paramInt);
  }

  @Override
  public final int getGroupCount()
  {
    return this.groups.size();
  }

  @Override
  public final long getGroupId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    SearchStatGroupHolder localSearchStatGroupHolder;
    if (paramView == null)
    {
      localSearchStatGroupHolder = new SearchStatGroupHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.course_search_stat_list_group, null);
      localSearchStatGroupHolder.nameText = ((TextView)paramView.findViewById(R.id.text_course_search_stat_list_group_name));
      paramView.setTag(localSearchStatGroupHolder);
    }
    else
    {
      localSearchStatGroupHolder = (SearchStatGroupHolder)paramView.getTag();
    }
    localSearchStatGroupHolder.nameText.setText(((StatProblem)this.groups.get(paramInt)).getTitle());
    return paramView;
  }

  @Override
  public final boolean hasStableIds()
  {
    return true;
  }

  @Override
  public final boolean isChildSelectable(int paramInt1, int paramInt2)
  {
    return true;
  }

  /**
   * Replaces the groups and the bar maximum together, so bars scale against the new data. The list
   * is kept by reference and nothing is notified here.
   */
  public final void setGroupsWithMax(List paramList, int paramInt)
  {
    this.groups = paramList;
    this.maxHits = paramInt;
  }

  private final class SearchStatChildHolder
  {
    ProgressBar hitsBar;
    TextView hitsText;
    TextView nameText;

    private SearchStatChildHolder()
    {
    }
  }

  private final class SearchStatGroupHolder
  {
    TextView nameText;

    private SearchStatGroupHolder()
    {
    }
  }
}
