/*
 * Lets the user choose one of three image-reading modes and keeps the choice as an int in
 * SharedPreferences. initViews reads the saved mode to show the check mark beside the current
 * option. onClick moves the mark to the tapped option, commits the new value and sets
 * MainActivity.state to true. The back action on the top bar closes the screen.
 */
package com.dorrolor.gznews.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.MainActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.utils.ReadModeConstant;
import com.dorrolor.view.TopBar;

public class ReadModeActivity extends BaseActivity implements View.OnClickListener {
	private View read_all;
	private View read_no;
	private View read_wifi;
	private ImageView iv_read_all;
	private ImageView iv_read_no;
	private ImageView iv_read_wifi;
	private SharedPreferences sharedPreferences;
	private TopBar topBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_mode);
		initViews();
		addListeners();
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setOnclickListener(new TopBar.OnclickListener() {
			
			@Override
			public void rightListener() {
			}
			
			@Override
			public void leftListener() {
				ReadModeActivity.this.finish();
			}
		});
		initViews();
		addListeners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.read_mode, menu);
		return true;
	}
	
	
	public void initViews(){
		read_all = this.findViewById(R.id.read_all);
		read_no = this.findViewById(R.id.read_no);
		read_wifi = this.findViewById(R.id.read_wifi);
		iv_read_all = (ImageView) this.findViewById(R.id.iv_read_all);
		iv_read_no = (ImageView) this.findViewById(R.id.iv_read_no);
		iv_read_wifi = (ImageView) this.findViewById(R.id.iv_read_wifi);
		
		// The preferences file and the key inside it both use the name READ_MODE.
		sharedPreferences = getSharedPreferences(ReadModeConstant.READ_MODE, MODE_PRIVATE);
		// 1 = wifi only, 2 = no images, 3 (default) = all
		int read_mode = sharedPreferences.getInt(ReadModeConstant.READ_MODE, ReadModeConstant.ALL);
		// Any stored value other than WIFI or NONE shows the mark on the all option, the same as
		// when nothing has been saved yet.
		if(read_mode == ReadModeConstant.WIFI){
			iv_read_wifi.setVisibility(View.VISIBLE);
		}else if(read_mode==ReadModeConstant.NONE){
			iv_read_no.setVisibility(View.VISIBLE);
		}else{
			iv_read_all.setVisibility(View.VISIBLE);
		}
	}
	public void addListeners(){
		read_all.setOnClickListener(this);
		read_no.setOnClickListener(this);
		read_wifi.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// A new editor is opened on each click; only one of the three cases writes a value before
		// the commit.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		switch(view.getId()){
		case R.id.read_all:
			iv_read_all.setVisibility(View.VISIBLE);
			iv_read_no.setVisibility(View.GONE);
			iv_read_wifi.setVisibility(View.GONE);
			editor.putInt(ReadModeConstant.READ_MODE, ReadModeConstant.ALL);
			break;
		case R.id.read_no:
			iv_read_all.setVisibility(View.GONE);
			iv_read_no.setVisibility(View.VISIBLE);
			iv_read_wifi.setVisibility(View.GONE);
			editor.putInt(ReadModeConstant.READ_MODE, ReadModeConstant.NONE);
			break;
		case R.id.read_wifi:
			iv_read_all.setVisibility(View.GONE);
			iv_read_no.setVisibility(View.GONE);
			iv_read_wifi.setVisibility(View.VISIBLE);
			editor.putInt(ReadModeConstant.READ_MODE, ReadModeConstant.WIFI);
			break;
		}
		// commit writes the preference synchronously, so the new mode is saved before
		// MainActivity.state is raised.
		editor.commit();
		// Set after every click handled here, even when the option tapped was already selected.
		MainActivity.state = true;
	}
}
