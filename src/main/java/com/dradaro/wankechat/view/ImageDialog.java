/*
 * Dialog that shows a single bitmap, built through the nested Builder: set the bitmap, then
 * create() inflates the dialog_qrcode layout, puts the bitmap into its qrcode ImageView and
 * attaches the layout. The builder always uses the default-theme constructor.
 */
package com.dradaro.wankechat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dradaro.R;

public class ImageDialog extends Dialog {

	public ImageDialog(Context context, int theme) {
		super(context, theme);

	}

	public ImageDialog(Context context) {
		super(context);

	}

	public static class Builder {

		private Context context;

		private Bitmap bitmap;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return this;
		}

		public ImageDialog create() {
			final ImageDialog dialog = new ImageDialog(context);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_qrcode, null);

			ImageView imgQrcode = (ImageView) layout.findViewById(R.id.qrcode);
			// If setBitmap was never called the bitmap is null and the image stays empty.
			imgQrcode.setImageBitmap(bitmap);
			
			dialog.setContentView(layout);

			return dialog;
		}
	}
}
