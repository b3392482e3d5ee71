/*
 * Robolectric tests for the search, search-result, leader column, leader profile and related-news
 * screens, the settings subscreens (font size, read mode, night mode, cache, version, offline
 * download, about) and the book screen. Each test builds an activity, clicks its views, idles the
 * main looper, then checks the next started intent, toasts, dialogs, list adapters, shared
 * preferences or WebView loads. fromMenu stores the main screen in the field main, and the
 * settings test later pauses and resumes that screen. State that outlives a test is reset by hand:
 * ThemeUtil statics after every test and TestSizeActivity.textSizeChanged at the end of the
 * settings test.
 */
package com.dorrolor.gznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrolor.gznews.db.NewsDetailDBHelper;
import com.dorrolor.gznews.setting.AboutActivity;
import com.dorrolor.gznews.setting.ReadModeActivity;
import com.dorrolor.gznews.setting.SettingActivity;
import com.dorrolor.gznews.setting.TestSizeActivity;
import com.dorrolor.utils.DateTimePickDialogUtil;
import com.dorrolor.utils.ThemeUtil;

/** Search, the leaders' pages, settings, about and the book screen. */
public class SearchSettingsTest extends AppTestBase {

	/**
	 * Only fromMenu assigns this, so in a test that never calls fromMenu it stays null.
	 */
	ActivityController<MainActivity> main;

	/**
	 * Runs after each test, passed or failed, so a night-mode switch cannot carry its theme into
	 * the next test.
	 */
	@After
	public void dropTheme() throws Exception {
		// ThemeUtil keeps the preferences of the app it first saw; the next test has a new app.
		clearStatics(ThemeUtil.class);
	}

	/** The main screen, then a tap on a side-menu button; returns what that opens. */
	Intent fromMenu(int id) {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until the button exists and has a listener, because performClick on a view with no
		// listener starts nothing and the returned intent would be null.
		waitFor(() -> main.get().findViewById(id) != null && main.get().findViewById(id).hasOnClickListeners());
		main.get().findViewById(id).performClick();
		// Removes the intent from the shadow's queue, so a later call sees only activities started
		// after this one.
		return shadowOf(main.get()).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		// Checking the target class first turns a wrong navigation into a clear failure; the
		// intent must name an explicit component or getComponent returns null.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs the work the click posted, such as dialogs, started activities or list
		// updates, before the caller asserts.
		shadowOf(a.getMainLooper()).idle();
	}

	/** The top bar's left (0) or right (1) button. */
	static void topBar(View bar, int which) {
		((ViewGroup) bar).getChildAt(which).performClick();
	}

	static void confirm() {
		// Uses whichever dialog was shown last, so call it right after the dialog to be confirmed
		// appears.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static int rows(ListView l) {
		// Returns -1 while no adapter is set, so waiting for rows >= 0 means waiting for the first
		// adapter; e.g. a count of 3 with one header and no footer gives 2.
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static String keyword(Activity a) {
		// Takes the next started intent, asserts it opens the result screen and returns its
		// keyword extra.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchContentActivity.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("keyword");
	}

	@Test
	public void searchOffersHotWordsAndThreeWaysToSearch() {
		// The search screen is reached through the side menu's search icon.
		SearchActivity a = open(SearchActivity.class, fromMenu(R.id.iv_search));
		android.widget.GridView grid = (android.widget.GridView) a.findViewById(R.id.gridView1);
		waitFor(() -> grid.getAdapter() != null);
		// The hot-word grid has five entries, the first being 交通.
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("交通", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.title_tv)).getText().toString());

		// Clicking position 2 picks the third hot word, which searches at once.
		grid.performItemClick(null, 2, 2);
		assertEquals("运动会", keyword(a));
		EditText box = (EditText) a.findViewById(R.id.edit_search);
		box.setText("社区");
		tap(a, R.id.iv_sousuo);
		assertEquals("社区", keyword(a));
		box.setText("李华");
		// Simulates the keyboard's search key, the third way to search.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("李华", keyword(a));

