/*
 * Shows replies to a course topic, one row per TableCell. Each row has HTML content, an author
 * name, a time and an optional source marker, plus avatar, badge and like-count decorations.
 * setItems replaces the list by reference without redrawing. Avatars load through
 * ImageDownloadTask from a head-photo address built from getStartColumn. When that value is zero
 * or less, a letter placeholder replaces the image. Every branch sets each view's visibility
 * explicitly, so recycled rows do not keep stale state.
 */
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

public final class ReplyListAdapter2
  extends BaseAdapter
{
  private Context context;
  private List items = new ArrayList();

  public ReplyListAdapter2(Context ctx)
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
    ReplyListAdapter2.TopicReplyViewHolder holder;
    if (convertView == null)
    {
      holder = new ReplyListAdapter2.TopicReplyViewHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.course_detail_topic_list_new_child, null);
      holder.contentText = ((TextView)convertView.findViewById(R.id.text_course_detail_topic_list_reply_content));
      holder.nameText = ((TextView)convertView.findViewById(R.id.text_course_detail_topic_list_reply_name));
      holder.timeText = ((TextView)convertView.findViewById(R.id.text_course_detail_topic_list_reply_time));
      holder.sourceText = ((TextView)convertView.findViewById(R.id.text_course_detail_topic_list_reply_source));
      holder.avatar = ((ImageView)convertView.findViewById(R.id.img_course_detail_topic_list_questioner1));
      holder.avatarName = ((TextView)convertView.findViewById(R.id.tv_img_discussion_list_questioner));
      holder.goodText = ((TextView)convertView.findViewById(R.id.tv_good));
      holder.followText = ((TextView)convertView.findViewById(R.id.tv_fllow));
      holder.contentLayout = ((LinearLayout)convertView.findViewById(R.id.liner_tv_content));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ReplyListAdapter2.TopicReplyViewHolder)convertView.getTag();
    }
    String str = ((TableCell)this.items.get(position)).getStartLabel();
    // The start label is parsed as HTML, so markup in it renders as styled text rather than as raw
    // tags.
    holder.contentText.setText(Html.fromHtml(str));
    holder.nameText.setText(((TableCell)this.items.get(position)).getMiddleLabel());
    // Zero or less means no photo. CommonUtil.firstLetterOf builds the placeholder letter from the
    // name and the footer text.
    if (((TableCell)this.items.get(position)).getStartColumn() <= 0)
    {
      holder.avatar.setVisibility(View.GONE);
      holder.contentLayout.setVisibility(View.VISIBLE);
      holder.avatarName.setText(CommonUtil.firstLetterOf(((TableCell)this.items.get(position)).getMiddleLabel(), ((TableCell)this.items.get(position)).getFooterText()));
    }
    else
    {
      holder.avatar.setVisibility(View.VISIBLE);
      // The tag holds the request address, because ImageDownloadTask is given the view and not the
      // address.
      holder.avatar.setTag("http://app.example:8090/web/st/gethead?photoid=" + ((TableCell)this.items.get(position)).getStartColumn());
      new ImageDownloadTask(this.context).execute(new View[] { holder.avatar });
      holder.contentLayout.setVisibility(View.GONE);
    }
    // Zero or less hides the badge. A value of 1 selects the first label and any larger value the
    // second.
    if (((TableCell)this.items.get(position)).getLeftPadding() > 0)
    {
      holder.goodText.setVisibility(View.VISIBLE);
      if (((TableCell)this.items.get(position)).getLeftPadding() == 1)
        holder.goodText.setText("申精");
      else
        holder.goodText.setText("精品");
    }
    else
    {
      holder.goodText.setVisibility(View.GONE);
    }
    // A positive count is shown with a fixed suffix, so 4 becomes "4" plus that suffix. Zero or
    // less hides it.
    if (((TableCell)this.items.get(position)).getRightPadding() > 0)
    {
      holder.followText.setVisibility(View.VISIBLE);
      holder.followText.setText(((TableCell)this.items.get(position)).getRightPadding() + "点赞");
    }
    else
    {
      holder.followText.setVisibility(View.GONE);
    }
    TextView sourceText = holder.sourceText;
    // 8 is View.GONE and 0 is View.VISIBLE. The source line shows only when getSpanCount is 1, and
    // a null span count throws on intValue.
    int i = 8;
    if (((TableCell)this.items.get(position)).getSpanCount().intValue() == 1)
      i = 0;
    sourceText.setVisibility(i);
    // The header text holds the reply time, which CommonUtil.timeAgo formats for display.
    String str2 = CommonUtil.timeAgo(((TableCell)this.items.get(position)).getHeaderText());
    holder.timeText.setText(str2);
    return convertView;
  }

  public final void setItems(List list)
  {
    this.items = list;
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
