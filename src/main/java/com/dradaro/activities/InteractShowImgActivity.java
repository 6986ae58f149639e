/*
 * Displays one image from a list of URLs passed in the Intent and lets a horizontal swipe step
 * through them, wrapping at both ends. Every touch event first passes through a GestureDetector
 * whose only acting callback is onFling. onFling changes currentIndex and reloads the ImageView
 * through ImageLoaderHelper.
 */
package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dradaro.R;
import com.dradaro.image2.ImageLoaderHelper;

import java.util.ArrayList;

@SuppressLint("HandlerLeak") 
public class InteractShowImgActivity extends Activity implements GestureDetector.OnGestureListener{
	public static Context instance;
	private ImageView imageView;
	private ArrayList imageUrls = new ArrayList();
	private int currentIndex;
	private ImageLoaderHelper imageLoader;
	private GestureDetector gestureDetector;
	int pendingFlings = 0;
	long lastDownTime = 0, lastUpTime = 0;
	
	private void showImage(int id) {
		imageLoader.displayImage(imageView, (String) this.imageUrls.get(id));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent evt) {
		// When the detector reports a handled gesture, the event is rewritten to ACTION_CANCEL
		// before normal dispatch, so the image's click listener does not also treat the end of a
		// swipe as a tap.
		boolean isGesture = gestureDetector.onTouchEvent(evt);
		if(isGesture){
			evt.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(evt);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		gestureDetector = new GestureDetector(this);
		setContentView(R.layout.interact_show_img_activity);
		super.onCreate(savedInstanceState);

		InteractShowImgActivity.instance = this;

		imageLoader = new ImageLoaderHelper(InteractShowImgActivity.instance);

		imageView = (ImageView) findViewById(R.id.imgv_show);
		
		Bundle bundle = getIntent().getExtras();
		// A missing bundle or URL list, or a position outside the list, throws inside this block
		// and is only logged, leaving the view empty.
		try{
			imageUrls = (ArrayList) bundle.getSerializable("PARA_IMAGE_URLS");
			currentIndex = bundle.getInt("PARA_IMAGE_SHOW_POSITION");
			imageLoader.displayImage(imageView, (String) imageUrls.get(currentIndex));
		}catch(Exception ex){
			ex.printStackTrace();
		}

		imageView.setOnClickListener(new ShowImgDoubleTapListener(InteractShowImgActivity.this));
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean onFling = false;
    	// A swipe must move more than 100 pixels horizontally: right-to-left advances and
    	// left-to-right goes back. With 3 images, index 2 advances to 3 % 3 = 0, and index 0 goes
    	// back to (-1 + 3) % 3 = 2. Returning true marks the gesture as handled for
    	// dispatchTouchEvent.
    	if((e1.getX()-e2.getX())>100){
    		currentIndex ++;
    		currentIndex = currentIndex % imageUrls.size();
    		showImage(currentIndex);
    		onFling = true;
    	}else if((e1.getX()-e2.getX())<-100){
    		currentIndex --;
    		currentIndex = (currentIndex + imageUrls.size()) % imageUrls.size();
    		showImage(currentIndex);
    		onFling = true;
    	}
		return onFling;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
    
}
