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

/**
 * Adapter with one row per question and a right or wrong mark. Items are ScoreItem.
 */
public final class ScoreAdapter extends BaseAdapter
{
  private Context context;
  private List items = new ArrayList();

  public ScoreAdapter(Context paramContext)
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
    ScoreAdapter.QuestionScoreViewHolder localQuestionScoreViewHolder;
    if (paramView == null)
    {
      localQuestionScoreViewHolder = new ScoreAdapter.QuestionScoreViewHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.course_question_score_list, null);
      localQuestionScoreViewHolder.numberText = ((TextView)paramView.findViewById(R.id.text_excel_score_id));
      localQuestionScoreViewHolder.resultImage = ((ImageView)paramView.findViewById(R.id.img_excel_score));
      paramView.setTag(localQuestionScoreViewHolder);
    }
    else
    {
      localQuestionScoreViewHolder = (ScoreAdapter.QuestionScoreViewHolder)paramView.getTag();
    }
    ScoreItem localScoreItem = (ScoreItem)this.items.get(paramInt);
    // A null entry leaves the row's views as they were last bound.
    if (localScoreItem != null)
    {
      localQuestionScoreViewHolder.numberText.setText("" + localScoreItem.getNumber());
      // This second setText replaces the item number, so the row shows its 1-based position:
      // position 0 shows "1".
      TextView localTextView = localQuestionScoreViewHolder.numberText;
      StringBuilder localStringBuilder = new StringBuilder(String.valueOf(paramInt + 1));
      localTextView.setText(localStringBuilder.toString());
      // Only a result of exactly 1 shows the correct mark. Any other value shows the error mark,
      // and a null result throws.
      if (localScoreItem.getResult().intValue() == 1)
        localQuestionScoreViewHolder.resultImage.setImageResource(R.drawable.img_anw_ok);
      else
        localQuestionScoreViewHolder.resultImage.setImageResource(R.drawable.img_anw_error);
    }
    return paramView;
  }

  public final void setItems(List paramList)
  {
    this.items = paramList;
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
