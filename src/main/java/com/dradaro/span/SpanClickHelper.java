package com.dradaro.span;

import android.content.Context;
import android.os.Handler;

/**
 * Handles the link touches that util.LinkMovement reports: a pressed image opens the image
 * viewer, a pressed link goes to the LinkListener when there is one, else to the browser.
 */
public final class SpanClickHelper {

	public interface LinkListener {
		void onLinkClicked(String url);
	}

	final LinkListener listener;

	/**
	 * The spans under the last press (message 100), acted on at release (message 200).
	 */
	Object[] pressedSpans;

	private Handler handler;

	/**
	 * The context is the LinkListener when it implements it.
	 */
	public SpanClickHelper(Context context) {
		// A context that is not a LinkListener gives a null listener, so links open in the
		// browser.
		this(context, context instanceof LinkListener ? (LinkListener) context : null);
	}

	/**
	 * context is not kept; only the listener and the handler are stored.
	 */
	public SpanClickHelper(Context context, LinkListener listener) {
		this.listener = listener;
		this.handler = new SpanClickHandler(this);
	}

	public final Handler getSpanHandler() {
		return handler;
	}
}
