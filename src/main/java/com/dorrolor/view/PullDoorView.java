/*
 * Full-screen image door over other content. An upward drag scrolls the view by the drag distance;
 * on release, a bounce Scroller either finishes the scroll to the full height or returns it to
 * zero. computeScroll steps the animation each frame and, after a closing scroll ends, resets the
 * scroll and hides the view. The image is child 0, so children from the layout draw above it.
 */
package com.dorrolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 首页的"大图门"：全屏图片盖在列表上，向上拖动超过三分之一高度松手后门向上收起并隐藏，否则弹回。
 * 布局里写在它里面的子视图画在图片之上。
 */
public class PullDoorView extends RelativeLayout {

	private Scroller mScroller;
	private ImageView mImgView;
	private int mLastDownY;
	private int mTouchSlop;
	/** 门已经（或正在）关上 */
	public boolean mCloseFlag = false;

	public PullDoorView(Context context) {
		super(context);
		setupView(context);
	}

	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
	}

	private void setupView(Context context) {
		mScroller = new Scroller(context, new BounceInterpolator());
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mImgView = new ImageView(context);
		mImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mImgView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ImageView getImageView() {
		return mImgView;
	}

	/** 从startY开始，在durationMs内纵向滚动dy */
	public void startBounceAnim(int startY, int dy, int durationMs) {
		mScroller.startScroll(0, startY, 0, dy, durationMs);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only upward movement scrolls: down at 800 and now at 650 gives scrollY 150.
			if (y - mLastDownY < 0) {
				scrollTo(0, mLastDownY - y);
			}
			break;
		case MotionEvent.ACTION_UP:
			int delY = y - mLastDownY;
			if (delY < 0) {
				// A drag of more than a third of the height closes the door: with height 1200, a
				// 401 px drag closes it and a 400 px drag springs back.
				if (-delY > getHeight() / 3) {
					mCloseFlag = true;
					startBounceAnim(getScrollY(), getHeight() - getScrollY(), 450);
				} else {
					startBounceAnim(getScrollY(), -getScrollY(), 1000);
				}
			}
			// Drags in either direction count; turning the release into a cancel stops super from
			// treating it as a click.
			if (Math.abs(delY) > mTouchSlop) {
				// a drag is not a click
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		super.onTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mCloseFlag && getScrollY() != 0) {
			scrollTo(0, 0);
			setVisibility(View.GONE);
		}
	}
}
