package com.dorrolor.gznews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 首页各频道页面的适配器
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;
	private FragmentManager fm;

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// FragmentPagerAdapter reuses the fragment it finds under this position's tag; when the
		// page list has been rebuilt that is a stale one, so it is removed first.
		Fragment old = fm.findFragmentByTag("android:switcher:" + container.getId() + ":" + position);
		if (old != null && old != fragments.get(position)) {
			fm.beginTransaction().remove(old).commit();
			fm.executePendingTransactions();
		}
		return super.instantiateItem(container, position);
	}
}
