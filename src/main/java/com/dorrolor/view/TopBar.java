/*
 * Builds a title bar from XML attributes. It holds a left icon, two right icons, and a centred
 * title text with a centred image drawn over it, all created in code and placed by RelativeLayout
 * rules. Taps on the left icon and the first right icon both go to one OnclickListener, which is
 * read at tap time. The second right icon becomes clickable only after setright2OnclickListener is
 * called. setTitle changes the text after construction.
 */
package com.dorrolor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrolor.gznews.R;
import com.dorrolor.utils.DensityUtils;

@SuppressLint("NewApi")
public class TopBar extends RelativeLayout {

	private ImageView mLeftView, mRightView,mRightView2;
	private TextView mTitleText;
	private ImageView mTitleView;
	private float mTitleTextSize;//title
	private String mTitle;//title
	private Drawable mleftBackgound; // 左边视图背景
	private Drawable mRightBackgound; // 右边视图背景
	private Drawable titleBackgound ;//中间视图多半为imageView
	private Drawable mRightBackgound2;
	private int backgoundcolor;
	
	private LayoutParams mLeftParams, mTitleParams, mRightParams, mTitleViewParams,mRightParams2;
	/**
	 * Title size in sp, used only when the titleTextSize attribute is missing; DensityUtils.sp2px
	 * turns it into px.
	 */
	private final int textSize_default = 20;

	private OnclickListener listener;
	private Right2OnclickListener listener2;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TopBar);
		mTitle = ta.getString(R.styleable.TopBar_title);
		// getDimension yields pixels, so the value is converted back to sp below, since
		// setTextSize(float) reads its argument as sp.
		mTitleTextSize = ta.getDimension(R.styleable.TopBar_titleTextSize,DensityUtils.sp2px(context, textSize_default));
		mleftBackgound = ta.getDrawable(R.styleable.TopBar_leftBackground);
		mRightBackgound = ta.getDrawable(R.styleable.TopBar_rightBackground);
		mRightBackgound2 = ta.getDrawable(R.styleable.TopBar_rightBackground2);
		titleBackgound = ta.getDrawable(R.styleable.TopBar_titleBackground);
		// 0 also stands for "no colour given", so an explicit colour value of 0 takes the white
		// default branch too.
		backgoundcolor = ta.getColor(R.styleable.TopBar_backgroundColor, 0);
		// The TypedArray must not be read after it is recycled, so every attribute is copied into
		// a field first.
		ta.recycle();

		mTitleText = new TextView(context);
		mLeftView = new ImageView(context);
		mRightView = new ImageView(context);
		mRightView2= new ImageView(context);
		mTitleView = new ImageView(context);
		mTitleView.setImageDrawable(titleBackgound);
		mTitleText.setText(mTitle);
		mTitleText.setTextSize(DensityUtils.px2sp(context, mTitleTextSize));
		mTitleText.setGravity(Gravity.CENTER);
		mLeftView.setImageDrawable(mleftBackgound);
		// These padding values are raw pixels and widen the tappable area around the icon.
		mLeftView.setPadding(35, 10, 35, 10);
		mRightView.setImageDrawable(mRightBackgound);
		mRightView.setPadding(35, 10, 35, 10);
		mRightView2.setImageDrawable(mRightBackgound2);
		// The 100 px right padding draws this icon well in from the right edge, away from where
		// mRightView's image sits, since both views share the same alignment rules.
		mRightView2.setPadding(20, 10, 100, 10);
		
		
		if (backgoundcolor == 0) {
			setBackgroundColor(Color.WHITE); // 默认背景颜色为白色
			mTitleText.setTextColor(getResources().getColor(R.color.day_text)); // the night theme's light text would not read on it
		} else {
			setBackgroundColor(backgoundcolor);
		}

		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.top_title_height)); // 设置默认高度为dimens当中的高度

		mLeftParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		mRightParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		mRightParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mRightParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		mRightParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		mTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mTitleParams.addRule(CENTER_IN_PARENT, TRUE);
		
		mTitleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mTitleViewParams.addRule(CENTER_IN_PARENT, TRUE);
		

		// Children added later draw on top and receive touches first, so mRightView2 covers
		// mRightView and mTitleView covers mTitleText.
		addView(mLeftView, mLeftParams);
		addView(mRightView, mRightParams);
		addView(mRightView2, mRightParams2);
		addView(mTitleText, mTitleParams);
		addView(mTitleView,mTitleViewParams);
		

		// The listener field is looked up only when a tap happens, so setOnclickListener may be
		// called after construction as long as it comes before the first tap.
		mLeftView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.leftListener();
			}
		});

		mRightView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.rightListener();
			}
		});

	}

	/**
	 * One handler serves both the left and the first right icon taps; setting it again replaces
	 * the previous one.
	 */
	public void setOnclickListener(OnclickListener listener) {
		this.listener = listener;
	}
	public void setright2OnclickListener(Right2OnclickListener listener) {
		this.listener2 = listener;
		// Wired only here: mRightView2 lies over mRightView, so a clickable one would take its taps.
		mRightView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener2.right2Listener();
			}
		});
	}
	
	/**
	 * Only the text view changes; an image set through titleBackground still draws over it.
	 */
	public void setTitle(String title){
		mTitleText.setText(title);
	}

	// 定义为接口
	public interface OnclickListener {
		void leftListener();

		void rightListener();
	}
	
	
	/**
	 * A separate callback for the second right icon, kept apart from OnclickListener.
	 */
	public interface Right2OnclickListener {
		void right2Listener();
	}

}
