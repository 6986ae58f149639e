/*
 * Lists course scores, one row per ScoreEntry with its id, name and score. A selected-position
 * field picks the row background: the matching row gets the selected drawable and every other row
 * the normal one. The field starts at -1, which matches no row. The data changes only through
 * setItems, which swaps the list by reference without redrawing.
 */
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

public final class ScoreAdapter2
  extends BaseAdapter
{
  private Context context;
  private List items = new ArrayList();
  private int selectedPosition = -1;

  public ScoreAdapter2(Context ctx)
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
    ScoreAdapter2.CourseScoreViewHolder holder;
    if (convertView == null)
    {
      holder = new ScoreAdapter2.CourseScoreViewHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.course_score_list, null);
      holder.idText = ((TextView)convertView.findViewById(R.id.text_course_score_id));
      holder.nameText = ((TextView)convertView.findViewById(R.id.text_course_score_name));
      holder.scoreText = ((TextView)convertView.findViewById(R.id.text_course_score_score));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ScoreAdapter2.CourseScoreViewHolder)convertView.getTag();
    }
    // Setting the background in both branches clears a highlight carried over on a recycled view.
    if (this.selectedPosition == position)
      convertView.setBackgroundResource(R.drawable.bg_list_selected);
    else
      convertView.setBackgroundResource(R.drawable.bg_list_noselected);
    // Prefixing an empty string turns the id and the score into text before setText.
    holder.idText.setText("" + ((ScoreEntry)this.items.get(position)).getId());
    holder.nameText.setText(((ScoreEntry)this.items.get(position)).getName());
    holder.scoreText.setText("" + ((ScoreEntry)this.items.get(position)).getScore());
    return convertView;
  }

  /**
   * Call notifyDataSetChanged after this so the list reads the new items.
   */
  public final void setItems(List list)
  {
    this.items = list;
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
