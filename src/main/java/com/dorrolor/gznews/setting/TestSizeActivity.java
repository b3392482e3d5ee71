/*
 * Font-size picker that reads the stored "font_size" value (2 if none), marks the matching row,
 * and on each tap shows only that row's mark and commits 4, 3, 2 or 1 for very big, big, normal or
 * small. Unlike a picker that closes on selection, this screen stays open so the size can be
 * changed several times. Leaving through the back key or the top bar's left button sets the static
 * textSizeChanged flag for other screens to read. initViews must run before any click, because it
 * sets the preferences field that onClick edits.
 */
package com.dorrolor.gznews.setting;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.view.TopBar;

/**
 * 字号设置界面
 */
public class TestSizeActivity extends BaseActivity implements View.OnClickListener {

	private View verybig, big, normal, samll;
	private ImageView iv_very_big, iv_big, iv_normal, iv_small;
	private SharedPreferences sharedPreferences;
	private TopBar topBar;
	private Typeface type;
	/**
	 * Set to true on every exit through back or the top bar, whether or not a size was picked;
	 * nothing in this class sets it back to false.
	 */
	public static boolean textSizeChanged=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_size);
		type = Typeface.createFromAsset(getAssets(), "fonts/fzlthys.ttf");
		initViews();
		addListeners();
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setOnclickListener(new TopBar.OnclickListener() {

			@Override
			public void rightListener() {
				
			}
			
			@Override
			public void leftListener() {
				textSizeChanged = true;
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The flag is set in the same call that requests the finish, so it is already true before
		// the previous screen resumes.
		textSizeChanged = true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.test_size, menu);
		return true;
	}

	public void initViews() {
		verybig = findViewById(R.id.very_big_size);
		big = findViewById(R.id.big_size);
		normal = findViewById(R.id.normal_size);
		samll = findViewById(R.id.samll_size);
		
		iv_very_big=(ImageView) findViewById(R.id.iv_very_big);
		iv_big=(ImageView) findViewById(R.id.iv_big);
		iv_normal=(ImageView) findViewById(R.id.iv_normal);
		iv_small=(ImageView) findViewById(R.id.iv_small);
		
		// 获取上次的选择
		sharedPreferences = getSharedPreferences("font_size", MODE_PRIVATE);
		// Values other than 1, 3 or 4, including the default 2, mark the normal row.
		int size = sharedPreferences.getInt("font_size", 2);
		
		if(size==1)
			iv_small.setVisibility(View.VISIBLE);
		else if(size==3)
			iv_big.setVisibility(View.VISIBLE);
		else if(size==4)
			iv_very_big.setVisibility(View.VISIBLE);
		else
			iv_normal.setVisibility(View.VISIBLE);
	}

	public void addListeners() {
		verybig.setOnClickListener(this);
		big.setOnClickListener(this);
		normal.setOnClickListener(this);
		samll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The editor comes from the preferences opened in initViews, so each tap writes to the
		// same "font_size" file that was read.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		switch (v.getId()) {
		case R.id.very_big_size:
			iv_very_big.setVisibility(View.VISIBLE);
			iv_big.setVisibility(View.GONE);
			iv_normal.setVisibility(View.GONE);
			iv_small.setVisibility(View.GONE);
			
			editor.putInt("font_size", 4);
			break;
		case R.id.big_size:
			iv_very_big.setVisibility(View.GONE);
			iv_big.setVisibility(View.VISIBLE);
			iv_normal.setVisibility(View.GONE);
			iv_small.setVisibility(View.GONE);
			
			editor.putInt("font_size", 3);
			break;
		case R.id.normal_size:
			iv_very_big.setVisibility(View.GONE);
			iv_big.setVisibility(View.GONE);
			iv_normal.setVisibility(View.VISIBLE);
			iv_small.setVisibility(View.GONE);
			
			editor.putInt("font_size", 2);
			break;
		case R.id.samll_size:
			iv_very_big.setVisibility(View.GONE);
			iv_big.setVisibility(View.GONE);
			iv_normal.setVisibility(View.GONE);
			iv_small.setVisibility(View.VISIBLE);
			
			editor.putInt("font_size", 1);
			break;
		}
		// Each tap is committed at once, and the screen stays open, so the last tap before leaving
		// decides the stored size.
		editor.commit();
	}

}
