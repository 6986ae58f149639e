package com.dradaro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.image.ViewImageTask;
import com.dradaro.model.Notice;
import com.dradaro.views.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for teachers. Items are Notice: the title is the name and the message is the avatar
 * image address.
 */
public final class TeacherAdapter extends BaseAdapter
  implements ViewImageTask.ImageCallback
{
  private Drawable defaultDrawable = null;
  private GridView gridView;
  private Context context;
  private List items = new ArrayList();

  public TeacherAdapter(Context paramContext, GridView paramGridView)
  {
    this.context = paramContext;
    this.gridView = paramGridView;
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
    TeacherAdapter.TeacherViewHolder localTeacherViewHolder;
    if (paramView == null)
    {
      localTeacherViewHolder = new TeacherAdapter.TeacherViewHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.course_teacher_list_item, null);
      localTeacherViewHolder.avatar = ((RoundedImageView)paramView.findViewById(R.id.course_item_desc_teacher_img));
      localTeacherViewHolder.nameText = ((TextView)paramView.findViewById(R.id.tvteahername));
      paramView.setTag(localTeacherViewHolder);
    }
    else
    {
      localTeacherViewHolder = (TeacherAdapter.TeacherViewHolder)paramView.getTag();
    }
    Notice localNotice = (Notice)this.items.get(paramInt);
    localTeacherViewHolder.nameText.setText(localNotice.getTitle());
    String str = localNotice.getMessage();
    // The literal text "null" is skipped along with null and empty, so no load starts for any of
    // them.
    if ((str != null) && (!"".equals(str)) && (!"null".equals(str)))
    {
      // The tag carries the address to the task and is used again to find this view in the
      // callbacks.
      localTeacherViewHolder.avatar.setTag(str);
      new ViewImageTask(this.context, this).execute(new View[] { localTeacherViewHolder.avatar });
    }
    else
    {
      localTeacherViewHolder.avatar.setTag(null);
      localTeacherViewHolder.avatar.setImageDrawable(this.defaultDrawable);
    }
    return paramView;
  }

  @Override
  public final void onFailure(String paramString)
  {
    ImageView localImageView = (ImageView)this.gridView.findViewWithTag(paramString);
    if (localImageView != null)
      localImageView.setImageDrawable(this.defaultDrawable);
  }

  // Crops the loaded bitmap into a circle before showing it
  @Override
  public final void onSuccess(String paramString, Bitmap paramBitmap)
  {
    // Lookup by tag reaches only the view that still holds this address. A cell rebound to another
    // teacher no longer matches.
    RoundedImageView localRoundedImageView = (RoundedImageView)this.gridView.findViewWithTag(paramString);
    if (localRoundedImageView == null)
      return;
    // The output is a square of the shorter side. A 200x120 bitmap gives 120x120 with a circle of
    // radius 60 centred at (60,60).
    int i = Math.min(paramBitmap.getWidth(), paramBitmap.getHeight());
    Paint localPaint = new Paint();
    localPaint.setAntiAlias(true);
    Bitmap localBitmap = Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888);
    Canvas localCanvas = new Canvas(localBitmap);
    localCanvas.drawCircle(i / 2, i / 2, i / 2, localPaint);
    // SRC_IN keeps source pixels only where the circle is already drawn. The circle must therefore
    // be drawn before this mode is set, and the bitmap after.
    localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    // The bitmap is drawn at the origin, so the top-left square of a non-square bitmap is the part
    // that is kept.
    localCanvas.drawBitmap(paramBitmap, 0.0F, 0.0F, localPaint);
    localRoundedImageView.setImageBitmap(localBitmap);
  }

  public final void setItems(List paramList)
  {
    this.items = paramList;
  }

  public final class TeacherViewHolder
  {
    RoundedImageView avatar;
    TextView nameText;

    public TeacherViewHolder()
    {
    }
  }
}
