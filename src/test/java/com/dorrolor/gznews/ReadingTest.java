/*
 * Opens news articles from channel lists and drives the two detail screens, the one-view screen
 * and the fragment screen, under Robolectric against the news service. A shadow WebView records
 * every URL and javascript: call the screens send. pageFinished fires the page-finished callback
 * by hand and returns the calls made in answer, because no JavaScript runs here. signIn registers
 * and logs in one fixed reader, as a fresh session or by finishing a login detour a screen
 * started. A few static fields shared by the screens are reset before each test, so one test's
 * theme, text size or quote state does not leak into the next.
 */
package com.dorrolor.gznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrolor.gznews.bean.Newsdetail;
import com.dorrolor.gznews.db.NewsDetailDBHelper;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.gznews.setting.TestSizeActivity;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.utils.PublishHelper;
import com.dorrolor.utils.ThemeUtil;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;

/** Reading an article, reached from a list. */
@Config(shadows = ReadingTest.RecordingWebView.class)
public class ReadingTest extends AppTestBase {

	/**
	 * The fixed reader every signIn uses, so all tests in this class share one account.
	 */
	static final String MOBILE = "13905000001";
	/**
	 * The service base URL the app uses, against which picture, page and link URLs are built in
	 * the checks.
	 */
	static final String BASE = HttpHelper.BASE_URL;
	/** What resId gives for a drawable not made from a resource: the downloaded picture. */
	static final int PICTURE = -1;

	/** A WebView that keeps every URL and javascript: call the app sends it (JS does not run here). */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * One list per WebView shadow, in the order the loads were made.
		 */
		final List<String> urls = new ArrayList<String>();

