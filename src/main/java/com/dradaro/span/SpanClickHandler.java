package com.dradaro.span;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import com.dradaro.activities.ShowImgActivity;
import com.dradaro.model.TaggedView;

/**
 * What 100: a link was pressed, obj is a TaggedView whose tag holds the spans (images first).
 * What 200: released; the first pressed span is opened with the context of the touched view.
 */
final class SpanClickHandler extends Handler {

	final SpanClickHelper helper;

	SpanClickHandler(SpanClickHelper helper) {
		// Uses the main looper because the release branch starts activities.
		super(Looper.getMainLooper());
		this.helper = helper;
	}

	@Override
	public final void handleMessage(Message msg) {
		TaggedView target = (TaggedView) msg.obj;
		switch (msg.what) {
		case 100:
			helper.pressedSpans = (Object[]) target.getTag();
			break;
		case 200:
			Object[] spans = helper.pressedSpans;
			// Cleared before acting, so a second release with no new press does nothing.
			helper.pressedSpans = null;
			if (spans == null || spans.length == 0) {
				break;
			}
			Context context = target.getView().getContext();
			// Only the first span is used. Since images are listed first, an image wins over a
			// link at the same spot.
			if (spans[0] instanceof ImageSpan) {
				Intent intent = new Intent(context, ShowImgActivity.class);
				intent.putExtra("imgUrl", ((ImageSpan) spans[0]).getSource());
				context.startActivity(intent);
			} else if (spans[0] instanceof URLSpan) {
				String url = ((URLSpan) spans[0]).getURL();
				if (helper.listener != null) {
					helper.listener.onLinkClicked(url);
				} else {
					// With no listener, the URL goes to whatever app views it; if no app handles
					// it, startActivity throws.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
			break;
		}
	}
}
