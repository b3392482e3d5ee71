/*
 * Shows the user agreement text from a string resource under a top bar; the left button closes the
 * screen and the right button does nothing.
 */
package com.dorrolor.gznews;

import android.os.Bundle;
import android.widget.TextView;

import com.dorrolor.view.TopBar;

public class AgreementActivity extends BaseActivity {
	private TopBar topBar;
	private TextView agreement_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the lookups find no views.
		setContentView(R.layout.activity_agreement);
		agreement_text = (TextView) findViewById(R.id.agreement_text);
		agreement_text.setText(R.string.user_agreement);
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
