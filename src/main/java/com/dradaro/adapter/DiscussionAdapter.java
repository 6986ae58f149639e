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

/**
 * Discussion list adapter. Items are UserProfile2, and its fields are mapped onto the row's name,
 * course, title, id and count views.
 */
public final class DiscussionAdapter extends BaseAdapter
{
  private Context context;
  private List items = new ArrayList();
  /**
   * -1 matches no position until setSelectedPosition is called.
   */
  private int selectedPosition = -1;

  public DiscussionAdapter(Context paramContext)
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
    DiscussionAdapter.DiscussionViewHolder localDiscussionViewHolder;
    if (paramView == null)
    {
      localDiscussionViewHolder = new DiscussionAdapter.DiscussionViewHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.discussion_list_new_group, null);
      localDiscussionViewHolder.nameText = ((TextView)paramView.findViewById(R.id.text_discussion_list_questioner_name));
      localDiscussionViewHolder.courseNameText = ((TextView)paramView.findViewById(R.id.text_discussion_list_question_coursename));
      localDiscussionViewHolder.idText = ((TextView)paramView.findViewById(R.id.text_discussion_list_questioner_id));
      localDiscussionViewHolder.titleText = ((TextView)paramView.findViewById(R.id.text_discussion_list_question_title));
      localDiscussionViewHolder.replyCountText = ((TextView)paramView.findViewById(R.id.text_discussion_list_question_replycount));
      localDiscussionViewHolder.avatar = ((ImageView)paramView.findViewById(R.id.img_discussion_list_questioner));
      localDiscussionViewHolder.avatarName = ((TextView)paramView.findViewById(R.id.tv_img_discussion_list_questioner));
      localDiscussionViewHolder.goodText = ((TextView)paramView.findViewById(R.id.tv_good));
      localDiscussionViewHolder.followText = ((TextView)paramView.findViewById(R.id.tv_fllow));
      localDiscussionViewHolder.contentLayout = ((LinearLayout)paramView.findViewById(R.id.liner_tv_content));
      paramView.setTag(localDiscussionViewHolder);
    }
    else
    {
      localDiscussionViewHolder = (DiscussionAdapter.DiscussionViewHolder)paramView.getTag();
    }
    // Both backgrounds are set because a recycled row may still carry the selected one.
    if (this.selectedPosition == paramInt)
      paramView.setBackgroundResource(R.drawable.bg_list_selected);
    else
      paramView.setBackgroundResource(R.drawable.bg_list_noselected);
    // A row count of zero or less means there is no photo. The first-letter avatar built from
    // getPhone is shown instead of the image.
    if (((UserProfile2)this.items.get(paramInt)).getRowCount() <= 0)
    {
      localDiscussionViewHolder.avatar.setVisibility(View.GONE);
      localDiscussionViewHolder.contentLayout.setVisibility(View.VISIBLE);
      localDiscussionViewHolder.avatarName.setText(CommonUtil.firstLetterOf(((UserProfile2)this.items.get(paramInt)).getPhone(), null));
    }
    else
    {
      localDiscussionViewHolder.avatar.setVisibility(View.VISIBLE);
      // The photo id is appended to the request address and stored as the tag, which the load task
      // reads. Set the tag before execute.
      String str = "http://app.example:8090/web/st/gethead?photoid=" + ((UserProfile2)this.items.get(paramInt)).getRowCount();
      localDiscussionViewHolder.avatar.setTag(str);
      new ImageDownloadTask(this.context).execute(new View[] { localDiscussionViewHolder.avatar });
      localDiscussionViewHolder.contentLayout.setVisibility(View.GONE);
    }
    // A right padding of 1 gives the first badge text and larger values give the second. Zero or
    // less hides the badge.
    if (((UserProfile2)this.items.get(paramInt)).getPaddingRight() > 0)
    {
      localDiscussionViewHolder.goodText.setVisibility(View.VISIBLE);
      if (((UserProfile2)this.items.get(paramInt)).getPaddingRight() == 1)
        localDiscussionViewHolder.goodText.setText("申精");
      else
        localDiscussionViewHolder.goodText.setText("精品");
    }
    else
    {
      localDiscussionViewHolder.goodText.setVisibility(View.GONE);
    }
    if (((UserProfile2)this.items.get(paramInt)).getColumnCount() > 0)
    {
      localDiscussionViewHolder.followText.setVisibility(View.VISIBLE);
      // The count comes first, so 5 shows "5关注".
      localDiscussionViewHolder.followText.setText(((UserProfile2)this.items.get(paramInt)).getColumnCount() + "关注");
    }
    else
    {
      localDiscussionViewHolder.followText.setVisibility(View.GONE);
    }
    localDiscussionViewHolder.nameText.setText(((UserProfile2)this.items.get(paramInt)).getPhone());
    // A null or empty city hides the course line, so the empty label takes no space.
    if ((((UserProfile2)this.items.get(paramInt)).getCity() != null) && (!"".equals(((UserProfile2)this.items.get(paramInt)).getCity())))
    {
      localDiscussionViewHolder.courseNameText.setVisibility(View.VISIBLE);
      localDiscussionViewHolder.courseNameText.setText(((UserProfile2)this.items.get(paramInt)).getCity());
    }
    else
    {
      localDiscussionViewHolder.courseNameText.setVisibility(View.GONE);
    }
    localDiscussionViewHolder.titleText.setText(((UserProfile2)this.items.get(paramInt)).getStreet());
    // Joining with "" hands setText text, so a number is never taken as a resource id.
    localDiscussionViewHolder.idText.setText("" + ((UserProfile2)this.items.get(paramInt)).getMinAge());
    localDiscussionViewHolder.replyCountText.setText("" + ((UserProfile2)this.items.get(paramInt)).getRating());
    return paramView;
  }

  public final void setItems(List paramList)
  {
    this.items = paramList;
  }

  /**
   * Does not call notifyDataSetChanged, so the new highlight appears on the next bind.
   */
  public final void setSelectedPosition(int paramInt)
  {
    this.selectedPosition = paramInt;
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
