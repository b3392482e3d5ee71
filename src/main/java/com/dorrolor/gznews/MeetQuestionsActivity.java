/*
 * Shows a help text from a string resource under a top bar; the left button closes the screen and
 * the right button does nothing.
 */
package com.dorrolor.gznews;

import android.os.Bundle;
import android.widget.TextView;

import com.dorrolor.view.TopBar;

public class MeetQuestionsActivity extends BaseActivity {
	private TopBar topBar;
	private TextView meet_questions_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meet_questions);
		meet_questions_text = (TextView) findViewById(R.id.meet_questions_text);
		// The text is set in code from the resource, so editing the string resource is enough to
		// change what is shown.
		meet_questions_text.setText(R.string.meet_questions_help);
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
