package com.dorrolor.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Minimal vendored form of the SuperToasts 1.x API that AppToast uses: text, gravity, fade
 * animation, duration in milliseconds and a background colour, shown as an ordinary Toast.
 */
public class SuperToast {

	public enum Animations {
		FADE
	}

	public static class Background {
		public static final int BLACK = 0xCC000000;
	}

	private Context context;
	private String text;
	private int gravity = -1;
	private int xOffset;
	private int yOffset;
	private Animations animations = Animations.FADE;
	private int duration = 2000;
	private int background = Background.BLACK;

	public SuperToast(Context context) {
		this.context = context;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		this.gravity = gravity;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	public void setAnimations(Animations animations) {
		this.animations = animations;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setBackground(int background) {
		this.background = background;
	}

	public void show() {
		// Toast fades in and out by default, which is the only animation used here.
		Toast toast = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		if (gravity != -1) {
			toast.setGravity(gravity, xOffset, yOffset);
		}
		View view = toast.getView();
		if (view != null) {
			view.setBackgroundColor(background);
		}
		toast.show();
	}
}
