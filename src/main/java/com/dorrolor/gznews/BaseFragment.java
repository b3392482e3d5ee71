/*
 * Base fragment holding fields that subclasses share: the root view, the refresh or load-more
 * mode, the page indicator views, the sliding menu and the progress dialog. When it is attached to
 * a BaseActivity, it borrows that activity's authorization listener, so authorizations started
 * here are handled by the activity's logic.
 */
package com.dorrolor.gznews;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.PlatformActionListener;

import com.dorrolor.utils.CustomProgressDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Fragment基类：列表点击、页码圆点、侧滑菜单、进度框等公用字段
 */
public class BaseFragment extends Fragment implements AdapterView.OnItemClickListener {

	public View mView;
	/** 0-刷新 1-加载更多 */
	public int current_action;
	/** 页码圆点容器及当前圆点 */
	public ViewGroup group;
	public ImageView imageView;
	public SlidingMenu menu;
	public CustomProgressDialog progressDialog;
	public PlatformActionListener platformActionListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// With any other host activity platformActionListener stays null.
		if (activity instanceof BaseActivity) {
			platformActionListener = ((BaseActivity) activity).platformActionListener;
		}
	}

	/**
	 * Empty by default; subclasses that register as a list's click listener override it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void Toast(String msg) {
		// getActivity is null while the fragment is not attached, so call this only while it is
		// attached.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
