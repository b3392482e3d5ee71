package com.handmark.swipe.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.dorrolor.gznews.R;

import java.util.HashSet;
import java.util.Set;

/**
 * A ListView whose rows slide left to reveal a view behind them. Each row holds a view with id
 * R.id.back (e.g. a remove button at the right) under a view with id R.id.front; a swipe left moves
 * the front aside by the width of the back view, a swipe right closes it again.
 */
public class SwipeListView extends ListView {
	private final Set<Integer> opened = new HashSet<Integer>();
	private int touchSlop;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private View swipeFront;
	private float startTranslation;
	private int backWidth;
	private boolean swiping;

	public SwipeListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Called from the adapter's getView: shows the row open or closed as its position was left. */
	public void recycle(View convertView, int position) {
		View front = convertView.findViewById(R.id.front);
		View back = convertView.findViewById(R.id.back);
		if (front == null || back == null) {
			return;
		}
		front.setTranslationX(opened.contains(position) ? -back.getWidth() : 0);
	}

	public void closeOpenedItems() {
		opened.clear();
		for (int i = 0; i < getChildCount(); i++) {
			View front = getChildAt(i).findViewById(R.id.front);
			if (front != null) {
				front.setTranslationX(0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (checkSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping && checkSwipe(ev)) {
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float x = startTranslation + ev.getX() - downX;
			swipeFront.setTranslationX(Math.max(-backWidth, Math.min(0, x)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean open = swipeFront.getTranslationX() < -backWidth / 2f;
			swipeFront.setTranslationX(open ? -backWidth : 0);
			if (open) {
				opened.add(downPosition);
			} else {
				opened.remove(downPosition);
			}
			swiping = false;
			swipeFront = null;
			break;
		}
		return true;
	}

	/** Notes where a touch starts and returns true once it turns into a sideways swipe of a row. */
	private boolean checkSwipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			swipeFront = null;
			downPosition = pointToPosition((int) downX, (int) downY);
			if (downPosition != INVALID_POSITION) {
				View row = getChildAt(downPosition - getFirstVisiblePosition());
				View front = row.findViewById(R.id.front);
				View back = row.findViewById(R.id.back);
				if (front != null && back != null && back.getWidth() > 0) {
					swipeFront = front;
					backWidth = back.getWidth();
				}
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && swipeFront != null) {
				float dx = ev.getX() - downX;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					swiping = true;
					startTranslation = swipeFront.getTranslationX();
					return true;
				}
			}
			return false;
		default:
			return false;
		}
	}
}
