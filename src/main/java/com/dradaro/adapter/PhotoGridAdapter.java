/*
 * Grid adapter that shows a list of Bitmaps as square ImageViews, one per item, each sized to the
 * interact_detail_photo_size dimension. setPhotos replaces the list without notifying the grid.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradaro.R;

import java.util.ArrayList;
import java.util.List;

public final class PhotoGridAdapter extends BaseAdapter
{

    private List photos;
    private Context context;
    private int photoSize;

    public PhotoGridAdapter(Context context)
    {
        photos = new ArrayList();
        this.context = context;
        // Read once in pixels, so every cell shares the same width and height.
        photoSize = context.getResources().getDimensionPixelOffset(R.dimen.interact_detail_photo_size);
    }

    public final void setPhotos(List list)
    {
        photos = list;
    }

    public final int getCount()
    {
        return photos.size();
    }

    public final Object getItem(int i)
    {
        return photos.get(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Recycled views are already sized ImageViews, so only the bitmap is set; items must be
        // Bitmaps or the cast fails.
        if(view == null)
        {
            view = new ImageView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(photoSize, photoSize));
        }
        ((ImageView)view).setImageBitmap((Bitmap)photos.get(i));
        return view;
    }
}
