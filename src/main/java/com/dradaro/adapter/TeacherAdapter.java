/*
 * Fills a grid of teachers, one cell per Notice, using the title as the name and the message as
 * the avatar image address. The adapter is also the callback of each ViewImageTask it starts. When
 * a load finishes, the callback finds the cell by looking up the address tag in the grid, so the
 * grid passed at construction must be the one showing these cells. A cell recycled for another
 * teacher no longer carries the old tag, so a late result finds no view and is dropped.
 */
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

public final class TeacherAdapter extends BaseAdapter
  implements ViewImageTask.ImageCallback
{
  /**
   * Shown for cells without an address and after a failed load.
   */
  private Drawable defaultDrawable = null;
  private GridView gridView;
  private Context context;
  private List items = new ArrayList();

  public TeacherAdapter(Context ctx, GridView grid)
  {
    this.context = ctx;
    this.gridView = grid;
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
    TeacherAdapter.TeacherViewHolder holder;
    if (convertView == null)
    {
      holder = new TeacherAdapter.TeacherViewHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.course_teacher_list_item, null);
      holder.avatar = ((RoundedImageView)convertView.findViewById(R.id.course_item_desc_teacher_img));
      holder.nameText = ((TextView)convertView.findViewById(R.id.tvteahername));
      convertView.setTag(holder);
    }
    else
    {
      holder = (TeacherAdapter.TeacherViewHolder)convertView.getTag();
    }
    Notice notice = (Notice)this.items.get(position);
    holder.nameText.setText(notice.getTitle());
    String str = notice.getMessage();
    // The literal text "null" counts as no address, just like null and empty.
    if ((str != null) && (!"".equals(str)) && (!"null".equals(str)))
    {
      holder.avatar.setTag(str);
      new ViewImageTask(this.context, this).execute(new View[] { holder.avatar });
    }
    else
    {
      // Clearing the tag stops a pending result for the old address from landing on this cell.
      holder.avatar.setTag(null);
      holder.avatar.setImageDrawable(this.defaultDrawable);
    }
    return convertView;
  }

  @Override
  public final void onFailure(String url)
  {
    // findViewWithTag returns null when no cell holds this address any more, and the failure is
    // then ignored.
    ImageView imageView = (ImageView)this.gridView.findViewWithTag(url);
    if (imageView != null)
      imageView.setImageDrawable(this.defaultDrawable);
  }

  // Crops the loaded bitmap into a circle before showing it
  @Override
  public final void onSuccess(String url, Bitmap bitmap)
  {
    RoundedImageView avatarView = (RoundedImageView)this.gridView.findViewWithTag(url);
    if (avatarView == null)
      return;
    // The side of the output square is the shorter edge. A 200 by 300 bitmap gives i = 200 and a
    // circle of radius 100 centred at (100, 100).
    int i = Math.min(bitmap.getWidth(), bitmap.getHeight());
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    // ARGB_8888 keeps an alpha channel, so the area outside the circle can stay transparent.
    Bitmap cropped = Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(cropped);
    canvas.drawCircle(i / 2, i / 2, i / 2, paint);
    // SRC_IN keeps source pixels only where the circle was drawn, so everything outside it stays
    // transparent.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    // The bitmap is drawn at the origin, so the circle takes its top-left square and the extra
    // length of the longer side is cut off.
    canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
    avatarView.setImageBitmap(cropped);
  }

  public final void setItems(List list)
  {
    this.items = list;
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
