/*
 * ScrollView that turns a downward drag at scroll top into a taller attached ImageView, growing it
 * by half the drag. On release or cancel it restores the height captured at the first stretch.
 * Without setImageView it scrolls normally.
 */
package com.dorrolor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 带阻尼的ScrollView：在顶部下拉时拉高头部图片，松手后恢复原高度
 */
public class DampView extends ScrollView {

	private ImageView imageView;
	/**
	 * Stays -1 until the first stretch stores the image's measured height; later releases restore
	 * this value.
	 */
	private int imageHeight = -1;
	private float startY = -1;

	public DampView(Context context) {
		super(context);
	}

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (imageView != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY == -1 || getScrollY() != 0) {
					startY = event.getY();
				}
				if (getScrollY() == 0) {
					if (imageHeight == -1) {
						imageHeight = imageView.getHeight();
					}
					float dy = event.getY() - startY;
					if (dy > 0 && imageHeight > 0) {
						// Example: with a 300 px image and the finger 100 px below the start, the
						// new height is 300 + 100/2 = 350 px.
						setImageHeight(imageHeight + (int) (dy / 2));
						// Consuming the move keeps the ScrollView from scrolling the content as
						// well.
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (imageHeight > 0) {
					setImageHeight(imageHeight);
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void setImageHeight(int height) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = height;
		imageView.setLayoutParams(params);
	}
}
