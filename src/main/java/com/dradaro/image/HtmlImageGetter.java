package com.dradaro.image;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.dradaro.config.Flags;
import com.dradaro.util.CommonUtil;

/**
 * Supplies the images of Html.fromHtml: each <img> shows the fail image until its source is
 * loaded in the background, then the text view redraws with the image.
 */
public final class HtmlImageGetter implements Html.ImageGetter {

	private TextView textView;
	private Drawable failImage;

	public HtmlImageGetter(TextView textView, Drawable failImage) {
		this.textView = textView;
		this.failImage = failImage;
	}

	@Override
	public final Drawable getDrawable(String source) {
		// A new placeholder is made per image. The task fills this same instance later, so it must
		// be the object returned.
		ScaledDrawable placeholder = new ScaledDrawable(failImage);
		// An empty source keeps the fail image and starts no load.
		if (!CommonUtil.isEmpty(source)) {
			// Relative paths name pictures on the image host, as on the full-screen image screen.
			if (!source.startsWith("http")) {
				source = Flags.imageHost + source;
			}
			new TextDrawableTask(textView, placeholder).execute(new String[] { source });
		}
		return placeholder;
	}
}
