/*
 * Lays its children side by side, each one full width, and pages between them by horizontal
 * scrolling. Touches are intercepted once a horizontal move passes the touch slop; drags scroll
 * directly, and on release a fling or the nearest page picks the target, which Scroller animates
 * through computeScroll. Scroll and page changes are forwarded to an optional FlowIndicator linked
 * back to this view.
 */
package com.dorrolor.gznews.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器：每个子 View 占一屏，左右滑动翻页，翻页时通知 FlowIndicator
 */
public class Workspace extends ViewGroup {
	/**
	 * Fling threshold in pixels per second, since velocity is computed over 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Page last snapped to; fling decisions step from it, not from the scroll position.
	 */
	private int mCurrentScreen = 0;
	private float mLastMotionX;
	private boolean mIsBeingDragged = false;
	private int mTouchSlop;
	private FlowIndicator mFlowIndicator;

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Links both ways; the indicator must not be null, since setWorkspace is called on it.
	 */
	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mFlowIndicator = flowIndicator;
		mFlowIndicator.setWorkspace(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Height is the tallest child unless the parent fixes it exactly.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width, e.g. the third child of a 720 px view starts
			// at 1440.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		if (changed) {
			// After a size change the offset is recomputed so the current page stays in view at
			// the new width.
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mFlowIndicator != null) {
			mFlowIndicator.onWorkspaceScrollChanged(l, t, oldl, oldt);
		}
	}

	public void snapToScreen(int whichScreen) {
		// Clamped to the valid pages; the animation lasts one millisecond per pixel, e.g. 720 px
		// takes 720 ms.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
		if (whichScreen != mCurrentScreen) {
			mCurrentScreen = whichScreen;
			if (mFlowIndicator != null) {
				mFlowIndicator.onScreenChanged(getChildAt(whichScreen), whichScreen);
			}
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Adding half a width rounds to the nearest page, e.g. width 720 and scrollX 1000 give
			// (1000 + 360) / 720 = 1.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			// A touch during a running animation is taken at once so the user can catch the page.
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - mLastMotionX) > mTouchSlop) {
				mIsBeingDragged = true;
				// Resetting the last x here keeps the slop distance out of the first drag step.
				mLastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// Dragging is clamped to the first and last page, e.g. 3 pages of 720 px allow 0 to
			// 1440.
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			int target = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, which goes back one page; a slow
			// release snaps to the nearest page.
			if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
				snapToScreen(mCurrentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
				snapToScreen(mCurrentScreen + 1);
			} else {
				snapToDestination();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mIsBeingDragged = false;
			break;
		}
		return true;
	}
}
