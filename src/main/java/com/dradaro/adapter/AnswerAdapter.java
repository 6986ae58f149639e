package com.dradaro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.Option;
import com.dradaro.model.SegmentedRange;
import com.dradaro.util.ItemLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Option list for one choice question. Items are Option, and each is checked against the stored
 * entries for questionId.
 */
@SuppressLint({"ResourceAsColor"})
public final class AnswerAdapter extends BaseAdapter
{
  private Context context;
  private List items = new ArrayList();
  // Mode 2 lets any matching stored entry check an option. In other modes, the last entry decides.
  private Integer mode = Integer.valueOf(1);
  private int questionId = 0;
  private int selectedPosition = -1;
  private Integer extra = Integer.valueOf(0);

  public AnswerAdapter(Context paramContext, List paramList, Integer paramInteger1, Integer paramInteger2, int paramInt)
  {
    this.context = paramContext;
    this.items = paramList;
    this.mode = paramInteger1;
    this.extra = paramInteger2;
    this.questionId = paramInt;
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
    AnswerAdapter.ChoiceOptionViewHolder localChoiceOptionViewHolder;
    if (paramView == null)
    {
      localChoiceOptionViewHolder = new AnswerAdapter.ChoiceOptionViewHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.course_choice_option_item, null);
      localChoiceOptionViewHolder.checkBox = ((RadioButton)paramView.findViewById(R.id.course_choice_option_check_cb));
      localChoiceOptionViewHolder.optionName = ((TextView)paramView.findViewById(R.id.course_choice_option_name));
      paramView.setTag(localChoiceOptionViewHolder);
    }
    else
    {
      localChoiceOptionViewHolder = (AnswerAdapter.ChoiceOptionViewHolder)paramView.getTag();
    }
    // Cleared first because a recycled row may still be checked from another option.
    localChoiceOptionViewHolder.checkBox.setChecked(false);
    SegmentedRange localSegmentedRange = ItemLookup.findById(this.questionId);
    if (localSegmentedRange != null)
    {
      List localList = localSegmentedRange.getEntries();
      if ((localList != null) && (localList.size() > 0))
      {
        for (int i = 0; i < localList.size(); i++)
        {
          // Each entry must be a numeric string, or Integer.valueOf throws.
          int localInteger = Integer.valueOf((String)localList.get(i));
          // In mode 2 a match only ever sets the box, so one match keeps it checked. In other
          // modes each entry overwrites the state: with entries "3" and "5", option 3 ends
          // unchecked and option 5 ends checked.
          if (this.mode.intValue() == 2)
          {
            if (localInteger == ((Option)this.items.get(paramInt)).getId().intValue())
              localChoiceOptionViewHolder.checkBox.setChecked(true);
          }
          else if (localInteger == ((Option)this.items.get(paramInt)).getId().intValue())
            localChoiceOptionViewHolder.checkBox.setChecked(true);
          else
            localChoiceOptionViewHolder.checkBox.setChecked(false);
        }
      }
    }
    localChoiceOptionViewHolder.optionName.setText(((Option)this.items.get(paramInt)).getText());
    return paramView;
  }

  // Stores the position, then redraws every row.
  public final void setSelectedPosition(int paramInt)
  {
    this.selectedPosition = paramInt;
    notifyDataSetChanged();
  }

  public final class ChoiceOptionViewHolder
  {
    RadioButton checkBox;
    TextView optionName;

    public ChoiceOptionViewHolder()
    {
    }
  }
}
