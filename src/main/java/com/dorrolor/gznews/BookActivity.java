/*
 * Shows the book layout under a top bar whose left button finishes the activity; the right button
 * has no action.
 */
package com.dorrolor.gznews;

import android.os.Bundle;

import com.dorrolor.view.TopBar;

public class BookActivity extends BaseActivity {
	private TopBar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book);
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setOnclickListener(new TopBar.OnclickListener() {

			@Override
			public void rightListener() {
			}

			@Override
			public void leftListener() {
				finish();
			}
		});
	}
}
