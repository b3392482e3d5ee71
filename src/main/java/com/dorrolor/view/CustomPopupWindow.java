package com.dorrolor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {


	private View mView;

	public CustomPopupWindow(Context context, int id) {
		super();
		
		mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(id, null);
		// Measure first: getMeasuredHeight below returns 0 until the view has been measured.
		caculateView(mView);
		this.setContentView(mView);
		
		float scrrenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int height = mView.getMeasuredHeight();
				
		// Three fifths of the screen width, e.g. 1080 px gives 648 px.
		this.setWidth((int)(scrrenWidth*3/5));
		this.setHeight(height);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		ColorDrawable mDrawable = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(mDrawable);
	}
	
	public View getView(){
		return mView;
	}

	private void caculateView(View view){
		
	        // UNSPECIFIED with size 0 lets the view take its natural size.
	        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	        view.measure(w, h);
	}
}
