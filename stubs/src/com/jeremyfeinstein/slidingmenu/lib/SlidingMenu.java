// Stands in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib): a small side menu
// that sits behind the activity's content and is shown by sliding the content aside.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private FrameLayout mBehind;
	private FrameLayout mAbove;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
	private int mBehindWidth = -1;
	private int mBehindOffset = -1;
	private float mFadeDegree;
	private boolean mMenuShowing;
	private OnOpenListener mOpenListener;
	private OnCloseListener mCloseListener;
	private int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mDragging;
	private boolean mTapOnContent;

	public SlidingMenu(Activity activity) {
		super(activity);
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		mBehind = new FrameLayout(activity);
		mBehind.setVisibility(View.GONE);
		mAbove = new FrameLayout(activity);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		// The mode is stored but never read in this stub, so the menu always opens on the left,
		// whereas the SlidingMenu library can also place it on the right or on both sides.
		mMode = mode;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return mTouchModeAbove;
	}

	/** Width of the menu in pixels; replaces an offset set before. */
	public void setBehindWidth(int width) {
		mBehindWidth = width;
		mBehindOffset = -1;
		requestLayout();
	}

	/** The content stays this many pixels in view while the menu shows; replaces a width set before. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		mBehindWidth = -1;
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		// The degree is stored but never applied in this stub, whereas the library fades the menu
		// by it while sliding.
		mFadeDegree = degree;
	}

	/** Moves the activity's content into this view, with the menu beside it. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// The slideStyle argument is ignored in this stub, so only the content view moves, whereas
		// the library's window style slides the whole window.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			mAbove.addView(child);
		}
		content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		mBehind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mBehind, true);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing)
			showContent();
		else
			showMenu();
	}

	public void showContent() {
		if (!mMenuShowing)
			return;
		mMenuShowing = false;
		mAbove.setTranslationX(0);
		mBehind.setVisibility(View.GONE);
		if (mCloseListener != null)
			mCloseListener.onClose();
	}

	private void showMenu() {
		if (mMenuShowing)
			return;
		mMenuShowing = true;
		mBehind.setVisibility(View.VISIBLE);
		// The content jumps aside at once in this stub, whereas the library animates the slide.
		mAbove.setTranslationX(behindWidth(getWidth()));
		if (mOpenListener != null)
			mOpenListener.onOpen();
	}

	private int behindWidth(int width) {
		int w = mBehindOffset >= 0 ? width - mBehindOffset : mBehindWidth;
		if (w < 0 || w > width)
			w = width;
		return w;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mBehind.getLayoutParams().width = behindWidth(MeasureSpec.getSize(widthMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mMenuShowing)
			mAbove.setTranslationX(behindWidth(right - left));
	}

	// While the menu shows, a tap on the content closes it; with TOUCHMODE_FULLSCREEN a swipe
	// right on the content opens it.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return checkTouch(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		checkTouch(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			if (mTapOnContent)
				showContent();
			else if (mDragging)
				showMenu();
			mDragging = false;
			mTapOnContent = false;
		}
		return mTapOnContent || mDragging || !mMenuShowing && mTouchModeAbove == TOUCHMODE_FULLSCREEN;
	}

	/** Returns true once the touch belongs to the menu itself rather than to a child view. */
	private boolean checkTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			mTapOnContent = mMenuShowing && mDownX >= mAbove.getTranslationX();
			return mTapOnContent;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (!mDragging && !mMenuShowing && mTouchModeAbove == TOUCHMODE_FULLSCREEN
					&& dx > mTouchSlop && dx > Math.abs(dy) * 2) {
				mDragging = true;
			}
			return mDragging || mTapOnContent;
		default:
			return mDragging || mTapOnContent;
		}
	}
}
