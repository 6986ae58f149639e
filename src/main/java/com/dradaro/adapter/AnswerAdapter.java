/*
 * Renders a list of answer options as radio-button rows and ticks the rows whose option ids appear
 * in the stored answer entries for one question. The caller supplies the options, a mode, an extra
 * value and the question id at construction, and no method here replaces them. Each getView call
 * looks the question up again through ItemLookup.findById, so the ticks follow that lookup at the
 * moment each row is drawn.
 */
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

@SuppressLint({"ResourceAsColor"})
public final class AnswerAdapter extends BaseAdapter
{
  private Context context;
  private List items = new ArrayList();
  // Mode 2 lets several entries tick the same row. Any other value lets each entry overwrite the
  // box, as traced in getView.
  private Integer mode = Integer.valueOf(1);
  // Key passed to ItemLookup.findById on every row draw.
  private int questionId = 0;
  private int selectedPosition = -1;
  private Integer extra = Integer.valueOf(0);

  public AnswerAdapter(Context ctx, List options, Integer modeValue, Integer extraValue, int qid)
  {
    this.context = ctx;
    this.items = options;
    this.mode = modeValue;
    this.extra = extraValue;
    this.questionId = qid;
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
    AnswerAdapter.ChoiceOptionViewHolder holder;
    if (convertView == null)
    {
      holder = new AnswerAdapter.ChoiceOptionViewHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.course_choice_option_item, null);
      holder.checkBox = ((RadioButton)convertView.findViewById(R.id.course_choice_option_check_cb));
      holder.optionName = ((TextView)convertView.findViewById(R.id.course_choice_option_name));
      convertView.setTag(holder);
    }
    else
    {
      holder = (AnswerAdapter.ChoiceOptionViewHolder)convertView.getTag();
    }
    // Cleared first because a recycled row keeps the tick of the option it showed before.
    holder.checkBox.setChecked(false);
    SegmentedRange range = ItemLookup.findById(this.questionId);
    if (range != null)
    {
      List entries = range.getEntries();
      if ((entries != null) && (entries.size() > 0))
      {
        for (int i = 0; i < entries.size(); i++)
        {
          // Entries are numeric strings. A non-numeric entry makes Integer.valueOf throw
          // NumberFormatException, and the row then fails to draw.
          int entryId = Integer.valueOf((String)entries.get(i));
          // Example: entries ["3","5"] and option id 3. In mode 2 the first entry ticks the box
          // and the second leaves it alone, so it stays ticked. In any other mode the second entry
          // sets it back to false, so only the last entry decides.
          if (this.mode.intValue() == 2)
          {
            if (entryId == ((Option)this.items.get(position)).getId().intValue())
              holder.checkBox.setChecked(true);
          }
          else if (entryId == ((Option)this.items.get(position)).getId().intValue())
            holder.checkBox.setChecked(true);
          else
            holder.checkBox.setChecked(false);
        }
      }
    }
    holder.optionName.setText(((Option)this.items.get(position)).getText());
    return convertView;
  }

  // Stores the position and calls notifyDataSetChanged so the list redraws its rows.
  public final void setSelectedPosition(int position)
  {
    this.selectedPosition = position;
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
