/*
 * Shows the installed app's version name under a label, with a back action in the top bar.
 */
package com.dorrolor.gznews.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.view.TopBar;

public class AboutActivity extends BaseActivity {
	private TopBar topBar;
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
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
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("当前版本号：" + getAppversionName(this));
	}

	private String getAppversionName(Context context) {
		String versionName = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Flag 0 asks for no extra package details; only versionName is needed.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null if the lookup throws, and the label then reads "当前版本号：null" because string
		// concatenation prints null that way.
		return versionName;
	}
}
