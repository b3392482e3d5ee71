/*
 * Shows a Newsdetail's linkurl in a WebView that is created fresh for each view and keeps link
 * navigation inside itself.
 */
package com.dorrolor.gznews.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrolor.gznews.bean.Newsdetail;

/**
 * 外链类型（newstype 4）的资讯：在 WebView 中打开 linkurl
 */
public class HtmlFragment extends Fragment {
	private Newsdetail newsdetail;

	public HtmlFragment() {
	}

	public HtmlFragment(Newsdetail newsdetail) {
		this.newsdetail = newsdetail;
		// also in the arguments, which the framework keeps when it re-creates the fragment
		Bundle args = new Bundle();
		args.putSerializable("newsdetail", newsdetail);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read from the arguments rather than the field, so a fragment re-created through the
		// no-argument constructor still finds it; the arguments must hold this key.
		newsdetail = (Newsdetail) getArguments().getSerializable("newsdetail");
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading here and returning true keeps every followed link inside this WebView.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(newsdetail.getLinkurl());
		return webView;
	}
}
