/*
 * Link movement method for TextViews that reports touches on image and URL spans to a Handler
 * supplied through getInstance, instead of opening the links. On ACTION_DOWN over a span it
 * selects the first span's text and sends message 100, carrying a TaggedView with the widget and
 * all spans at that point. On ACTION_UP it sends message 200, carrying only the widget. Other
 * actions, and touches outside spans, go to LinkMovementMethod.
 */
package com.dradaro.util;

import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dradaro.model.TaggedView;

public final class LinkMovement extends LinkMovementMethod {
    /**
     * 获取实例，触摸链接时通过handler发送消息
     */
    public static MovementMethod getInstance(final Handler handleFactory, final Class clazz) {
        // 每个调用者一个实例，各自的handler（共用一个实例时，触摸会发到最后设置的handler）
        instance = new LinkMovement();
        ((LinkMovement) instance).handler = handleFactory;
        ((LinkMovement) instance).targetClass = clazz;

        return instance;
    }

    /**
     * 不做任何动作
     */
    @Override
    public boolean onKeyUp(final TextView widget, final Spannable buffer, final int keyCode,
            final KeyEvent event) {
        // Returning false leaves key-up events unconsumed and skips LinkMovementMethod's key
        // handling, so keys never activate links here.
        return false;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates into layout coordinates: padding is removed and scroll is
            // added, so the offset matches the text under the finger even when the view is
            // scrolled.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Spans covering the touched character offset are collected, by type.
            ImageSpan[] imgLink = buffer.getSpans(off, off, ImageSpan.class);
            URLSpan[] urlLink = buffer.getSpans(off, off, URLSpan.class);

            // Image spans are copied before URL spans, so allLink[0] is an image span whenever one
            // is present; that first span defines the selection on ACTION_DOWN.
            Object[] allLink = new Object[imgLink.length + urlLink.length];

            int allIndex = 0;

            for (Object obj : imgLink) {
                allLink[allIndex] = obj;
                allIndex++;
            }

            for (Object obj : urlLink) {
                allLink[allIndex] = obj;
                allIndex++;
            }

            if (allLink.length != 0) {
                if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(allLink[0]),
                            buffer.getSpanEnd(allLink[0]));

                    TaggedView targetView = new TaggedView();
                    // The down message tags the view with every span found at the point, images
                    // first.
                    targetView.setTag(allLink);
                    targetView.setView(widget);

                    Message msg = handler.obtainMessage();
                    msg.obj = targetView;
                    // 链接被按下
                    msg.what = 100;
                    msg.sendToTarget();
                } else if (action == MotionEvent.ACTION_UP) {
                    // The up message sets no tag, only the widget.
                    TaggedView targetView = new TaggedView();
                    targetView.setView(widget);

                    Message msg = handler.obtainMessage();
                    msg.obj = targetView;
                    // 链接被松开
                    msg.what = 200;
                    msg.sendToTarget();
                }
                // Consuming the event here keeps LinkMovementMethod from also acting on a link
                // touch.
                return true;
            }
        }

        // Moves, cancels and touches outside any span reach the default handling.
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * 可以在任意地点选择文字
     */
    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }

    /**
     * Holds the most recently created instance; each getInstance call replaces it, and the
     * instance it returns keeps its own handler.
     */
    private static LinkMovementMethod instance;

    private Handler handler = null;

    private Class targetClass = null;
}
