/*
 * Shows per-question quiz results, one row per ScoreItem with a row number and an image for a
 * right or wrong answer. setItems swaps the list by reference and does not redraw. Null items are
 * skipped, so their rows keep whatever the recycled view held.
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
import com.dradaro.model.ScoreItem;

import java.util.ArrayList;
import java.util.List;

public final class ScoreAdapter extends BaseAdapter
{
  private Context context;
  private List items = new ArrayList();

  public ScoreAdapter(Context ctx)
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
    ScoreAdapter.QuestionScoreViewHolder holder;
    if (convertView == null)
    {
      holder = new ScoreAdapter.QuestionScoreViewHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.course_question_score_list, null);
      holder.numberText = ((TextView)convertView.findViewById(R.id.text_excel_score_id));
      holder.resultImage = ((ImageView)convertView.findViewById(R.id.img_excel_score));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ScoreAdapter.QuestionScoreViewHolder)convertView.getTag();
    }
    ScoreItem item = (ScoreItem)this.items.get(position);
    if (item != null)
    {
      // This text is overwritten two lines later, so the number shown comes from the position, not
      // from the item.
      holder.numberText.setText("" + item.getNumber());
      TextView textView = holder.numberText;
      // Positions are 0-based, so adding 1 numbers rows from 1: position 0 shows "1" and position
      // 9 shows "10".
      StringBuilder builder = new StringBuilder(String.valueOf(position + 1));
      textView.setText(builder.toString());
      // A result of 1 shows the correct-answer image and any other value shows the wrong-answer
      // image. A null result throws on intValue.
      if (item.getResult().intValue() == 1)
        holder.resultImage.setImageResource(R.drawable.img_anw_ok);
      else
        holder.resultImage.setImageResource(R.drawable.img_anw_error);
    }
    return convertView;
  }

  public final void setItems(List list)
  {
    this.items = list;
  }

  public final class QuestionScoreViewHolder
  {
    TextView numberText;
    ImageView resultImage;

    public QuestionScoreViewHolder()
    {
    }
  }
}
