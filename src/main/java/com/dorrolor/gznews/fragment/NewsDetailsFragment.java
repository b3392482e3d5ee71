/*
 * Shows one news article as a header image above a WebView that loads a local HTML template and
 * fills it through JavaScript calls. The article and its related items come in through the
 * arguments bundle and are read back in onCreate. onCreateView sets up the image, then
 * doNewsReplayList requests the comments. CommentListener collects them and calls getdata from its
 * finally block, so the page is built whether or not the comment reply parses. getdata picks the
 * day or dark template; once that finishes loading, it pushes in the header, summary, body,
 * related titles and up to five comments, and it routes taps on special links to the detail or
 * comment activity.
 */
package com.dorrolor.gznews.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dorrolor.gznews.BaseFragment;
import com.dorrolor.gznews.CommentActivity;
import com.dorrolor.gznews.NewDetailActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.CommentEntity;
import com.dorrolor.gznews.bean.NewsDetailEntity;
import com.dorrolor.gznews.bean.Newsdetail;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.DampView;
import com.dorrolor.utils.PublishHelper;
import com.dorrolor.utils.ThemeUtil;
import com.loopj.android.http.RequestParams;

import static com.dorrolor.gznews.NewsDetailActivity.escapeJs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailsFragment extends BaseFragment {

	private String summary;
	private String author;
	private String publishTime;
	private String detail;
	public DampView scroll;
	ImageView imageView1;
	private String title;
	private Newsdetail newsdetail;
	/**
	 * Comments for this article: doNewsReplayList resets it, CommentListener fills it and
	 * jsontohtml reads it.
	 */
	List<CommentEntity.CommentInfo> list;
	private List<NewsDetailEntity.Relevant> relevants;
	private WebView webView;
	private String picurl;
	/**
	 * Font size passed to the page's changerFontSize call.
	 */
	private int size;

	public NewsDetailsFragment() {
	}

	public NewsDetailsFragment(Newsdetail newsdetail,
			List<NewsDetailEntity.Relevant> relevants) {
		this.newsdetail = newsdetail;
		this.relevants = relevants;
		// also in the arguments, which the framework keeps when it re-creates the fragment
		Bundle args = new Bundle();
		args.putSerializable("newsdetail", newsdetail);
		args.putSerializable("relevants", (Serializable) relevants);
		setArguments(args);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads both values back from the arguments, replacing whatever the constructor set.
		newsdetail = (Newsdetail) getArguments().getSerializable("newsdetail");
		relevants = (List<NewsDetailEntity.Relevant>) getArguments().getSerializable("relevants");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_news_detail, container,
				false);
		scroll = (DampView) mView.findViewById(R.id.scroll);
		imageView1 = (ImageView) mView.findViewById(R.id.imageView1);
		webView = (WebView) mView.findViewById(R.id.webView1);
		scroll.setImageView(imageView1);
		// Type "3" hides the header image; any other type loads the picture URL with Glide, which
		// shows the default drawable until the picture arrives.
		if (newsdetail.getNewstype().equals("3")) {
			imageView1.setVisibility(View.GONE);
			Video();
		} else {
			Glide.with(getActivity()).load(newsdetail.getPicurl())
					.placeholder(R.drawable.moren).into(imageView1);
		}
		// The page content is filled only after the comment reply is handled, because getdata runs
		// from CommentListener.
		doNewsReplayList();
		return mView;
	}

	public void doNewsReplayList() {
		// A fresh list for each call, so comments from an earlier request are not mixed in.
		list = new ArrayList<CommentEntity.CommentInfo>();
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		// sign is the MD5 of the news id, times and a constant string joined by "$"; times must be
		// the same value sent as the times parameter.
		String sign = HttpHelper.md5(newsdetail.getId() + "$" + times + "$"
				+ "YOUR_SIGN_SECRET");
		params.put("nid", newsdetail.getId() + "");
		// Requests up to 1000 comments in one page, though jsontohtml renders only the first five.
		params.put("pagesize", 1000);
		params.put("times", times);
		params.put("sign", sign);
		params.put("uid", 0);
		HttpHelper.post(getActivity(), R.string.get_comment, params,
				new CommentListener());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void getdata() {
		
		picurl = newsdetail.getPicurl();
		publishTime = PublishHelper.getDateToString2(newsdetail.getEdittime());
		// A non-empty origin gets a full-width space appended as a separator; a null or empty
		// origin becomes "".
		author = newsdetail.getOrigin() != null
				&& !newsdetail.getOrigin().equals("") ? newsdetail.getOrigin()
				+ "　" : "";
		detail = newsdetail.getDetail();
		title = newsdetail.getTitle();
		String url;
		int theme_id = ThemeUtil.BackTheme();

		// Theme -1 or the Day style uses the light template, and any other theme uses the dark
		// one.
		if (theme_id == -1 || theme_id == R.style.Day) {
			url = "file:///android_asset/newsdetail.html";
		} else {
			url = "file:///android_asset/newsdetaildark.html";
		}
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// JavaScript must be on, because every piece of content is injected through javascript:
		// URLs once the template has loaded.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					Typeface.createFromAsset(
							getActivity().getAssets(), "fonts/fzlthys.ttf");
					// Each value is escaped for the single-quoted JavaScript literal that holds
					// it; if any step throws, the calls after it are skipped.
					webView.loadUrl("javascript:tianchong('" + escapeJs(picurl) + "','"
							+ escapeJs(title) + "','" + escapeJs(publishTime) + "','" + escapeJs(author)
							+ "')");
					webView.loadUrl("javascript:changerFontSize(" + size + ")");
					summary = newsdetail.getSummary();
					// An empty summary hides its block; otherwise the line breaks are removed
					// first so the text stays on one line inside the literal.
					if (newsdetail.getSummary().equals("")) {
						webView.loadUrl("javascript:hidezhaiyao()");
					} else {
						webView.loadUrl("javascript:tianchongzhaiyaostr('"
								+ escapeJs(summary.replaceAll("\n", "").replaceAll("\r",
										"")) + "')");
					}
					String str;
					// The full body is shown only when ismember is null or "0"; otherwise a fixed
					// notice takes its place.
					if (newsdetail.getIsmember() == null||newsdetail.getIsmember().equals("0")) {
						str = new String(detail.getBytes(), "UTF-8").replaceAll(
								"\n", "").replaceAll("\r", "");
						webView.loadUrl("javascript:tianchongcontentstr('"+escapeJs(str)+"')");
					} else {
						str = new String("本文章只对《示例刊物》会员开放".getBytes(), "UTF-8").replaceAll(
								"\n", "").replaceAll("\r", "");
						webView.loadUrl("javascript:tianchongcontentstr('"+escapeJs(str)+"')");
					}
					// The related and comment sections are hidden when their lists are empty;
					// otherwise they are filled with the JSON text from tuijiantohtml and
					// jsontohtml.
					if (relevants.size() == 0) {
						webView.loadUrl("javascript:hidetuijian()");
					} else {
						webView.loadUrl("javascript:tianchongtuijian('"
								+ escapeJs(tuijiantohtml()) + "')");
					}
					if (list.size() == 0) {
						webView.loadUrl("javascript:hidepinglunList()");
					} else {
						webView.loadUrl("javascript:tianchongpinglunList('"
								+ escapeJs(jsontohtml()) + "')");

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean go = false;
				// A related link is the recommendation prefix followed by the item's index, so the
				// link built for index 2 opens the detail activity with the rid of relevants[2].
				// Returning true keeps the WebView from navigating.
				for (int i = 0; i < relevants.size(); i++) {
					String recommendUrl = "http://www.app.example/recomendid" + i;
					if (url.equals(recommendUrl)) {
						go = true;
						Intent intent = new Intent();
						intent.putExtra("newsid", new StringBuilder().append(
								relevants.get(i).getRid()).toString());
						intent.setClass(getActivity(),
								NewDetailActivity.class);
						startActivity(intent);
						return true;
					}

				}
				// The more-comments link opens the comment list for this article. Image links and
				// mailto: links are consumed with no action, and every other link gets the default
				// handling.
				if (url.startsWith("http://www.app.example/morepl")) {
					go = true;
					Intent intent = new Intent();
					intent.putExtra("id", newsdetail.getId() + "");
					intent.setClass(getActivity(), CommentActivity.class);
					startActivity(intent);
				} else if (url
						.startsWith("http://images.example:10001//news/news/")) {
					go = true;
				} else if (url.startsWith("mailto:")) {
					go = true;
				} else {
					go = super.shouldOverrideUrlLoading(view, url);
				}
				return go;
			}
		});

	}

	class CommentListener extends HttpRequestResultListener {

		@Override
		public void doTask(String response) {
			try {
				Log.i("wuli", "评论" + response);
				Gson gson = new Gson();
				CommentEntity commentEntity = gson.fromJson(response,
						CommentEntity.class);
				if (commentEntity.isBreturn()) {
					List<CommentEntity.CommentInfo> comments = commentEntity.getObject().getList();
					// A null comment list returns early, but the finally block still runs getdata,
					// so the page is built without comments.
					if (comments == null)
						return;
					list.addAll(comments);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs after success, server-side failure and parse errors alike, so the article
				// is rendered whether or not the comment reply is usable.
				getdata();
			}
		}
	}

	public String tuijiantohtml() {
		// Builds a JSON array of {"rtitle": ...} objects, one per related item in order; an empty
		// list yields "[]".
		JSONArray jsonarr = new JSONArray();
		try {
			for (int i = 0; i < relevants.size(); i++) {
				JSONObject map = new JSONObject();
				map.put("rtitle", relevants.get(i).getRtitle());
				jsonarr.put(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonarr.toString();
	}

	public String jsontohtml() {
		JSONArray  jsonarr = new JSONArray ();
		try {
			// Caps the output at five comments: 8 comments give 5 entries, and 3 give 3.
			int count = list.size();
			if (list.size() >= 5)
				count = 5;
			for (int i = 0; i < count; i++) {
				JSONObject map = new JSONObject();
				map.put("headpic", list.get(i).getHeadpic());
				map.put("addtime", PublishHelper
						.getDateToString(list.get(i).getReplay().getAddtime()));
				map.put("username", list.get(i).getReplay().getUsername());
				// Whitespace is stripped first and the HTML-special characters are escaped after,
				// so "a <b>" becomes "a<b>" and then "a&lt;b&gt;".
				String styledText = htmlEncode(replaceBlank(list.get(i)
						.getReplay().getContent()));
				map.put("content", styledText);
				jsonarr.put(map);
			}
			Log.i("wuli", jsonarr.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonarr.toString();
	}

	public String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// The pattern removes every whitespace run, including the spaces between words, so "hi
			// there\n" becomes "hithere"; null gives "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	public void Video() {

	}

	public String htmlEncode(String s) {

		// Each of <, >, ', " and & is replaced by its entity and every other character is copied
		// as is; a null string throws here, but replaceBlank never returns null.
		StringBuilder sb = new StringBuilder();
		char c;
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;"); // 转义小于号
				break;
			case '>':
				sb.append("&gt;"); // 转义大于号
				break;
			case '\'':
				sb.append("&apos;"); // 转义单引号
				break;
			case '\"':
				sb.append("&quot;"); // 转义双引号
				break;
			case '&':
				sb.append("&amp;"); // 转义&
				break;

			default:

				sb.append(c);

			}
		}
		return sb.toString();
	}
}
