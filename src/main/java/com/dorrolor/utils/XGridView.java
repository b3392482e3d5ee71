/*
 * Subclasses GridView, but as shown it only passes construction and setAdapter through unchanged.
 */
package com.dorrolor.utils;

import android.content.Context;
import android.widget.GridView;
import android.widget.ListAdapter;

public class XGridView extends GridView {

	public XGridView(Context context) {
		super(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
}
