/*
 * Full-screen popup offering take-photo, select-photo and cancel options. The caller's single
 * click listener receives all three, so it must tell them apart by view id and dismiss the popup
 * itself. The constructor inflates the layout and looks up the three options before initViews and
 * initEvents run, since both methods read those fields.
 */
package com.dradaro.wankechat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradaro.R;

public class TakePhotoLayout extends PopupWindow {
	private TextView takePhoto;
	private TextView selectPhoto;
	private TextView cancel;
	View view;

	@SuppressWarnings("deprecation")
	public TakePhotoLayout(Context mContext, View.OnClickListener itemClickLsn) {
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_take_photo,
				null);
		takePhoto = (TextView) view.findViewById(R.id.takePhoto);
		selectPhoto = (TextView) view.findViewById(R.id.selectPhoto);
		cancel = (TextView) view.findViewById(R.id.cancel);
		initViews();
		initEvents(itemClickLsn);
	}

	private void initEvents(View.OnClickListener itemClickLsn) {
		takePhoto.setOnClickListener(itemClickLsn);
		selectPhoto.setOnClickListener(itemClickLsn);
		cancel.setOnClickListener(itemClickLsn);
		// 当点击屏幕的时候退出POPWindow
		this.setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// With the window filling the screen, a touch released above the layoutTakePhoto
				// panel counts as a tap on the empty area and dismisses the popup; returning true
				// consumes every touch on the root view.
				int top = view.findViewById(R.id.layoutTakePhoto).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		this.setContentView(view);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.layout_take_photo_anim);
	}
}
