/*
 * Full-screen image pager over the serialized "imageSources" list from the intent, opening at
 * "index" and showing an "n/total" counter. ImagePagerAdapter creates a ShowImageFragment for each
 * source, and the page listener keeps the counter in step with the visible page.
 */
package com.dorrolor.gznews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrolor.gznews.fragment.ShowImageFragment;

import java.util.ArrayList;

/**
 * 大图浏览
 */
public class ImageSetActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView count;
	private ViewPager viewpager;
	private ArrayList<String> imageSources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_set_layout);
		imageSources = (ArrayList<String>) getIntent().getSerializableExtra("imageSources");
		back = (ImageView) findViewById(R.id.iv_back);
		count = (TextView) findViewById(R.id.count);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
		int index = getIntent().getIntExtra("index", 0);
		// The index is zero-based while the counter is one-based: index 2 of 5 images shows "3/5".
		count.setText(String.format("%d/%d", index + 1, imageSources.size()));
		viewpager.setCurrentItem(index);
		back.setOnClickListener(this);

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Recomputed on every page change so the counter tracks swipes.
				count.setText(String.format("%d/%d", position + 1, imageSources.size()));
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		}
	}

	/**
	 * One page per image source; the page count is the list size and each page is built from the
	 * source at its position.
	 */
	private class ImagePagerAdapter extends FragmentPagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public Fragment getItem(int position) {
			return ShowImageFragment.newInstance(imageSources.get(position));
		}
		@Override
		public int getCount() {
			return imageSources.size();
		}

	}
}
