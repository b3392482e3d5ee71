/*
 * Shows a drawable through an image matrix made of two parts: baseMatrix fits the picture centred
 * in the view, and suppMatrix holds the user's zoom and pan on top of it. Pinches post a scale to
 * suppMatrix that is clamped between 1x and MAX_SCALE, and one-finger drags post a translation
 * while the picture is zoomed. Every change goes through applyMatrix, which recentres the picture
 * or pulls its edges back before drawing. A new drawable, a new resource or a new frame size
 * clears the zoom and fits the picture again.
 */
package com.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture to the view and zooms it with two fingers (1x to 3x);
 * while zoomed, one finger moves the picture.
 */
public class EasePhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float lastX, lastY;

	public EasePhotoView(Context context) {
		this(context, null);
	}

	public EasePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				if (scale * factor < 1f) {
					// The product is clamped, not the factor: at scale 2.5 a factor of 1.4 would
					// give 3.5, so the factor becomes 3 / 2.5 = 1.2 and the zoom lands on exactly
					// 3.
					factor = 1f / scale;
				} else if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				}
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	/** The zoom over the fitted picture: 1 when not zoomed. */
	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Only the x scale is read, because postScale here always gets equal factors and
		// translations leave the scale unchanged.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor sets the src drawable before this class's fields exist.
		if (scaleDetector != null) {
			resetMatrix();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetMatrix();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if (changed) {
			resetMatrix();
		}
		return changed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning is skipped during a pinch, with more than one finger down and at 1x, where
			// the fitted picture has nothing to pan.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && getScale() > 1f) {
				suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				applyMatrix();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, the drag continues from the remaining finger; without this, the
			// next move would jump by the distance between the two fingers.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
			break;
		}
		return true;
	}

	private void resetMatrix() {
		Drawable d = getDrawable();
		baseMatrix.reset();
		suppMatrix.reset();
		// getWidth is 0 before layout, so the base stays identity then, and setFrame refits the
		// picture once the view has a size.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/** Keeps the zoomed picture covering the view where it can, then draws it. */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = 0, dy = 0;
			// A picture narrower than the view is centred; for example, 600 wide in a 1080 view
			// with its left edge at 100 moves by (1080 - 600) / 2 - 100 = 140. A wider picture
			// only has a gap at one edge closed.
			if (rect.width() <= getWidth()) {
				dx = (getWidth() - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < getWidth()) {
				dx = getWidth() - rect.right;
			}
			if (rect.height() <= getHeight()) {
				dy = (getHeight() - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < getHeight()) {
				dy = getHeight() - rect.bottom;
			}
			// The same shift is posted to suppMatrix, so the next gesture starts from the
			// corrected position.
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(drawMatrix);
	}
}
