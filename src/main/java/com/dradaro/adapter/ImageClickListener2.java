/*
 * Opens InteractShowImgActivity for a tapped grid image, with the adapter's urls list and the
 * tapped index. The two match because setImages fills urls in image order.
 */
package com.dradaro.adapter;

import android.content.Intent;
import android.view.View;

import com.dradaro.activities.InteractShowImgActivity;

import java.io.Serializable;

final class ImageClickListener2 implements View.OnClickListener {
    final ImageAdapter adapter;
    private final int position;

    ImageClickListener2(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context,
                InteractShowImgActivity.class);
        // The cast selects the Serializable overload of putExtra; urls starts as an ArrayList,
        // which implements Serializable.
        intent.putExtra("PARA_IMAGE_URLS", (Serializable)this.adapter.urls);
        intent.putExtra("PARA_IMAGE_SHOW_POSITION", this.position);
        this.adapter.context.startActivity(intent);
    }
}
