/*
 * Drives an expandable list of answer statistics. Each group is a StatProblem shown by its title.
 * Its children are that problem's StatAnswer entries, each with a name, a hit count and a progress
 * bar. Both levels read straight from the groups list, so child counts and child rows follow
 * getAnswers of the group at that position. setGroupsWithMax sets the data and the bar scale
 * together and does not redraw, so the caller notifies the list afterwards.
 */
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

public final class StatAdapter extends BaseExpandableListAdapter
{
  private Context context;
  private List groups = new ArrayList();
  /**
   * Upper bound for every child's progress bar. It is 100 until setGroupsWithMax replaces it.
   */
  int maxHits = 100;
  private int selectedIndex = -1;

  public StatAdapter(Context ctx)
  {
    this.context = ctx;
  }

  /**
   * Shared by getChild and getChildView, so both resolve the same answer for a given group and
   * child position.
   */
  private StatAnswer getOption(int groupPosition, int childPosition)
  {
    return ((StatProblem)this.groups.get(groupPosition)).getAnswers().get(childPosition);
  }

  @Override
  public final Object getChild(int groupPosition, int childPosition)
  {
    return getOption(groupPosition, childPosition);
  }

  @Override
  public final long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  @Override
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    SearchStatChildHolder holder;
    if (convertView == null)
    {
      holder = new SearchStatChildHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.course_search_stat_list_child, null);
      holder.nameText = ((TextView)convertView.findViewById(R.id.txt_search_option_name));
      holder.hitsText = ((TextView)convertView.findViewById(R.id.txt_search_option_hits));
      holder.hitsBar = ((ProgressBar)convertView.findViewById(R.id.txt_search_option_bar));
      convertView.setTag(holder);
    }
    else
    {
      holder = (SearchStatChildHolder)convertView.getTag();
    }
    StatAnswer answer = getOption(groupPosition, childPosition);
    holder.nameText.setText(answer.getName());
    holder.hitsText.setText("" + answer.getHits());
    // Example: with maxHits 40, an answer with 10 hits fills a quarter of its bar. Hits above
    // maxHits show a full bar.
    holder.hitsBar.setMax(this.maxHits);
    // A null hit count throws on intValue.
    holder.hitsBar.setProgress(answer.getHits().intValue());
    return convertView;
  }

  @Override
  public final int getChildrenCount(int groupPosition)
  {
    return ((StatProblem)this.groups.get(groupPosition)).getAnswers().size();
  }

  @Override
  public final Object getGroup(int groupPosition)
  {
    return (StatProblem)this.groups.get(groupPosition);
  }

  @Override
  public final int getGroupCount()
  {
    return this.groups.size();
  }

  @Override
  public final long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  @Override
  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    SearchStatGroupHolder holder;
    if (convertView == null)
    {
      holder = new SearchStatGroupHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.course_search_stat_list_group, null);
      holder.nameText = ((TextView)convertView.findViewById(R.id.text_course_search_stat_list_group_name));
      convertView.setTag(holder);
    }
    else
    {
      holder = (SearchStatGroupHolder)convertView.getTag();
    }
    holder.nameText.setText(((StatProblem)this.groups.get(groupPosition)).getTitle());
    return convertView;
  }

  @Override
  public final boolean hasStableIds()
  {
    return true;
  }

  /**
   * Reporting children as selectable lets the list deliver clicks on answer rows.
   */
  @Override
  public final boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }

  /**
   * Replaces the groups by reference and the bar scale in one call. For example, passing 50 as max
   * makes an answer with 50 hits fill its bar.
   */
  public final void setGroupsWithMax(List groupList, int max)
  {
    this.groups = groupList;
    this.maxHits = max;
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