		// Rule: the search icon does not search with an empty box.
		box.setText("");
		tap(a, R.id.iv_sousuo);
		// Nothing was started, so the empty box was ignored.
		assertNull(nextStarted(a));
		topBar(a.findViewById(R.id.topbar), 0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void searchResultsHighlightTheKeywordAndOpenTheArticle() {
		SearchContentActivity a = open(SearchContentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchContentActivity.class).putExtra("keyword", "交通"));
		ListView list = (ListView) a.findViewById(R.id.search_content);
		// A non-negative count means the result adapter is in place, even when it is empty.
		waitFor(() -> rows(list) >= 0);
		assertTrue(textOf(a.findViewById(R.id.topbar)).contains("交通"));
		assertEquals(2, rows(list));
		// Rule: the first match of the keyword is coloured, in the subtitle (row 1) and in the title (row 2).
		View first = list.getAdapter().getView(1, null, list);
		assertHighlight((TextView) first.findViewById(R.id.context_tv), "张明主持会议，研究教育、交通和养老三项实事");
		assertHighlight((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.title_tv), "张明调研城市交通建设");
		// The first result's title has no match, so it stays plain text rather than a Spanned.
		assertFalse(((TextView) first.findViewById(R.id.title_tv)).getText() instanceof Spanned);

		list.performItemClick(first, 1, 1);
		Intent next = nextStarted(a);
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		// The clicked result passes its news id as a String extra.
		assertEquals("101", next.getStringExtra("newsid"));

		// A keyword with no match gives zero rows and a toast.
		SearchContentActivity none = open(SearchContentActivity.class, new Intent(a, SearchContentActivity.class).putExtra("keyword", "火星"));
		waitFor(() -> rows((ListView) none.findViewById(R.id.search_content)) == 0);
		assertEquals("暂无搜索结果", ShadowToast.getTextOfLatestToast());
	}

	static void assertHighlight(TextView t, String text) {
		// Exactly one coloured span must cover exactly the keyword, which is fixed here as 交通.
		Spanned s = (Spanned) t.getText();
		assertEquals(text, s.toString());
		ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals("交通", s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
	}

	@Test
	public void leaderColumnListsLeadersByDate() {
		// The column opens on the current date held in the static nowdateTime.
		String today = DateTimePickDialogUtil.nowdateTime;
		LeaderColumnActivity a = open(LeaderColumnActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				LeaderColumnActivity.class).putExtra("title", "领导").putExtra("data", today));
		ListView list = (ListView) a.findViewById(R.id.news_listview);
		waitFor(() -> rows(list) == 2);
		assertEquals("领导", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(today, ((TextView) a.findViewById(R.id.tv_rili)).getText().toString());
		View row = list.getAdapter().getView(1, null, list);
		// A row shows the title and subtitle on separate lines.
		assertTrue(textOf(row).contains("张明调研城市交通建设\n要求加快地铁二号线进度"));

		list.performItemClick(row, 1, 1);
		assertEquals("111", nextStarted(a).getStringExtra("newsid"));
		// The head picture opens the profile, passing the leader id as an int.
		row.findViewById(R.id.iv_head).performClick();
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals(LeaderInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(1, info.getIntExtra("id", 0));

		tap(a, R.id.iv_rili);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) shadowOf(picker).getView()).updateDate(2023, 9, 1);
		picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertEquals("2023-10-01", ((TextView) a.findViewById(R.id.tv_rili)).getText().toString());
		// No leader entries on that day.
		waitFor(() -> rows(list) == 0);
		// Holding the old adapter lets the wait below tell a fresh refresh result from the empty
		// list already shown.
		Object before = list.getAdapter();
		a.onRefresh();
		// Advances the clock 2100 ms so delayed refresh work becomes due.
		idleFor(2100);
		waitFor(() -> list.getAdapter() != before);
		assertEquals(0, rows(list));
		// The left arrow closes the column.
		tap(a, R.id.iv_left);
		assertTrue(a.isFinishing());
	}

