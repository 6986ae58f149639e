/*
 * Fills the course list shown in IndexMainActivity, one row per ProductInfo with its image, class
 * name and up to three entry buttons. Each bind creates fresh click listeners that receive this
 * adapter and the row's product. A recycled row therefore gets listeners for its current product
 * on every button it shows. The hidden tribe button is the one exception and keeps its earlier
 * listener. No method here replaces the list given to the constructor.
 */
package com.dradaro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.activities.IndexMainActivity;
import com.dradaro.image2.ImageLoaderHelper;
import com.dradaro.model.ProductInfo;
import com.dradaro.views.RoundedImageViewWidthRadius;

import java.util.List;

public final class ChatListHolder extends BaseAdapter
{
  /**
   * Used as the context both for inflating rows and for the image loader.
   */
  IndexMainActivity activity;
  private List items;

  public ChatListHolder(IndexMainActivity mainActivity, List list)
  {
    this.activity = mainActivity;
    this.items = list;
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
    // The position doubles as the id, so ids shift whenever items are inserted or removed before a
    // row.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    LearningCourseViewHolder holder;
    if (convertView == null)
    {
      holder = new LearningCourseViewHolder();
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_index_learning_course, null);
      holder.courseImage = ((RoundedImageViewWidthRadius)convertView.findViewById(R.id.course_img));
      holder.nameText = ((TextView)convertView.findViewById(R.id.class_name));
      holder.enterClassButton = ((ImageView)convertView.findViewById(R.id.btn_enter_class));
      holder.enterInteractButton = ((ImageView)convertView.findViewById(R.id.btn_enter_interact));
      holder.enterTribeButton = ((ImageView)convertView.findViewById(R.id.btn_enter_tribe));
      holder.tribeLayout = ((LinearLayout)convertView.findViewById(R.id.layout_enter_tribe));
      convertView.setTag(holder);
    }
    else
    {
      holder = (LearningCourseViewHolder)convertView.getTag();
    }
    ProductInfo product = (ProductInfo)getItem(position);
    // A new ImageLoaderHelper is created on each bind and asked to show the product's image URL in
    // the rounded view.
    new ImageLoaderHelper(this.activity).displayCourseImage(holder.courseImage, product.getImageUrl());
    holder.nameText.setText(product.getClassName());
    // Setting a listener replaces the previous one rather than adding to it, so the button always
    // acts on the product now in the row.
    holder.enterClassButton.setOnClickListener(new IndexOpenListener(this, product));
    holder.enterInteractButton.setOnClickListener(new SessionSelectListener(this, product));
    // A tribe id of 0 hides the tribe entry. Its listener is attached only when the entry is
    // shown.
    if (product.getTribeId() == 0L)
    {
      holder.tribeLayout.setVisibility(View.GONE);
    }
    else
    {
      holder.tribeLayout.setVisibility(View.VISIBLE);
      holder.enterTribeButton.setOnClickListener(new TribeChatClickListener2(this, product));
    }
    return convertView;
  }

  final class LearningCourseViewHolder
  {
    RoundedImageViewWidthRadius courseImage;
    TextView nameText;
    ImageView enterClassButton;
    ImageView enterInteractButton;
    ImageView enterTribeButton;
    LinearLayout tribeLayout;

    LearningCourseViewHolder()
    {
    }
  }
}
