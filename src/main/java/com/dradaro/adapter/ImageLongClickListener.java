package com.dradaro.adapter;

import android.view.View;

import com.dradaro.views.InputDialog;

/**
 * Asks for confirmation before deleting the image at the bound position.
 */
final class ImageLongClickListener implements View.OnLongClickListener {
    final ImageAdapter adapter;
    private final int position;

    ImageLongClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final boolean onLongClick(View view) {
        DeleteConfirmCallback callback = new DeleteConfirmCallback(this, this.position);
        (new InputDialog(this.adapter.context, "是否删除该图", "", "是哒", "不要", false, callback)).show();
        // Returning true consumes the long press, so the click on the same view does not also
        // run.
        return true;
    }
}