	@Test
	public void leaderInfoShowsProfileAndRelatedNews() {
		LeaderInfoActivity a = open(LeaderInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LeaderInfoActivity.class).putExtra("id", 2));
		// The name appearing shows the profile has loaded.
		waitFor(() -> textOf(a.findViewById(android.R.id.content)).contains("李华"));
		String shown = textOf(a.findViewById(android.R.id.content));
		// Each of these profile fields must appear somewhere on the page; the message names the
		// one not found.
		for (String s : new String[] { "副市长", "浙江杭州", "汉族", "浙江大学", "1972年3月", "1995年6月", "1994年7月", "分管科技、民政工作。" }) {
			assertTrue(s, shown.contains(s));
		}
		assertNotNull(((ImageView) a.findViewById(R.id.iv_head)).getDrawable());

		tap(a, R.id.tv_about);
		LeaderAboutActivity about = open(LeaderAboutActivity.class, nextStarted(a));
		// The profile's int id reaches the related-news page as the String "2".
		assertEquals("2", about.getIntent().getStringExtra("leaderid"));
		ListView list = (ListView) about.findViewById(R.id.search_content);
		waitFor(() -> rows(list) == 2);
		assertTrue(textOf(about.findViewById(R.id.topbar)).contains("相关新闻"));
		assertTrue(textOf(list.getAdapter().getView(1, null, list)).contains("李华走访社区养老服务中心"));
		list.performItemClick(null, 2, 2);
		// Position 2 is the second related article.
		assertEquals("113", nextStarted(about).getStringExtra("newsid"));
		tap(a, R.id.iv_back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void settingsStoreFontSizeAndReadModeAndShowTheirLabels() {
		// Built from the menu's intent so that main is set for the check at the end.
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, fromMenu(R.id.iv_settings)).setup();
		SettingActivity s = c.get();
		TextView size = (TextView) s.findViewById(R.id.text_size), mode = (TextView) s.findViewById(R.id.read_mode);
		// With nothing stored, the labels read medium size and images shown.
		assertEquals("中", size.getText().toString());
		assertEquals("有图模式", mode.getText().toString());

		tap(s, R.id.setting_text_size);
		TestSizeActivity t = open(TestSizeActivity.class, nextStarted(s));
		int[] rows = { R.id.samll_size, R.id.normal_size, R.id.big_size, R.id.very_big_size };
		String[] labels = { "小", "中", "大", "超大" };
		// Row i stores i + 1; e.g. big_size, i = 2, stores 3 and the label becomes 大.
		for (int i = 0; i < 4; i++) {
			tap(t, rows[i]);
			assertEquals(i + 1, s.getSharedPreferences("font_size", 0).getInt("font_size", 0));
			// The label is read only after a pause and resume of the settings screen.
			c.pause().resume();
			assertEquals(labels[i], size.getText().toString());
		}
		// After the loop the last choice is extra large, so only its tick shows.
		assertEquals(View.VISIBLE, t.findViewById(R.id.iv_very_big).getVisibility());
		assertEquals(View.GONE, t.findViewById(R.id.iv_small).getVisibility());
		t.onBackPressed();
		// Leaving the size screen sets the static flag the main screen reacts to.
		assertTrue(TestSizeActivity.textSizeChanged);

		tap(s, R.id.setting_read_mode);
		ReadModeActivity r = open(ReadModeActivity.class, nextStarted(s));
		int[] modes = { R.id.read_wifi, R.id.read_no, R.id.read_all };
		String[] names = { "仅WiFi下显示图片", "无图模式", "有图模式" };
		for (int i = 0; i < 3; i++) {
			tap(r, modes[i]);
			// Read modes store 1 for WiFi only, 2 for no images and 3 for all images.
			assertEquals(i + 1, s.getSharedPreferences("read_mode", 0).getInt("read_mode", 0));
			c.pause().resume();
			assertEquals(names[i], mode.getText().toString());
		}
		// The main screen is built again when it comes back.
		main.pause().resume();
		// On resume after the changes, the main screen finishes and starts a new copy of itself.
		assertTrue(main.get().isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(main.get()).getComponent().getClassName());
		// The flag is static, so it is cleared for later tests.
		TestSizeActivity.textSizeChanged = false;
	}