		@Implementation
		protected void loadUrl(String url) {
			urls.add(url);
			// Delegating keeps the base shadow's last loaded URL and client working for
			// getLastLoadedUrl and getWebViewClient.
			super.loadUrl(url);
		}
	}

	@Before
	public void dayTheme() {
		// Statics survive between tests, so the cached theme preferences, the text-size change
		// flag and the quoted comment id are cleared first.
		ThemeUtil.sharedPreferences = null;
		TestSizeActivity.textSizeChanged = false;
		NewsDetailActivity.quoteid = 0;
	}

	@After
	public void dropTheme() {
		// Dropped again after each test, because a test may have switched to night mode.
		ThemeUtil.sharedPreferences = null;
	}

	@Test
	public void listRowsOpenTheScreenTheirItemTypeCallsFor() {
		// The first argument is the channel and the second the row position counting the header.
		// Ordinary items open the one-view screen with their newsid, and the item at channel 1,
		// row 6 opens the fragment screen.
		assertOpens(tapRow(1, 1), NewsDetailActivity.class, "101");
		assertOpens(tapRow(1, 4), NewsDetailActivity.class, "104");
		assertOpens(tapRow(1, 6), NewDetailActivity.class, "115");
		assertOpens(tapRow(3, 1), NewsDetailActivity.class, "108");
		assertOpens(tapRow(4, 1), SpecialActivity.class, "109");
		assertOpens(tapRow(5, 1), DirectSeedingActivity.class, "110");
		// the signed pages: login first, then the page
		Intent login = tapRow(2, 3);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("红包", MainActivity.Go);
		assertEquals("107", PublishHelper.newsid);
		login = tapRow(2, 2);
		assertEquals("活动", MainActivity.Go);
		// Finishing the login from that detour intent starts the waiting article.
		assertOpens(nextStarted(signIn(login)), NewsDetailActivity.class, "106");
		// Once signed in, the same row opens the article directly.
		assertOpens(tapRow(2, 2), NewsDetailActivity.class, "106");
	}

	@Test
	public void articleFillsTheTemplateAndIsSavedForOfflineReading() throws Exception {
		NewsDetailActivity a = open("101");
		WebView page = (WebView) a.findViewById(R.id.webView1);
		// The first load is always the local HTML template; the content arrives afterwards through
		// javascript: calls.
		assertEquals("file:///android_asset/newsdetail.html", sent(page).get(0));
		String js = pageFinished(page);
		// tianchong receives the header picture URL, the title and then further quoted arguments.
		assertTrue(js, js.contains("javascript:tianchong('" + BASE + "/pic/news1.png','市政府召开常务会议部署民生工作','"));
		assertTrue(js.contains("javascript:tianchongzhaiyaostr('会议研究部署年度民生实事。')"));
		assertTrue(js.contains("市长张明主持") && js.contains("javascript:tianchongtuijian("));
		assertTrue(js.contains("城市公交新增三条线路") && js.contains("李华出席科技创新大会"));
		assertTrue(js.contains("实事办得好，点赞！"));
		assertTrue(js.contains("javascript:showimage2('" + BASE + "/pic/ad.png')"));
		assertTrue(js.contains("javascript:tianchonglanmu('要闻栏目')"));
		// the template answers every call and carries the links the screen intercepts
		String template = new String(readAll(a.getAssets().open("newsdetail.html")), StandardCharsets.UTF_8)
				+ new String(readAll(a.getAssets().open("newsdetail.js")), StandardCharsets.UTF_8);
		// Every function name called from the screen must be defined in the template's HTML or
		// script, or the page would silently drop that content.
		Matcher call = Pattern.compile("javascript:(\\w+)\\(").matcher(js);
		while (call.find()) {
			assertTrue(call.group(1), template.contains("function " + call.group(1) + "("));
		}
		for (String link : new String[] { "recomendid", "morepl", "reply", "guanggao", "jicai" }) {
			// The screen recognises these links in the page's URL loads, so the template must
			// contain them.
			assertTrue(link, template.contains("http://www.app.example/" + link));
		}
		// Opening the article stored it in the local news table under its id.
		assertEquals("市政府召开常务会议部署民生工作", NewsDetailDBHelper.getInstance(a).getNewsdetail(101L).getTitle());
		// a members-only article keeps the server's gate
		js = pageFinished((WebView) open("114").findViewById(R.id.webView1));
		// Item 114 is members only: the page gets the service's notice and not the body text.
		assertTrue(js.contains("本文章只对《广州参考》会员开放") && !js.contains("年度报告全文"));
	}

	@Test
	public void savedArticleReadsOfflineAndAClosedOneSaysSo() {
		NewsDetailDBHelper saved = NewsDetailDBHelper.getInstance(RuntimeEnvironment.getApplication());
		open("103");
		// Changes the stored copy so the article reads as closed to replies and sharing, while the
		// service still allows them.
		Newsdetail closed = saved.getNewsdetail(103L);
		closed.setIsreplay("1");
		closed.setIsshare("1");
		saved.updateNewsdetail(closed);
		signIn(null);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen reads the stored copy instead of asking the service.
		shadowOf(cm).setActiveNetworkInfo(null);
		NewsDetailActivity a = open("103");
		assertTrue(pageFinished((WebView) a.findViewById(R.id.webView1)).contains("三千名运动员参赛"));
		a.findViewById(R.id.write_comment_layout).performClick();
		assertEquals("暂时无法评论", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.share).performClick();
		assertEquals("暂时无法分享", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.read_comment_list).performClick();
		Intent comments = nextStarted(a);
		// The readstate extra of 1 tells the comment list the article is closed, so it refuses to
		// post.
		assertEquals("1", comments.getStringExtra("readstate"));
		CommentActivity list = Robolectric.buildActivity(CommentActivity.class, comments).setup().get();
		list.findViewById(R.id.send_comment).performClick();
		assertEquals("暂时无法评论", ShadowToast.getTextOfLatestToast());
		// never saved: nothing to read
		Robolectric.buildActivity(NewsDetailActivity.class, news("113")).setup();
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		// The loading dialog is closed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void headerPictureFollowsTheReadMode() {
		final ImageView always = (ImageView) open("102").findViewById(R.id.imageView1);
		// In the default mode the header picture is downloaded. PICTURE marks a drawable not made
		// from a resource.
		waitFor(() -> resId(always) == PICTURE);
		readMode(1);
		// Mode 1 shows no header picture.
		assertEquals(null, ((ImageView) open("102").findViewById(R.id.imageView1)).getDrawable());
		readMode(2);
		final ImageView tap = (ImageView) open("102").findViewById(R.id.imageView1);
		// Mode 2 shows a placeholder until the picture is tapped, which starts the download.
		assertEquals(R.drawable.srcload, resId(tap));
		tap.performClick();
		waitFor(() -> resId(tap) == PICTURE);
	}

	@Test
	public void linkSignedAndVideoItemsShowOnTheSameScreen() {
		// A link item loads the page in the second WebView, and the template view is not used.
		assertEquals(BASE + "/page/link", shadowOf((WebView) open("104").findViewById(R.id.webView2)).getLastLoadedUrl());
		signIn(null);
		String uid = "" + UserInfoDBHelper.getInstance(RuntimeEnvironment.getApplication()).getUserInfoList().get(0).getId();
		for (String[] page : new String[][] { { "106", "/page/activity" }, { "107", "/page/hongbao" } }) {
			String url = shadowOf((WebView) open(page[0]).findViewById(R.id.webView2)).getLastLoadedUrl();
			// Signed pages get userid, times and sign query parameters; the pattern captures times
			// and sign.
			Matcher m = Pattern.compile(Pattern.quote(BASE + page[1]) + "\\?userid=" + uid + "&times=(\\d+)&sign=(\\w+)").matcher(url);
			assertTrue(url, m.matches());
			// The sign is the md5 of user id, times and a fixed key joined by dollar signs. For
			// user 7 at times 1000 it is md5("7$1000$SIGN_KEY").
			assertEquals(HttpHelper.md5(uid + "$" + m.group(1) + "$SIGN_KEY"), m.group(2));
		}
		NewsDetailActivity video = open("108");
		// A video item shows the player area instead of the header picture.
		assertEquals(View.VISIBLE, video.video_layout.getVisibility());
		assertEquals(View.GONE, video.findViewById(R.id.imageView1).getVisibility());
		View play = byText(video.video_layout, "播放");
		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Playing sets the shared playing flag and hides the play button.
		assertTrue(NewsDetailActivity.isstart);
		assertEquals(View.GONE, play.getVisibility());
		byText(video.video_layout, "全屏").performClick();
		Intent full = nextStarted(video);
		assertEquals(VideoFullActivity.class.getName(), full.getComponent().getClassName());
		VideoFullActivity screen = Robolectric.buildActivity(VideoFullActivity.class, full).setup().get();
		// Eleven seconds of looper time pass, after which the full-screen player has finished and
		// cleared both the playing and full-screen flags.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(screen.isFinishing());
		assertFalse(NewsDetailActivity.isstart);
		assertFalse(NewsDetailActivity.isFullScreen);
	}

	@Test
	public void praiseAndFavouritesNeedALoginAndAreCheckedOnOpen() {
		NewsDetailActivity a = open("112");
		a.findViewById(R.id.news_praise).performClick();
		// Both praise and favourite need a login. The favourite detour is the one completed here,
		// which then signs in the reader.
		assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		a.findViewById(R.id.collect).performClick();
		signIn(nextStarted(a));
		a = open("112");
		final ImageView praise = (ImageView) a.findViewById(R.id.iv_praise), star = (ImageView) a.findViewById(R.id.iv_collect);
		// Reopened while signed in, the icons first show the unpraised and uncollected states.
		waitFor(() -> resId(praise) == R.drawable.dianzan && resId(star) == R.drawable.shoucang);
		idleFor(1500); // the checks on open answer before the user taps
		final TextView count = (TextView) a.findViewById(R.id.support_account);
		// The expected count is the shown count plus one, so the check holds whatever the article
		// started with.
		final String after = "" + (Integer.parseInt(count.getText().toString()) + 1);
		a.findViewById(R.id.news_praise).performClick();
		waitFor(() -> after.equals(count.getText().toString()));
		assertEquals(R.drawable.yidianzan, resId(praise));
		a.findViewById(R.id.collect).performClick();
		waitFor(() -> resId(star) == R.drawable.yishoucang);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.collect).performClick();
		waitFor(() -> resId(star) == R.drawable.shoucang);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		// A newly opened screen shows the praise as given, because the check on open asks the
		// service.
		final ImageView again = (ImageView) open("112").findViewById(R.id.iv_praise);
		waitFor(() -> resId(again) == R.drawable.yidianzan);
	}

	@Test
	public void commentAndReplyFromTheArticleAfterTheLoginDetour() throws Exception {
		ActivityController<NewsDetailActivity> c = Robolectric.buildActivity(NewsDetailActivity.class, news("112")).setup();
		NewsDetailActivity a = loaded(c.get());
		a.findViewById(R.id.write_comment_layout).performClick();
		// Writing a comment while logged out goes to the login screen and records the comment
		// action.
		assertEquals("发表评论", MainActivity.Go);
		signIn(nextStarted(a));
		// Coming back from the login resumes the screen, which then opens the comment popup left
		// pending.
		c.pause().resume();
		View popup = popup().getContentView();
		popup.findViewById(R.id.face).performClick();
		// The face button shows the emoticon panel inside the popup.
		assertEquals(View.VISIBLE, popup.findViewById(R.id.face_view).getVisibility());
		final TextView count = (TextView) a.findViewById(R.id.comment_account);
		final String one = "" + (Integer.parseInt(count.getText().toString()) + 1);
		((EditText) popup.findViewById(R.id.comment_edit)).setText("领导辛苦了");
		popup.findViewById(R.id.post2).performClick();
		waitFor(() -> one.equals(count.getText().toString()));
		assertEquals("发表评论成功", ShadowToast.getTextOfLatestToast());
		assertFalse(popup().isShowing());
		WebView page = (WebView) a.findViewById(R.id.webView1);
		// After posting, the page is refilled and its calls carry the new comment.
		assertTrue(pageFinished(page).contains("领导辛苦了"));
		// reply to the newest comment from its link in the page, logged out: the popup opens once back from the login
		UserInfoDBHelper.getInstance(a).clearUserInfo();
		// reply0 is the reply link for the newest comment. Returning true means the screen handled
		// the URL itself instead of loading it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.app.example/reply0"));
		signIn(nextStarted(a));
		c.pause().resume();
		PopupWindow replying = popup();
		EditText reply = (EditText) replying.getContentView().findViewById(R.id.comment_edit);
		// The reply field is prefilled with the replied-to author, which is this class's own
		// reader.
		assertEquals("【回复：读者五号】", reply.getText().toString());
		reply.append("同意");
		replying.getContentView().findViewById(R.id.post1).performClick();
		final String two = "" + (Integer.parseInt(one) + 1);
		waitFor(() -> two.equals(count.getText().toString()));
		// Page size 5 keeps the read small; the first entry is the newest comment.
		JsonObject newest = call(a.getString(R.string.get_comment), "nid=112&pagesize=5").getAsJsonObject("object").getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("【回复：读者五号】同意", newest.get("content").getAsString());
		// The reply's nested list holds the quoted comment.
		assertEquals("领导辛苦了", newest.getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString());
		c.pause().resume();
		// A later resume does not open the popup again, so the pending action is used up once.
		assertFalse(popup().isShowing());
	}

	@Test
	public void shareOffersTheCopyLinkTile() {
		NewsDetailActivity a = open("101");
		a.findViewById(R.id.share).performClick();
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(sheet).getItems();
		// The copy-link entry is the last item of the share sheet.
		assertEquals(a.getString(R.string.copy_url), items[items.length - 1].toString());
		shadowOf(sheet).clickOnItem(items.length - 1);
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link is the news page URL with the article id.
		assertEquals(BASE + "/page/news?id=101", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void textSizeAppliesOnReturnAndNightModeUsesTheDarkTemplate() {
		ActivityController<NewsDetailActivity> c = Robolectric.buildActivity(NewsDetailActivity.class, news("101")).setup();
		NewsDetailActivity a = loaded(c.get());
		a.findViewById(R.id.iv_text_size).performClick();
		Activity sizes = Robolectric.buildActivity(TestSizeActivity.class, nextStarted(a)).setup().get();
		sizes.findViewById(R.id.very_big_size).performClick();
		// Back from the size screen sets the changed flag, which the article applies on resume.
		sizes.onBackPressed();
		c.pause().resume();
		// The very big choice reaches the page as font size 4.
		assertTrue(pageFinished((WebView) a.findViewById(R.id.webView1)).contains("javascript:changerFontSize(4)"));
		a.findViewById(R.id.iv_yejian).performClick();
		// The night icon switches the stored theme to Night at once.
		assertEquals(R.style.Night, ThemeUtil.BackTheme());
		// Idling lets the screen redraw in the new theme before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		final NewsDetailActivity night = loaded(c.get());
		// The night theme loads the dark template.
		assertTrue(sent((WebView) night.findViewById(R.id.webView1)).contains("file:///android_asset/newsdetaildark.html"));
		assertEquals(R.drawable.yejianmoshi0, resId((ImageView) night.findViewById(R.id.iv_yejian)));
		assertEquals(night.getColor(R.color.day_text), ((TextView) night.findViewById(R.id.write_comment_layout)).getCurrentTextColor());
	}

	@Test
	public void pictureInTheBodyOpensTheGallery() {
		NewsDetailActivity a = open("105");
		WebView page = (WebView) a.findViewById(R.id.webView1);
		pageFinished(page);
		// A picture URL from the body is handled by the screen, which opens the gallery instead.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, BASE + "/pic/news1.png"));
		Intent intent = nextStarted(a);
		assertEquals(ImageSetActivity.class.getName(), intent.getComponent().getClassName());
		// The tapped picture is the second of the article's pictures, index 1, counting from 0.
		assertEquals(1, intent.getIntExtra("index", -1));
		Activity gallery = Robolectric.buildActivity(ImageSetActivity.class, intent).setup().get();
		final TextView counter = (TextView) gallery.findViewById(R.id.count);
		// The counter is one-based: the second of two pictures.
		assertEquals("2/2", counter.getText().toString());
		((ViewPager) gallery.findViewById(R.id.viewpager)).setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/2", counter.getText().toString());
		final View bar = gallery.findViewById(R.id.pb_load_local);
		// The progress bar hides once the picture has loaded into the image.
		waitFor(() -> bar.getVisibility() == View.GONE);
		assertTrue(((ImageView) gallery.findViewById(R.id.image)).getDrawable() != null);
	}

	@Test
	public void fragmentDetailScreenShowsArticlesAndLinks() {
		Activity a = Robolectric.buildActivity(NewDetailActivity.class, news("115")).setup().get();
		// The fragment and its WebView are added after setup, so the test waits for the view and
		// its first load.
		waitFor(() -> a.findViewById(R.id.webView1) != null && !sent((WebView) a.findViewById(R.id.webView1)).isEmpty());
		WebView page = (WebView) a.findViewById(R.id.webView1);
		waitFor(() -> shadowOf(page).getWebViewClient() != null);
		assertTrue(pageFinished(page).contains("javascript:tianchong('" + BASE + "/pic/news4.png','组图：秋日公园'"));
		// recomendid0 is the first recommended article, which opens in the fragment screen with
		// its own id.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.app.example/recomendid0");
		assertOpens(nextStarted(a), NewDetailActivity.class, "105");
		// morepl opens the full comment list for this article.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.app.example/morepl");
		Intent more = nextStarted(a);
		assertEquals(CommentActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("115", more.getStringExtra("id"));
		// Item 104 is a link, so the fragment shows the linked page instead of the template.
		Activity link = Robolectric.buildActivity(NewDetailActivity.class, news("104")).setup().get();
		final ViewGroup content = (ViewGroup) link.findViewById(R.id.content_layout);
		waitFor(() -> content.getChildCount() > 0);
		// the fragment's WebView, inside the frame the support library wraps fragment views in
		WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(BASE + "/page/link", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void fragmentDetailScreenPostsACommentAfterTheLoginDetour() {
		// The comment bar works only after the fragment has been added, so the test waits for
		// content first.
		Activity a = Robolectric.buildActivity(NewDetailActivity.class, news("115")).setup().get();
		final ViewGroup content = (ViewGroup) a.findViewById(R.id.content_layout);
		waitFor(() -> content.getChildCount() > 0);
		a.findViewById(R.id.write_comment_layout).performClick();
		assertEquals("发表评论", MainActivity.Go);
		signIn(nextStarted(a));
		a.findViewById(R.id.write_comment_layout).performClick();
		// Cancel closes the popup without posting.
		popup().getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(popup().isShowing());
		a.findViewById(R.id.write_comment_layout).performClick();
		popup().getContentView().findViewById(R.id.post2).performClick();
		// An empty comment is refused with a toast, and nothing is posted.
		waitFor(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.write_comment_layout).performClick();
		((EditText) popup().getContentView().findViewById(R.id.comment_edit)).setText("秋色正好");
		// post1 posts as well as post2.
		popup().getContentView().findViewById(R.id.post1).performClick();
		waitFor(() -> "发表评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(popup().isShowing());
		JsonObject newest = call(a.getString(R.string.get_comment), "nid=115&pagesize=5").getAsJsonObject("object").getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("秋色正好", newest.get("content").getAsString());
	}

	@Test
	public void flingLeftOpensTheCommentsAndRightClosesTheArticle() {
		NewsDetailActivity a = open("101");
		fling(a, 400, 20);
		Intent comments = nextStarted(a);
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("101", comments.getStringExtra("id"));
		fling(a, 20, 400);
		assertTrue(a.isFinishing());
	}

	@Test
	public void fragmentDetailScreenQuotesTheTextItFillsIn() {
		// The reader has a nickname with an apostrophe. If registering returns null, the same
		// reader is logged in instead to get its id.
		JsonObject reader = register("13905000002", "O'Neil");
		if (reader == null) {
			reader = call(RuntimeEnvironment.getApplication().getString(R.string.login), "mobile=13905000002&password=123456").getAsJsonObject("object");
		}
		// The comment under that nickname makes the page's call data contain the apostrophe.
		call(RuntimeEnvironment.getApplication().getString(R.string.get_post_comment), "nid=115&value=hi&uid=" + reader.get("id").getAsString());
		Activity a = Robolectric.buildActivity(NewDetailActivity.class, news("115")).setup().get();
		waitFor(() -> a.findViewById(R.id.webView1) != null && shadowOf((WebView) a.findViewById(R.id.webView1)).getWebViewClient() != null);
		String js = pageFinished((WebView) a.findViewById(R.id.webView1));
		// The apostrophe reaches the page escaped with a backslash.
		assertTrue(js, js.contains("O\\'Neil"));
		// every call is a whole call: each argument a quoted string whose quotes inside are escaped
		for (String line : js.split("\n")) {
			// A line is a function name followed by either digits only or one or more
			// single-quoted strings separated by commas. Inside a string, a quote or backslash
			// must follow a backslash. So f('a\'b','c') matches and f('a'b') does not.
			assertTrue(line, line.matches("javascript:\\w+\\((\\d*|'([^'\\\\]|\\\\.)*'(,'([^'\\\\]|\\\\.)*')*)\\)"));
		}
	}

	@Test
	public void fragmentDetailScreenComesBackAfterItsProcessWasStopped() {
		// Runs once for a template article and once for a link article, the two kinds of fragment.
		for (String id : new String[] { "115", "104" }) {
			ActivityController<NewDetailActivity> c = Robolectric.buildActivity(NewDetailActivity.class, news(id)).setup();
			final ViewGroup content = (ViewGroup) c.get().findViewById(R.id.content_layout);
			waitFor(() -> content.getChildCount() > 0);
			// the saved state goes through a Parcel, as when the system stops the app's process
			Bundle saved = new Bundle();
			c.saveInstanceState(saved);
			Parcel p = Parcel.obtain();
			p.writeBundle(saved);
			p.setDataPosition(0);
			// Reading the saved state back from a Parcel with the test's class loader gives a
			// Bundle as a restarted process would get it.
			Bundle restored = p.readBundle(getClass().getClassLoader());
			p.recycle();
			// setup with the restored Bundle hands it to onCreate, so the framework re-creates the
			// fragment from it.
			Activity again = Robolectric.buildActivity(NewDetailActivity.class, news(id)).setup(restored).get();
			final ViewGroup shown = (ViewGroup) again.findViewById(R.id.content_layout);
			waitFor(() -> shown.getChildCount() > 0);
			// the fragment the framework re-created shows the same article: the linked page, or the filled template
			View page = ((ViewGroup) shown.getChildAt(0)).getChildAt(0);
			if (page instanceof WebView) {
				assertEquals(BASE + "/page/link", shadowOf((WebView) page).getLastLoadedUrl());
			} else {
				final WebView web = (WebView) page.findViewById(R.id.webView1);
				waitFor(() -> shadowOf(web).getWebViewClient() != null);
				assertTrue(pageFinished(web).contains("javascript:tianchong('" + BASE + "/pic/news4.png','组图：秋日公园'"));
			}
		}
	}

	// ---- helpers

	static Intent news(String id) {
		// The newsid extra is a String, the type the detail screens read.
		return new Intent().putExtra("newsid", id);
	}

	/** Opens the article screen and waits until it has shown the item. */
	static NewsDetailActivity open(String id) {
		return loaded(Robolectric.buildActivity(NewsDetailActivity.class, news(id)).setup().get());
	}

	static NewsDetailActivity loaded(final NewsDetailActivity a) {
		// A screen counts as loaded once either WebView has been given a URL: the template view
		// for articles, the second view for link and signed pages.
		waitFor(() -> !sent((WebView) a.findViewById(R.id.webView1)).isEmpty() || !sent((WebView) a.findViewById(R.id.webView2)).isEmpty());
		return a;
	}

	static List<String> sent(WebView w) {
		// Only works under this class's @Config, which installs RecordingWebView as the WebView
		// shadow.
		return ((RecordingWebView) Shadow.extract(w)).urls;
	}

	/** The template has loaded: the JS calls the screen then sends, one a line. */
	static String pageFinished(WebView w) {
		// Remembers how many URLs were recorded before, so only the calls made in answer to the
		// finished page are returned.
		int from = sent(w).size();
		// Calls the screen's WebViewClient as the platform would when the last loaded page has
		// finished. For a template that was already filled, this fills it again.
		shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
		// Returns the new calls joined by newlines, or an empty string if none were made.
		return String.join("\n", sent(w).subList(from, sent(w).size()));
	}

	/** Opens a channel page and taps its row (positions count the list's header). */
	static Intent tapRow(int section, int position) {
		// Opens a channel by its id; the title is only shown text.
		Activity c = Robolectric.buildActivity(ColumnActivity.class, new Intent().putExtra("id", section).putExtra("title", "栏目")).setup().get();
		final ListView list = (ListView) c.findViewById(R.id.news_listview);
		// Waits for more items than the position plus one, so the tapped row and the ones around
		// it have loaded.
		waitFor(() -> list.getCount() > position + 1);
		// No row view is needed: the list passes the position on to its item click listener.
		list.performItemClick(null, position, 0);
		return nextStarted(c);
	}

	static void assertOpens(Intent i, Class<?> screen, String newsid) {
		assertEquals(screen.getName(), i.getComponent().getClassName());
		assertEquals(newsid, i.getStringExtra("newsid"));
	}

	/** Signs in on the login screen (the given detour, or a fresh one) as this class's own reader. */
	static LoginActivity signIn(Intent detour) {
		// Registering on every call makes sure the account exists; if it already does, the login
		// below still works with the same password.
		register(MOBILE, "读者五号");
		// With a detour intent, the login screen continues to what the screen asked for once it
		// finishes; a plain intent just signs in.
		final LoginActivity l = Robolectric.buildActivity(LoginActivity.class, detour == null ? new Intent() : detour).setup().get();
		((EditText) l.findViewById(R.id.login_username)).setText(MOBILE);
		((EditText) l.findViewById(R.id.login_password)).setText("123456");
		l.findViewById(R.id.login_btn).performClick();
		// The login screen finishes itself after a successful login, so waiting for that means the
		// user is stored.
		waitFor(l::isFinishing);
		return l;
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		// try-with-resources closes the asset stream even when reading fails.
		try (InputStream i = in) {
			return i.readAllBytes();
		}
	}

	static void readMode(int mode) {
		// commit writes synchronously, so the next screen opened reads the new mode.
		RuntimeEnvironment.getApplication().getSharedPreferences("read_mode", Context.MODE_PRIVATE).edit().putInt("read_mode", mode).commit();
	}

	static int resId(ImageView v) {
		// Returns 0 for an empty image. For a picture not made from a resource, the shadow gives
		// PICTURE.
		return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static PopupWindow popup() {
		// The most recent popup window the app showed, whether it is still showing or not.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static View byText(View v, String text) {
		// Searches depth first and returns the first TextView whose whole text matches, or null if
		// none does.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A finger down on the article and up on the scroll view 300 ms later, from x to x. */
	static void fling(NewsDetailActivity a, float from, float to) {
		// The down event goes to the article WebView and the up to the scroll view, both at y 300.
		// The up event's time of 300 ms makes it a fling of from minus to pixels.
		a.findViewById(R.id.webView1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 300, 0));
		// Real time passes as well, so gesture code that reads the clock sees the same 300 ms.
		sleep(300);
		a.findViewById(R.id.scroll).dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, to, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aFailedDetailRequestClosesTheSpinnerAndSaysSo() {
		// the service has no news 999: both detail screens show its refusal and close their spinner, and their bars open nothing
		signIn(null);
		// Item 999 is signed in for, so any refusal comes from the service and not from the login
		// check.
		NewDetailActivity fragments = Robolectric.buildActivity(NewDetailActivity.class, news("999")).setup().get();
		waitFor(() -> "新闻不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(fragments.customProgressDialog.isShowing());
		fragments.findViewById(R.id.write_comment_layout).performClick();
		assertEquals("暂时无法评论", ShadowToast.getTextOfLatestToast());
		// The toast is reset so the next wait cannot match the toast from the first screen.
		ShadowToast.reset();
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, news("999")).setup().get();
		waitFor(() -> "新闻不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Extra looper time lets the spinner's dismissal run.
		idleFor(500);
		assertFalse(a.customProgressDialog.isShowing());
		a.findViewById(R.id.write_comment_layout).performClick();
		assertEquals("暂时无法评论", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.share).performClick();
		assertEquals("暂时无法分享", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.read_comment_list).performClick();
		fling(a, 400, 20);
		// Neither the comment list tap nor the left fling started anything.
		assertEquals(null, nextStarted(a));
		// nothing answers on port 1: the request itself fails
		AsyncHttpClient client = HttpHelper.client;
		// Port 1 has no server, so the request fails to connect.
		HttpHelper.client = new AsyncHttpClient(1);
		// No retries and a 100 ms timeout make the failure arrive quickly.
		HttpHelper.client.setMaxRetriesAndTimeout(0, 100);
		try {
			ShadowToast.reset();
			a = Robolectric.buildActivity(NewsDetailActivity.class, news("101")).setup().get();
			waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(a.customProgressDialog.isShowing());
			ShadowToast.reset();
			fragments = Robolectric.buildActivity(NewDetailActivity.class, news("115")).setup().get();
			waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(fragments.customProgressDialog.isShowing());
		} finally {
			HttpHelper.client = client;
		}
	}

	@Test
	public void signedPageOpenedLoggedOutGoesToTheLoginFirst() {
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, news("106")).setup().get();
		// Opened logged out, a signed page finishes itself after starting the login screen.
		waitFor(a::isFinishing);
		Intent login = nextStarted(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("活动", MainActivity.Go);
		assertOpens(nextStarted(signIn(login)), NewsDetailActivity.class, "106");
	}
}
