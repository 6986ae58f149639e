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

/**
 * Course list for the main screen. Items are ProductInfo, and each row gets click listeners for
 * its own product.
 */
public final class ChatListHolder extends BaseAdapter
{
  IndexMainActivity activity;
  private List items;

  /**
   * The list is kept by reference, not copied. It must not be null, because getCount reads its
   * size.
   */
  public ChatListHolder(IndexMainActivity paramIndexMainActivity, List paramList)
  {
    this.activity = paramIndexMainActivity;
    this.items = paramList;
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
    // The position serves as the id.
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LearningCourseViewHolder localLearningCourseViewHolder;
    if (paramView == null)
    {
      localLearningCourseViewHolder = new LearningCourseViewHolder();
      paramView = LayoutInflater.from(this.activity).inflate(R.layout.item_index_learning_course, null);
      localLearningCourseViewHolder.courseImage = ((RoundedImageViewWidthRadius)paramView.findViewById(R.id.course_img));
      localLearningCourseViewHolder.nameText = ((TextView)paramView.findViewById(R.id.class_name));
      localLearningCourseViewHolder.enterClassButton = ((ImageView)paramView.findViewById(R.id.btn_enter_class));
      localLearningCourseViewHolder.enterInteractButton = ((ImageView)paramView.findViewById(R.id.btn_enter_interact));
      localLearningCourseViewHolder.enterTribeButton = ((ImageView)paramView.findViewById(R.id.btn_enter_tribe));
      localLearningCourseViewHolder.tribeLayout = ((LinearLayout)paramView.findViewById(R.id.layout_enter_tribe));
      paramView.setTag(localLearningCourseViewHolder);
    }
    else
    {
      localLearningCourseViewHolder = (LearningCourseViewHolder)paramView.getTag();
    }
    ProductInfo localProductInfo = (ProductInfo)getItem(paramInt);
    new ImageLoaderHelper(this.activity).displayCourseImage(localLearningCourseViewHolder.courseImage, localProductInfo.getImageUrl());
    localLearningCourseViewHolder.nameText.setText(localProductInfo.getClassName());
    // Listeners are replaced on every bind, so a recycled row acts on its current product rather
    // than the one it first showed.
    localLearningCourseViewHolder.enterClassButton.setOnClickListener(new IndexOpenListener(this, localProductInfo));
    localLearningCourseViewHolder.enterInteractButton.setOnClickListener(new SessionSelectListener(this, localProductInfo));
    // A tribe id of 0 hides the tribe entry. Its listener is attached only when the entry is
    // shown.
    if (localProductInfo.getTribeId() == 0L)
    {
      localLearningCourseViewHolder.tribeLayout.setVisibility(View.GONE);
    }
    else
    {
      localLearningCourseViewHolder.tribeLayout.setVisibility(View.VISIBLE);
      localLearningCourseViewHolder.enterTribeButton.setOnClickListener(new TribeChatClickListener2(this, localProductInfo));
    }
    return paramView;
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