	@Test
	public void nightModeSwitchesTheThemeAtOnce() {
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		tap(c.get(), R.id.setting_night_mode);
		// The controller is read again after each tap, so the checks see whatever activity it now
		// holds.
		SettingActivity s = c.get();
		assertEquals(R.style.Night, ThemeUtil.BackTheme());
		assertEquals(R.style.Night, s.getThemeResId());
		// The window background takes the night colour.
		assertEquals(s.getColor(R.color.night_background), ((ColorDrawable) s.getWindow().getDecorView().getBackground()).getColor());
		assertEquals(R.drawable.on, shadowOf(((ImageView) s.findViewById(R.id.night_mode)).getDrawable()).getCreatedFromResId());
		tap(s, R.id.setting_night_mode);
		s = c.get();
		assertEquals(R.style.Day, ThemeUtil.BackTheme());
		assertEquals(R.style.Day, s.getThemeResId());
		assertEquals(R.drawable.off, shadowOf(((ImageView) s.findViewById(R.id.night_mode)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void clearCacheEmptiesGlidesFolder() throws Exception {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// A file is placed in Glide's photo cache so its removal can be seen.
		File cache = Glide.getPhotoCacheDir(s);
		assertTrue(new File(cache, "photo.0").createNewFile());
		tap(s, R.id.setting_clean);
		assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否确定清理缓存?"));
		confirm();
		assertFalse(new File(cache, "photo.0").exists());
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkVersionOffersTheNewVersionOrSaysItIsTheLatest() {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The installed version is shown on the settings screen.
		assertEquals("当前版本号：1.0", ((TextView) s.findViewById(R.id.banben)).getText().toString());
		tap(s, R.id.check_version);
		// The version reply arrives later, so the test waits for the dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		String dialog = textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(dialog, dialog.contains("发现新版本 ：1.1") && dialog.contains("修复已知问题，优化阅读体验。"));

		// Raising the installed versionCode to 2 makes the offered version no longer newer, so a
		// toast shows instead.
		shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).versionCode = 2;
		tap(s, R.id.check_version);
		waitFor(() -> "已经是最新版本，无需升级!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void offlineDownloadSavesArticlesThatReadWithoutNetwork() {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Article 102 is not saved yet, so opening it offline fails with a toast.
		Robolectric.buildActivity(NewsDetailActivity.class, new Intent(s, NewsDetailActivity.class).putExtra("newsid", "102")).setup();
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(on);

		tap(s, R.id.download_offline);
		assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("建议在wifi环境下使用"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick(); // no idling: the reply may be quick
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The progress popup shows while articles are fetched and closes on success.
		assertTrue(pop.isShowing());
		waitFor(() -> "加载成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pop.isShowing());
		// Progress is shown as a decimal number such as 100.0.
		assertTrue(((TextView) pop.getContentView().findViewById(R.id.progress_value)).getText().toString().matches("\\d+\\.\\d+"));

		// Rule: a saved article opens from the phone's store when there is no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent(s, NewsDetailActivity.class).putExtra("newsid", "102")).setup().get();
		WebView page = (WebView) d.findViewById(R.id.webView1);
		// Offline, the saved article loads the bundled page.
		assertEquals("file:///android_asset/newsdetail.html", shadowOf(page).getLastLoadedUrl());
		// Finishing the page load makes the app fill in the column name through JavaScript.
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/newsdetail.html");
		assertEquals("javascript:tianchonglanmu('要闻栏目')", shadowOf(page).getLastLoadedUrl());

		// Cancelling a running download closes the progress popup.
		shadowOf(cm).setActiveNetworkInfo(on);
		tap(s, R.id.download_offline);
		confirm();
		// The popup's left button asks whether to cancel the running download.
		topBar(pop.getContentView().findViewById(R.id.pop_topbar), 0);
		assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在下载，是否取消!"));
		confirm();
		assertFalse(pop.isShowing());
	}

	@Test
	public void aboutAndTopBar() {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(s, R.id.about);
		// The about screen shows the app name and version.
		AboutActivity about = open(AboutActivity.class, nextStarted(s));
		String shown = textOf(about.findViewById(android.R.id.content));
		assertTrue(shown, shown.contains(about.getString(R.string.app_name)) && shown.contains("当前版本号：1.0"));
		topBar(about.findViewById(R.id.topbar), 0);
		assertTrue(about.isFinishing());

		// The settings top bar's right button goes to the main screen; the left one closes
		// settings.
		topBar(s.findViewById(R.id.topbar), 1);
		assertEquals(MainActivity.class.getName(), nextStarted(s).getComponent().getClassName());
		topBar(s.findViewById(R.id.topbar), 0);
		assertTrue(s.isFinishing());
	}

	@Test
	public void bookOpensFromTheMenuAndGoesBack() {
		// button1 in the side menu opens the book screen.
		BookActivity b = open(BookActivity.class, fromMenu(R.id.button1));
		assertTrue(textOf(b.findViewById(R.id.topbar)).contains("图书"));
		topBar(b.findViewById(R.id.topbar), 0);
		assertTrue(b.isFinishing());
	}

	@Test
	public void topBarsSecondRightIconCallsItsListener() {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		com.dorrolor.view.TopBar bar = (com.dorrolor.view.TopBar) s.findViewById(R.id.topbar);
		// An array lets the lambda record the call.
		boolean[] tapped = { false };
		bar.setright2OnclickListener(() -> tapped[0] = true);
		// Child 2 of the top bar is the second right icon.
		topBar(bar, 2);
		assertTrue(tapped[0]);
	}

	@Test
	public void aCancelledOfflineDownloadSavesNothing() {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(s, R.id.download_offline);
		// no idling until both dialogs are answered: the cancel comes before the reply
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		// The cancel is pressed before any idling, so the download has not replied yet.
		topBar(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_topbar), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		// Advances 3000 ms so any download reply left would have arrived.
		idleFor(3000);
		assertNotEquals("加载成功", ShadowToast.getTextOfLatestToast());
		// A cancelled download stores no articles.
		assertTrue(NewsDetailDBHelper.getInstance(s).getNewsdetailList().isEmpty());
	}

	@Test
	public void leadersPagesOpenWhatTheyShowWhenNoReplyComes() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		LeaderColumnActivity a = open(LeaderColumnActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				LeaderColumnActivity.class).putExtra("title", "领导").putExtra("data", DateTimePickDialogUtil.nowdateTime));
		ListView list = (ListView) a.findViewById(R.id.news_listview);
		waitFor(() -> rows(list) == 2);
		// The network goes off after the list has loaded.
		shadowOf(cm).setActiveNetworkInfo(null);
		a.onRefresh();
		idleFor(2100);
		// After a refresh with no network the loaded row still opens its article.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("111", nextStarted(a).getStringExtra("newsid"));

		LeaderInfoActivity info = open(LeaderInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LeaderInfoActivity.class).putExtra("id", 2));
		tap(info, R.id.tv_about);
		// The profile still opens its related news offline.
		assertEquals("2", nextStarted(info).getStringExtra("leaderid"));
		// The saved network is restored for the rest of the run.
		shadowOf(cm).setActiveNetworkInfo(on);
	}
}
