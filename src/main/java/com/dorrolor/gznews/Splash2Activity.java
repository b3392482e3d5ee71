/*
 * Guide screen whose enter button opens the main screen, finishes this one and plays a slide
 * transition.
 */
package com.dorrolor.gznews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 首次启动的引导页，点击进入主页
 */
public class Splash2Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash2);
		findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Splash2Activity.this, MainActivity.class));
				// Finishing removes the guide from the back stack, so Back from the main screen
				// does not return here.
				finish();
				// Must follow startActivity and finish to replace the default animation for this
				// switch.
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}
}
