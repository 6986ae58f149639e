/*
 * Handles the delete-confirmation dialog opened by a long press on an image. On confirmation it
 * looks up the MediaItem at the stored position and asks ImageAdapter.deleteImage to remove it on
 * the server.
 */
package com.dradaro.adapter;

import com.dradaro.dao.MediaItem;
import com.dradaro.views.InputDialog;

final class DeleteConfirmCallback implements InputDialog.InputResultListener {
    final ImageLongClickListener listener;
    private final int position;

    DeleteConfirmCallback(ImageLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onInputResult(boolean result, String text) {
        if (result) {
            MediaItem item = (MediaItem) this.listener.adapter.getItem(this.position);
            this.listener.adapter.deleteImage(item.getPath(), item.getIndex());
        }

    }
}
