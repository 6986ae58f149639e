/*
 * ListView with a pull-down refresh header, which is inflated, measured once for its height and
 * hidden above the list by a negative top padding. onScroll records the first visible position.
 * While touchEnabled is true and the list is at its top, onTouchEvent tracks the drag distance,
 * moves headerState between pull, release and refreshing states, and sizes the header by padding.
 * updateHeader turns each state into arrow, spinner and text changes. Every touch event is still
 * passed on to ListView afterwards.
 */
package com.dradaro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradaro.R;

public class CourseListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
	private LayoutInflater inflater; 
	private LinearLayout headerView; 
	private TextView tipsText; 
	private TextView lastUpdatedText; 
	private ImageView arrowImage; 
	private ProgressBar progressBar; 

	// 0: 松开刷新, 1: 下拉刷新, 2: 正在刷新, 3: 完成
	private int headerState;

	/**
	 * Set once a drag starts at the top of the list. startY holds the touch y from that moment,
	 * and all offsets are measured from it.
	 */
	private boolean isDragging; 
	private int startY; 
	private int firstVisibleItem; 
	/**
	 * Marks that the header reached the release state during this drag, so falling back to the
	 * pull state plays the flip-down animation. It is cleared on ACTION_UP.
	 */
	private boolean isReadyToRefresh; 

	private int headerHeight; 
	private int headerWidth;

	private RotateAnimation flipUpAnimation; 
	private RotateAnimation flipDownAnimation;
	private boolean touchEnabled;

	public CourseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.course_list_head, null);

		arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

		ViewGroup.LayoutParams lpHeader = headerView.getLayoutParams();
		if (lpHeader == null)
			lpHeader = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		// The header is measured without constraints before any layout pass, so headerHeight is
		// its natural height. An explicit positive height in its layout params is used exactly.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lpHeader.width);
		int lpHeaderHeight = lpHeader.height;
		int headerHeightSpec;
		if(lpHeaderHeight > 0)  
			headerHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeaderHeight, MeasureSpec.EXACTLY);
		else
			headerHeightSpec = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headerView.measure(childWidthSpec, headerHeightSpec);

		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		// A top padding of minus the height pushes the whole header above the list's top edge.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		// The header is added as not selectable.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// Flip-up turns the arrow from 0 to -180 degrees about its centre in 250 ms, and flip-down
		// reverses it in 200 ms. setFillAfter keeps the arrow in its end pose after each
		// animation.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
		
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		// Starts in the done state (3) with touchEnabled false. The pull logic in onTouchEvent
		// runs only while touchEnabled is true.
		headerState = 3;
		touchEnabled=false;

	}

	/**
	 * Applies headerState to the header's views. Callers set headerState first and then call this.
	 */
	private void updateHeader() {

		switch(headerState){

		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);

			tipsText.setText("松开进行刷新");
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);

			// The arrow flips down again only when coming back from the release state.
			if (isReadyToRefresh) {
				isReadyToRefresh = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);

				tipsText.setText("向下拖动进行刷新");
			} else {
				tipsText.setText("向下拖动进行刷新");
			}
			break;
		case 2:
			// Zero padding shows the full header while refreshing.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText("正在刷新...");
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		case 3:
			// Back to hidden: the header is pushed above the list again and the arrow image is
			// reset.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			tipsText.setText("松开进行刷新");
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(touchEnabled){
			switch (event.getAction()) { 
			case MotionEvent.ACTION_DOWN:
				// A drag may start only when the first item is visible. The y recorded here
				// anchors all later offsets.
				if (firstVisibleItem == 0 && !isDragging) {
					isDragging = true;
					startY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP: 
				// Release resolves the gesture. The pull state (1) collapses to done, and the
				// release state (0) starts refreshing (2). A refresh already in progress is left
				// alone.
				if (headerState != 2 && headerState != 4) {
					if (headerState == 1) {
						headerState = 3;
						updateHeader();
					}

					if (headerState == 0) {
						headerState = 2;
						updateHeader();
					}
				}
				isDragging = false;
				isReadyToRefresh = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int offset = (int) event.getY();

				// A drag can also begin mid-gesture, once scrolling brings the first item into
				// view.
				if (!isDragging && firstVisibleItem == 0) {
					isDragging = true;
					startY = offset;
				}

				if (headerState != 2 && isDragging && headerState != 4) { 

					// 松开刷新状态下
					if (headerState == 0) {
						// setSelection(0) keeps the list pinned to its first item while the header
						// is being pulled.
						setSelection(0);

						// 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
						if (((offset - startY) / 3 < headerHeight)
								&& (offset - startY) > 0) {
							headerState = 1;
							updateHeader();
						}
						// 一下子推到顶了
						else if (offset - startY <= 0) {
							headerState = 3;
							updateHeader();
						}
					}

					// 还没有到达显示松开刷新的时候,可以推到下去
					if (headerState == 1) {
						setSelection(0);

						// 下拉到可以进入RELEASE_TO_REFRESH的状态
						if ((offset - startY) / 3 >= headerHeight) {
							headerState = 0;
							isReadyToRefresh = true;
							updateHeader();
						}
						// 上推到顶了
						else if (offset - startY <= 0) {
							headerState = 3;
							updateHeader();
						}
					}

					// done状态下
					if (headerState == 3) {
						if (offset - startY > 0) {
							headerState = 1;
							updateHeader();
						}
					}

					if (headerState == 1) {
						// The drag is divided by 3, so the header follows at a third of the finger
						// speed. With headerHeight 150, a 300 px drag gives 100 and a top padding
						// of -50, still in the pull state. A 450 px drag reaches 150 and switches
						// to release.
						headerView.setPadding(0,-1 * headerHeight + (offset - startY) / 3, 0,0);
					}

					// 更新headView的size
					if (headerState == 0) {
						// Past the threshold the padding turns positive, so the header grows
						// taller than its natural height. For example, a 600 px drag with
						// headerHeight 150 gives padding 50.
						headerView.setPadding(0, (offset - startY) / 3 - headerHeight,0, 0);
					}
				}
				break;
			default:
				break;
			}
		
		}
		// Delegating every event keeps normal ListView scrolling and clicks working alongside the
		// header logic.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// onTouchEvent reads this to decide whether a pull-down drag may start.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
