/*
 * Inflates a layout by resource id into a focusable popup that closes on outside touches and takes
 * its height from the layout's own measured size. getView returns the inflated root so that
 * callers can find and wire its children.
 */
package com.dorrolor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {


	private View mView;

	public CustomPopupWindow(Context context, int id) {
		super();
		
		mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(id, null);
		// Measuring first gives getMeasuredHeight a real value below, because a view that has
		// never been measured reports 0.
		measureView(mView);
		this.setContentView(mView);
		
		float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int height = mView.getMeasuredHeight();
				
		// For example, a screen 1080 px wide gives 1080*3/5 = 648 px.
		this.setWidth((int)(screenWidth*3/5));
		this.setHeight(height);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	public View getView(){
		return mView;
	}

	private void measureView(View view){
		
	        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	        view.measure(w, h);
	}
}
