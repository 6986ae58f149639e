/*
 * Shows a grid of MediaItem images and loads a "-small" thumbnail variant of each item's title
 * URL. Tapping an image opens a full-screen viewer over the parallel urls list. When
 * AppState.isTeamLeader is set, a long press offers deletion, which DeleteConfirmCallback routes
 * back to deleteImage.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.dao.MediaItem;
import com.dradaro.image2.ImageLoaderHelper;
import com.dradaro.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class ImageAdapter extends BaseAdapter {
    Context context;
    private ImageLoaderHelper imageLoader;
    /**
     * The rows shown; set only through setImages so that urls stays in step.
     */
    private List images = new ArrayList();
    /**
     * Full-size URLs, kept at the same indexes as images; package-private so ImageClickListener2
     * can pass the list to the viewer.
     */
    List urls = new ArrayList();

    public ImageAdapter(Context context) {
        this.context = context;
        this.imageLoader = new ImageLoaderHelper(context);
    }

    /**
     * Posts fileId and teamClassInteractId as form fields through HttpRequester, with
     * DeleteConfirmCallback supplying the item's path and index. The grid itself is not changed
     * here.
     */
    public final void deleteImage(String fileId, int interactId) {
        HttpRequester requester = new HttpRequester(this.context);
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("fileId", fileId));
        params.add(new BasicNameValuePair("teamClassInteractId", interactId + ""));
        requester.postForm("http://api.classroom.example:8090/web/ci/deleteFile", params, 8020);
    }

    /**
     * urls is rebuilt from the given list so the viewer's positions match the grid.
     */
    public final void setImages(List images) {
        this.images = images;
        this.urls.clear();

        for(int i = 0; i < images.size(); ++i) {
            this.urls.add(((MediaItem)images.get(i)).getTitle());
        }

    }

    public final int getCount() {
        return this.images.size();
    }

    public final Object getItem(int position) {
        return this.images.get(position);
    }

    /**
     * Every row reports id 0, so the ids cannot tell images apart.
     */
    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageAdapter.ImageViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.interact_result_image_item,
                    null);
            holder = new ImageAdapter.ImageViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.imgv);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        MediaItem item = (MediaItem) getItem(position);
        String url = item.getTitle();
        // thumbnail: "-small" is inserted before the file extension
        String base = url.substring(0, url.lastIndexOf("."));
        String extension = url.substring(url.lastIndexOf("."));
        this.imageLoader.displayImage(holder.imageView, base + "-small"
                + extension);
        holder.imageView.setOnClickListener(new ImageClickListener2(this,
                position));
        // Non-leaders get no long-click handler from this bind, so it gives them no path to the
        // delete dialog.
        if (AppState.isTeamLeader) {
            holder.imageView.setOnLongClickListener(new ImageLongClickListener(
                    this, position));
        }

        return convertView;
    }

    private final class ImageViewHolder {
        ImageView imageView;

        private ImageViewHolder() {
        }

    }
}
