package com.dradaro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.image.ImageDownloadTask;
import com.dradaro.model.TableCell;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for reply rows. Each item must be a TableCell, because every bind casts to it.
 */
public final class ReplyListAdapter2
  extends BaseAdapter
{
  private Context context;
  private List items = new ArrayList();

  public ReplyListAdapter2(Context paramContext)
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
    ReplyListAdapter2.TopicReplyViewHolder localTopicReplyViewHolder;
    // A null convertView means there is no recycled row. The holder is stored as the tag so later
    // binds skip the findViewById lookups.
    if (paramView == null)
    {
      localTopicReplyViewHolder = new ReplyListAdapter2.TopicReplyViewHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.course_detail_topic_list_new_child, null);
      localTopicReplyViewHolder.contentText = ((TextView)paramView.findViewById(R.id.text_course_detail_topic_list_reply_content));
      localTopicReplyViewHolder.nameText = ((TextView)paramView.findViewById(R.id.text_course_detail_topic_list_reply_name));
      localTopicReplyViewHolder.timeText = ((TextView)paramView.findViewById(R.id.text_course_detail_topic_list_reply_time));
      localTopicReplyViewHolder.sourceText = ((TextView)paramView.findViewById(R.id.text_course_detail_topic_list_reply_source));
      localTopicReplyViewHolder.avatar = ((ImageView)paramView.findViewById(R.id.img_course_detail_topic_list_questioner1));
      localTopicReplyViewHolder.avatarName = ((TextView)paramView.findViewById(R.id.tv_img_discussion_list_questioner));
      localTopicReplyViewHolder.goodText = ((TextView)paramView.findViewById(R.id.tv_good));
      localTopicReplyViewHolder.followText = ((TextView)paramView.findViewById(R.id.tv_fllow));
      localTopicReplyViewHolder.contentLayout = ((LinearLayout)paramView.findViewById(R.id.liner_tv_content));
      paramView.setTag(localTopicReplyViewHolder);
    }
    else
    {
      localTopicReplyViewHolder = (ReplyListAdapter2.TopicReplyViewHolder)paramView.getTag();
    }
    String str = ((TableCell)this.items.get(paramInt)).getStartLabel();
    // The start label is parsed as HTML, so any markup in it is rendered rather than shown as
    // text.
    localTopicReplyViewHolder.contentText.setText(Html.fromHtml(str));
    localTopicReplyViewHolder.nameText.setText(((TableCell)this.items.get(paramInt)).getMiddleLabel());
    // A start column of zero or less means there is no photo, so the first-letter avatar is shown
    // and the image is hidden (8 is GONE, 0 is VISIBLE).
    if (((TableCell)this.items.get(paramInt)).getStartColumn() <= 0)
    {
      localTopicReplyViewHolder.avatar.setVisibility(View.GONE);
      localTopicReplyViewHolder.contentLayout.setVisibility(View.VISIBLE);
      localTopicReplyViewHolder.avatarName.setText(CommonUtil.firstLetterOf(((TableCell)this.items.get(paramInt)).getMiddleLabel(), ((TableCell)this.items.get(paramInt)).getFooterText()));
    }
    else
    {
      localTopicReplyViewHolder.avatar.setVisibility(View.VISIBLE);
      // The download task reads the address from the view's tag, so the tag must be set before
      // execute.
      localTopicReplyViewHolder.avatar.setTag("http://app.example:8090/web/st/gethead?photoid=" + ((TableCell)this.items.get(paramInt)).getStartColumn());
      new ImageDownloadTask(this.context).execute(new View[] { localTopicReplyViewHolder.avatar });
      localTopicReplyViewHolder.contentLayout.setVisibility(View.GONE);
    }
    // A left padding of 1 selects the first badge text and any larger value selects the second.
    // Zero or less hides the badge.
    if (((TableCell)this.items.get(paramInt)).getLeftPadding() > 0)
    {
      localTopicReplyViewHolder.goodText.setVisibility(View.VISIBLE);
      if (((TableCell)this.items.get(paramInt)).getLeftPadding() == 1)
        localTopicReplyViewHolder.goodText.setText("申精");
      else
        localTopicReplyViewHolder.goodText.setText("精品");
    }
    else
    {
      localTopicReplyViewHolder.goodText.setVisibility(View.GONE);
    }
    if (((TableCell)this.items.get(paramInt)).getRightPadding() > 0)
    {
      localTopicReplyViewHolder.followText.setVisibility(View.VISIBLE);
      // The count comes first, so 3 shows "3点赞".
      localTopicReplyViewHolder.followText.setText(((TableCell)this.items.get(paramInt)).getRightPadding() + "点赞");
    }
    else
    {
      localTopicReplyViewHolder.followText.setVisibility(View.GONE);
    }
    TextView localTextView = localTopicReplyViewHolder.sourceText;
    int i = 8;
    // Only a span count of exactly 1 shows the source label, and the value must not be null.
    if (((TableCell)this.items.get(paramInt)).getSpanCount().intValue() == 1)
      i = 0;
    localTextView.setVisibility(i);
    String str2 = CommonUtil.timeAgo(((TableCell)this.items.get(paramInt)).getHeaderText());
    localTopicReplyViewHolder.timeText.setText(str2);
    return paramView;
  }

  /**
   * Keeps the given list by reference and does not call notifyDataSetChanged.
   */
  public final void setItems(List paramList)
  {
    this.items = paramList;
  }

  public final class TopicReplyViewHolder
  {
    ImageView avatar;
    TextView avatarName;
    TextView contentText;
    LinearLayout contentLayout;
    TextView followText;
    TextView goodText;
    TextView nameText;
    TextView sourceText;
    TextView timeText;

    public TopicReplyViewHolder()
    {
    }
  }
}
