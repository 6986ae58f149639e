/*
 * Shows discussion posts, one row per UserProfile2. Its getters supply the name, an optional
 * course name, the title, an id and a reply count, plus avatar, badge and follow-count
 * decorations. The list is empty until setItems hands one over, and that list is held by
 * reference. One row can be highlighted through setSelectedPosition. Neither setter redraws, so
 * the caller must call notifyDataSetChanged afterwards. Avatars load through ImageDownloadTask
 * from a head-photo request address built from the row's getRowCount value.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.image.ImageDownloadTask;
import com.dradaro.model.UserProfile2;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class DiscussionAdapter extends BaseAdapter
{
  private Context context;
  private List items = new ArrayList();
  /**
   * -1 matches no row, so nothing is highlighted until a position is set.
   */
  private int selectedPosition = -1;

  public DiscussionAdapter(Context ctx)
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
    DiscussionAdapter.DiscussionViewHolder holder;
    if (convertView == null)
    {
      holder = new DiscussionAdapter.DiscussionViewHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.discussion_list_new_group, null);
      holder.nameText = ((TextView)convertView.findViewById(R.id.text_discussion_list_questioner_name));
      holder.courseNameText = ((TextView)convertView.findViewById(R.id.text_discussion_list_question_coursename));
      holder.idText = ((TextView)convertView.findViewById(R.id.text_discussion_list_questioner_id));
      holder.titleText = ((TextView)convertView.findViewById(R.id.text_discussion_list_question_title));
      holder.replyCountText = ((TextView)convertView.findViewById(R.id.text_discussion_list_question_replycount));
      holder.avatar = ((ImageView)convertView.findViewById(R.id.img_discussion_list_questioner));
      holder.avatarName = ((TextView)convertView.findViewById(R.id.tv_img_discussion_list_questioner));
      holder.goodText = ((TextView)convertView.findViewById(R.id.tv_good));
      holder.followText = ((TextView)convertView.findViewById(R.id.tv_fllow));
      holder.contentLayout = ((LinearLayout)convertView.findViewById(R.id.liner_tv_content));
      convertView.setTag(holder);
    }
    else
    {
      holder = (DiscussionAdapter.DiscussionViewHolder)convertView.getTag();
    }
    // Both branches set a background, so a recycled row drops a highlight left from its earlier
    // position.
    if (this.selectedPosition == position)
      convertView.setBackgroundResource(R.drawable.bg_list_selected);
    else
      convertView.setBackgroundResource(R.drawable.bg_list_noselected);
    // A value of zero or less means no photo. The image is hidden and a one-letter placeholder
    // taken from the phone text is shown instead.
    if (((UserProfile2)this.items.get(position)).getRowCount() <= 0)
    {
      holder.avatar.setVisibility(View.GONE);
      holder.contentLayout.setVisibility(View.VISIBLE);
      holder.avatarName.setText(CommonUtil.firstLetterOf(((UserProfile2)this.items.get(position)).getPhone(), null));
    }
    else
    {
      holder.avatar.setVisibility(View.VISIBLE);
      // The value of getRowCount is appended as the photo id of the head-photo request.
      String str = "http://app.example:8090/web/st/gethead?photoid=" + ((UserProfile2)this.items.get(position)).getRowCount();
      // The address goes on the view's tag before the task starts, because the task is handed the
      // view itself rather than the address.
      holder.avatar.setTag(str);
      new ImageDownloadTask(this.context).execute(new View[] { holder.avatar });
      holder.contentLayout.setVisibility(View.GONE);
    }
    // Zero or less hides the badge. A value of 1 picks the first label and any larger value picks
    // the second: 1 gives the first, 3 gives the second.
    if (((UserProfile2)this.items.get(position)).getPaddingRight() > 0)
    {
      holder.goodText.setVisibility(View.VISIBLE);
      if (((UserProfile2)this.items.get(position)).getPaddingRight() == 1)
        holder.goodText.setText("申精");
      else
        holder.goodText.setText("精品");
    }
    else
    {
      holder.goodText.setVisibility(View.GONE);
    }
    // A positive count is shown with a fixed suffix, so 12 becomes "12" followed by that suffix.
    // Zero or less hides the text.
    if (((UserProfile2)this.items.get(position)).getColumnCount() > 0)
    {
      holder.followText.setVisibility(View.VISIBLE);
      holder.followText.setText(((UserProfile2)this.items.get(position)).getColumnCount() + "关注");
    }
    else
    {
      holder.followText.setVisibility(View.GONE);
    }
    holder.nameText.setText(((UserProfile2)this.items.get(position)).getPhone());
    // Null and empty text both hide the course-name line.
    if ((((UserProfile2)this.items.get(position)).getCity() != null) && (!"".equals(((UserProfile2)this.items.get(position)).getCity())))
    {
      holder.courseNameText.setVisibility(View.VISIBLE);
      holder.courseNameText.setText(((UserProfile2)this.items.get(position)).getCity());
    }
    else
    {
      holder.courseNameText.setVisibility(View.GONE);
    }
    holder.titleText.setText(((UserProfile2)this.items.get(position)).getStreet());
    // Prefixing an empty string turns the value into text before it reaches setText.
    holder.idText.setText("" + ((UserProfile2)this.items.get(position)).getMinAge());
    holder.replyCountText.setText("" + ((UserProfile2)this.items.get(position)).getRating());
    return convertView;
  }

  public final void setItems(List list)
  {
    this.items = list;
  }

  /**
   * Only stores the position. The highlight appears after the next redraw.
   */
  public final void setSelectedPosition(int position)
  {
    this.selectedPosition = position;
  }

  public final class DiscussionViewHolder
  {
    ImageView avatar;
    TextView avatarName;
    public TextView courseNameText;
    LinearLayout contentLayout;
    TextView followText;
    TextView goodText;
    TextView idText;
    TextView nameText;
    TextView replyCountText;
    TextView titleText;

    public DiscussionViewHolder()
    {
    }
  }
}
