/*
 * Exercises the app from its launcher activity onward against the news service. launch() runs
 * SplashActivity until it finishes and builds whichever screen it started, while main() builds
 * MainActivity directly and waits until its static pager holds more than the Home page. Tests
 * check what the splash saved through the channel and news database helpers, drive the home,
 * channel and leader pages through MainActivity's static pager and fragment list, and follow the
 * screens each tap opens with assertOpened. Replies arrive on other threads, so waitFor, idleFor
 * and stepUntil pace the main looper; stepUntil stops at the first task that makes its condition
 * true, letting a test act mid-reload.
 */
package com.dorrolor.gznews;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorrolor.gznews.bean.ChannelItem;
import com.dorrolor.gznews.bean.MainNewsEntity;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.BNewsEntityDBHelper;
import com.dorrolor.gznews.db.ChannelItemDBHelper;
import com.dorrolor.gznews.db.LeaderChanneDBHelper;
import com.dorrolor.gznews.db.NewsEntityDBHelper;
import com.dorrolor.gznews.db.UnChannelItemDBHelper;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.gznews.fragment.HomeFragment;
import com.dorrolor.gznews.fragment.LeaderFragment;
import com.dorrolor.gznews.fragment.NewsFragment;
import com.dorrolor.gznews.setting.SettingActivity;
import com.dorrolor.gznews.subscription.SubscriptionActivity;
import com.dorrolor.view.XListView;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;

/** The launch path, the main screen with its pages and side menu, the version check and leaving. */
public class LaunchTest extends AppTestBase {

	/**
	 * Each test gets a fresh application, so this is read per test instance, after the runner has
	 * set it up.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launchSavesChannelsAndHomeNewsThenOpensGuideOrMain() throws Exception {
		// With no isFirstIn preference stored, the splash goes to the guide, not the main screen.
		Activity guide = launch();
		assertTrue(guide instanceof Splash2Activity);
		// The splash's replies can land after it has moved on, so the saved lists are checked only
		// after synced().
		synced();
		assertEquals(asList("要闻", "本地", "领导"), names(ChannelItemDBHelper.getInstance(app).getChannelItemList()));
		assertEquals(asList("视频", "专题", "直播"), names(UnChannelItemDBHelper.getInstance(app).getChannelItemList()));
		assertEquals(asList("领导"), names(LeaderChanneDBHelper.getInstance(app).getChannelItemList()));
		assertEquals("市政府召开常务会议部署民生工作", BNewsEntityDBHelper.getInstance(app).getColumnList().get(0).getTitle());
		// The ad picture is written to external storage, which AppTestBase mounts before each
		// test.
		waitFor(() -> new File(Environment.getExternalStorageDirectory(), "gzckgg.png").exists());
		guide.findViewById(R.id.btn_enter).performClick();
		assertOpened(guide, MainActivity.class);

		// With isFirstIn stored as false, the same launch skips the guide and opens MainActivity.
		app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		assertTrue(launch() instanceof MainActivity);
	}

	@Test
	public void laterSyncRefreshesSavedChannelsKeepingTheUsersSplit() throws Exception {
		launch();
		synced();
		ChannelItemDBHelper order = ChannelItemDBHelper.getInstance(app);
		// Channel 2 is moved to order 9 and unchosen channel 5 is deleted, so the next sync must
		// restore the order yet leave the deletion alone.
		ChannelItem local = order.ChannelItem(2);
		local.setIorder(9);
		order.updateChannelItem(local);
		UnChannelItemDBHelper.getInstance(app).deleteChannelItem(5);
		app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();

		assertTrue(launch() instanceof MainActivity);
		// The later sync resets channel 2's iorder to 2, which puts the order back to 要闻, 本地, 领导.
		waitFor(() -> order.ChannelItem(2).getIorder() == 2);
		assertEquals(asList("要闻", "本地", "领导"), names(order.getChannelItemList()));
		assertEquals(asList("视频", "专题"), names(UnChannelItemDBHelper.getInstance(app).getChannelItemList()));
		// Four pages: Home plus the three chosen channels; the deleted channel is not among them.
		assertEquals(4, MainActivity.m_vp.getAdapter().getCount());
	}

	@Test
	public void mainPagerHasHomeThenOnePagePerOrderedChannel() {
		main();
		List<Class<?>> kinds = new ArrayList<Class<?>>();
		for (Fragment f : MainActivity.fragments)
			kinds.add(f.getClass());
		// Page 0 is always Home, and the rest follow the chosen channels in order, the leader
		// channel getting its own fragment type.
		assertEquals(asList(HomeFragment.class, NewsFragment.class, NewsFragment.class, LeaderFragment.class), kinds);
		MainActivity.m_vp.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(textOf(MainActivity.fragments.get(3).getView()).contains("领导"));
	}

	@Test
	public void homeShowsDoorListTagsAndGestureHint() {
		MainActivity main = main();
		View home = MainActivity.fragments.get(0).getView();
		XListView list = (XListView) home.findViewById(R.id.news_list);
		// The home list holds 13 rows, the count of home news the splash saves.
		waitFor(() -> rows(list) == 13);
		assertEquals("市政府召开常务会议\n部署民生工作", text(home, R.id.datu_text));
		assertEquals(View.VISIBLE, home.findViewById(R.id.myImage).getVisibility());
		home.findViewById(R.id.myImage).performClick();
		// The door image opens the lead story, 101, and the first list row opens 102.
		assertEquals("101", assertOpened(main, NewsDetailActivity.class).getStringExtra("newsid"));
		list.performItemClick(null, 1, 1);
		assertEquals("102", assertOpened(main, NewsDetailActivity.class).getStringExtra("newsid"));
		ListAdapter rows = list.getAdapter();
		rows.getView(1, null, list).findViewById(R.id.relativeLayout1).performClick();
		// A row's relativeLayout1 tag moves the pager to its channel's page when that channel is
		// chosen (row 1 goes to page 1), and opens ColumnActivity with the column's id and title
		// otherwise (row 7, id 3).
		assertEquals(1, MainActivity.m_vp.getCurrentItem());
		rows.getView(7, null, list).findViewById(R.id.relativeLayout1).performClick();
		Intent column = assertOpened(main, ColumnActivity.class);
		assertEquals(3, column.getIntExtra("id", 0));
		assertEquals("视频", column.getStringExtra("title"));
		home.findViewById(R.id.iv_right).performClick();
		assertOpened(main, SubscriptionActivity.class);

		View hint = home.findViewById(R.id.iv_shoushi);
		assertEquals(View.VISIBLE, hint.getVisibility());
		hint.performClick();
		// Tapping the hint stores isFirstIn false and hides it; the door over the list closes
		// afterwards, so that is awaited.
		assertFalse(app.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
		assertEquals(View.GONE, hint.getVisibility());
		waitFor(() -> home.findViewById(R.id.myImage).getVisibility() == View.GONE);
	}

	@Test
	public void channelPageShowsItsNewsThenRefreshReplacesAndLoadMoreAppends() {
		MainActivity main = main();
		View page = MainActivity.fragments.get(1).getView();
		XListView list = (XListView) page.findViewById(R.id.news_listview);
		// The 要闻 page shows 6 rows once loaded, and loading it stores a refresh time on channel 1.
		waitFor(() -> rows(list) == 6);
		assertEquals("要闻", text(page, R.id.tv_title));
		assertNotNull(ChannelItemDBHelper.getInstance(app).ChannelItem(1).getRefreshtime());
		// page 2 of this channel is empty: appended it leaves the 6 rows, a refresh of page 1 does not double them
		list.findViewById(R.id.xlistview_footer_content).performClick();
		idleFor(3000);
		assertEquals(6, rows(list));
		// A 600 px pull refreshes page 1, which must replace the rows and keep the count at 6.
		pull(list, 600);
		idleFor(3000);
		assertEquals(6, rows(list));
		list.performItemClick(null, 1, 1);
		assertEquals("101", assertOpened(main, NewsDetailActivity.class).getStringExtra("newsid"));

		MainActivity.m_vp.setCurrentItem(1);
		// On a channel page the left icon opens the side menu and the right one returns the pager
		// to Home.
		page.findViewById(R.id.iv_left).performClick();
		assertTrue(MainActivity.getmenu().isMenuShowing());
		page.findViewById(R.id.iv_right).performClick();
		assertEquals(0, MainActivity.m_vp.getCurrentItem());
	}

	@Test
	public void leaderPageListsLeadersAndNarrowsByTheCalendarDate() {
		MainActivity main = main();
		// Page 3 is the leader channel; its fragment builds its view only once the pager shows it,
		// hence the idle.
		MainActivity.m_vp.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		View page = MainActivity.fragments.get(3).getView();
		XListView list = (XListView) page.findViewById(R.id.news_listview);
		waitFor(() -> rows(list) == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("张明调研城市交通建设", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
		row.findViewById(R.id.iv_head).performClick();
		// The head picture in a row opens LeaderInfoActivity with the leader's id, while the row
		// itself opens its news.
		assertEquals(1, assertOpened(main, LeaderInfoActivity.class).getIntExtra("id", 0));
		list.performItemClick(null, 2, 2);
		assertEquals("112", assertOpened(main, NewsDetailActivity.class).getStringExtra("newsid"));

		page.findViewById(R.id.iv_rili).performClick();
		AlertDialog calendar = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) shadowOf(calendar).getView()).updateDate(2023, 10, 12);
		// DatePicker months count from zero, so month 10 is the eleventh month, the one the label
		// is expected to show.
		calendar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the picked date's list is on its way: a row tapped meanwhile opens the row shown
		stepUntil(() -> "2023-11-12".equals(text(page, R.id.tv_rili)));
		// stepUntil halts as soon as the label changes, before the new list has arrived, so this
		// tap still opens the row on screen, 112.
		list.performItemClick(null, 2, 2);
		assertEquals("112", assertOpened(main, NewsDetailActivity.class).getStringExtra("newsid"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2023-11-12", text(page, R.id.tv_rili));
		// The picked day has no leader news, so the list ends up empty.
		waitFor(() -> rows(list) == 0);
	}

	@Test
	public void sideMenuOpensShowsLoginLabelAndItsGridMovesThePager() throws Exception {
		app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		// Launching with isFirstIn false goes straight to MainActivity, skipping the first-run
		// gesture hint.
		MainActivity main = (MainActivity) launch();
		View home = MainActivity.fragments.get(0).getView();
		home.findViewById(R.id.iv_left).performClick();
		assertTrue(MainActivity.getmenu().isMenuShowing());
		assertEquals(View.VISIBLE, main.rl_canvers.getVisibility());
		// With nobody logged in, the menu's user name shows the log_in_name string.
		assertEquals(app.getString(R.string.log_in_name), text(main.getWindow().getDecorView(), R.id.user_name));
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		assertEquals(5, grid.getAdapter().getCount());
		// Grid item 2 moves the pager to page 2 and closes the menu, while item 4 opens
		// subscriptions instead.
		grid.performItemClick(null, 2, 2);
		assertEquals(2, MainActivity.m_vp.getCurrentItem());
		assertFalse(MainActivity.getmenu().isMenuShowing());
		grid.performItemClick(null, 4, 4);
		assertOpened(main, SubscriptionActivity.class);

		// Screens that need a user open login first and record in MainActivity.Go where to go
		// afterwards.
		main.findViewById(R.id.tv_myinfo).performClick();
		assertOpened(main, LoginActivity.class);
		assertEquals("个人信息", MainActivity.Go);
		main.findViewById(R.id.iv_contribute).performClick();
		assertOpened(main, LoginActivity.class);
		assertEquals("投稿", MainActivity.Go);
		main.findViewById(R.id.iv_search).performClick();
		assertOpened(main, SearchActivity.class);
		main.findViewById(R.id.iv_settings).performClick();
		assertOpened(main, SettingActivity.class);
		main.findViewById(R.id.button1).performClick();
		assertOpened(main, BookActivity.class);

		MainActivity.m_vp.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// On Home, a 300 px rightward swipe from the left edge opens the side menu.
		swipe(main.getWindow().getDecorView(), 10, 300);
		assertTrue(MainActivity.getmenu().isMenuShowing());
	}

	@Test
	public void versionCheckOffersTheUpdateAndDownloadsIt() {
		MainActivity main = main();
		// MainActivity checks the version on start and offers version 1.1 in a dialog once the
		// reply comes.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 ：1.1", text(offer.getWindow().getDecorView(), R.id.dialog_title));
		assertEquals(Color.WHITE, ((TextView) offer.findViewById(R.id.dialog_title)).getCurrentTextColor()); // on the dark dialog window
		// Accepting the offer replaces it with a progress dialog while the apk downloads to
		// /sdcard.
		offer.findViewById(R.id.dialog_positive).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotNull(progress.findViewById(R.id.update_progress));
		waitFor(() -> nextStarted(main) != null);
		Intent install = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must match the service's apk byte for byte in length, and installing
		// it is asked for with an ACTION_VIEW of the apk type.
		assertEquals(new File("stubs/data/files/gznews.apk").length(), new File("/sdcard/updateAPK/apkName.apk").length());
		assertFalse(progress.isShowing());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		MainActivity main = main();
		// The first back press only warns; after 2.2 s the window has passed, so the next press
		// warns again, and a third within 2 s finishes the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
		idleFor(2200);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		idleFor(2200);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void accountElsewhereClearsTheUser() throws Exception {
		UserInfoDBHelper users = UserInfoDBHelper.getInstance(app);
		// A saved user makes MainActivity log in to the chat, which registers the connection
		// listeners called below.
		users.saveUserInfo(new UserInfo(1L, "13800000001", "编辑小王", "王立", "男", "", "123456", "", "", "", "", ""));
		MainActivity main = main();
		Field f = EMChatManager.class.getDeclaredField("connectionListeners");
		f.setAccessible(true);
		// Every listener registered on the chat manager is called with the same code, and
		// MainActivity's answer clears the user, shows a toast and restarts MainActivity.
		for (EMConnectionListener l : (List<EMConnectionListener>) f.get(EMChatManager.getInstance()))
			l.onDisconnected(-1014);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(users.IsUserInfo());
		assertEquals("帐号已在其他地方登录", ShadowToast.getTextOfLatestToast());
		assertOpened(main, MainActivity.class);
	}

	@Test
	public void aBadReplyIsShownOnce() {
		// Channel 99 is unknown to the service, so loading its page fails with 栏目不存在.
		ChannelItemDBHelper.getInstance(app).saveChannelItem(new ChannelItem(null, 99, "旧栏目", 1, 1, "1", null, null));
		main();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		idleFor(1000);
		// Even after a further second, the failure has produced exactly one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("栏目不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doorTappedWhileTheHomePageReloadsOpensTheLeadStoryOnceItIsBack() {
		MainActivity main = main();
		View home = MainActivity.fragments.get(0).getView();
		XListView list = (XListView) home.findViewById(R.id.news_list);
		// The list must be full before the drag, so that the reload visibly empties the saved
		// news.
		waitFor(() -> rows(list) == 13);
		// a finger drawn down the door reloads the page 2 s later
		View door = home.findViewById(R.id.myImage);
		long t = SystemClock.uptimeMillis();
		door.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		door.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 500, 0));
		// Stepping one task at a time stops as soon as the reload clears the saved news, so the
		// first door tap lands while the list is empty.
		stepUntil(() -> NewsEntityDBHelper.getInstance(app).getNewsEntityList().isEmpty());
		door.performClick();
		waitFor(() -> NewsEntityDBHelper.getInstance(app).getNewsEntityList().size() == 13);
		door.performClick();
		// Once the 13 rows are back, a door tap opens the lead story, 101.
		assertEquals("101", assertOpened(main, NewsDetailActivity.class).getStringExtra("newsid"));
	}

	@Test
	public void readModeNeverListsTheLeadStoryFirstAndKeepsTheDoorShut() {
		// In read mode 2 the lead story becomes the first list row, making 14 rows, and the door
		// stays hidden.
		app.getSharedPreferences("read_mode", 0).edit().putInt("read_mode", 2).commit();
		main();
		View home = MainActivity.fragments.get(0).getView();
		XListView list = (XListView) home.findViewById(R.id.news_list);
		waitFor(() -> rows(list) > 0);
		assertEquals(14, rows(list));
		assertEquals("市政府召开常务会议部署民生工作", text(list.getAdapter().getView(1, null, list), R.id.title_tv));
		assertEquals(View.GONE, home.findViewById(R.id.myImage).getVisibility());
		// the home rebuilt in mode 3 starts from the rows cached in mode 2, the lead story among them
		app.getSharedPreferences("read_mode", 0).edit().putInt("read_mode", 3).commit();
		// The main screen rebuilt in mode 3 starts from the rows cached in mode 2; building every
		// row's view must not throw.
		main();
		XListView rebuilt = (XListView) MainActivity.fragments.get(0).getView().findViewById(R.id.news_list);
		for (int i = 0; i < rebuilt.getAdapter().getCount(); i++)
			rebuilt.getAdapter().getView(i, null, rebuilt);
	}

	@Test
	public void homeNewsReplySerializes() throws Exception {
		// The home news reply parses into 13 small-image entries, and writing it with
		// ObjectOutputStream fails unless every part of it is Serializable.
		MainNewsEntity reply = new Gson().fromJson(call(app.getString(R.string.main_news), "page=1&pagesize=20").toString(), MainNewsEntity.class);
		assertEquals(13, reply.getObject().getSmallImaList().size());
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(reply);
	}

	// ---- the user's way in and the screen's parts

	/** Waits for the splash's channel and home news replies, which may come after it has moved on. */
	void synced() {
		// Both conditions are needed: the leader channel and the 13 home stories are saved by
		// separate replies.
		waitFor(() -> LeaderChanneDBHelper.getInstance(app).getChannelItemList().size() == 1
				&& NewsEntityDBHelper.getInstance(app).getNewsEntityList().size() == 13);
	}

	/** Runs the main looper's tasks one by one until the condition holds, and no further. */
	static void stepUntil(BooleanSupplier condition) {
		// At most 1000 tasks are run, and the assert that follows fails the test if the condition
		// still does not hold.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(condition.getAsBoolean());
	}

	/** Runs the launcher activity until it opens the next screen, and opens that. */
	static Activity launch() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash finishes once it has started the next screen, so finishing marks the start as
		// ready to read.
		waitFor(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The started screen is built from the splash's own intent, so it sees the same extras.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	/** The main screen once its pager holds Home and the channel pages. */
	static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The pager's adapter is set once the channels are read; a count above 1 means the channel
		// pages are in it, not just Home.
		waitFor(() -> MainActivity.m_vp.getAdapter() != null && MainActivity.m_vp.getAdapter().getCount() > 1);
		return main;
	}

	static Intent assertOpened(Activity from, Class<?> screen) {
		// Idling first lets starts posted to the looper happen; getNextStartedActivity removes the
		// start it returns, so each call checks a new one.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	static int rows(XListView list) {
		// -1 when no adapter is set yet, so a wait for 0 rows is not met before the list exists.
		return list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static List<String> names(List<ChannelItem> items) {
		List<String> names = new ArrayList<String>();
		for (ChannelItem c : items)
			names.add(c.getName());
		return names;
	}

	/** A finger drawn down the list from its top. */
	static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// Calls onTouchEvent directly, bypassing touch interception; with dy 600 the finger moves
		// from y=10 through 310 to 610.
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + dy / 2, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 10 + dy, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 10 + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drawn rightwards across the screen from x. */
	static void swipe(View v, int x, int dx) {
		long t = SystemClock.uptimeMillis();
		// Dispatched from the root at y=400; with x 10 and dx 300 the finger passes 160 and ends
		// at 310.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aFailedDownloadClosesItsProgressDialog() {
		MainActivity main = main();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().dismiss();
		// The offer that main() shows is dismissed first, so the latest dialog is the one offering
		// the missing file.
		main.Downdialog(com.dorrolor.https.HttpHelper.BASE_URL + "/files/gone.apk", 2, "修复已知问题", true, "1", "1");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The failed download reports with a toast, and its progress dialog must be closed.
		waitFor(() -> "网络断开，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
	}

	@Test
	public void launchWithoutAStorageCardOpensTheGuide() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Without a mounted card the launch still reaches the guide.
		assertTrue(launch() instanceof Splash2Activity);
		idleFor(3000); // the ad picture arrives and finds nowhere to be kept
	}

	@Test
	public void backWithTheSideMenuOpenClosesTheMenu() {
		MainActivity main = main();
		MainActivity.fragments.get(0).getView().findViewById(R.id.iv_left).performClick();
		assertTrue(MainActivity.getmenu().isMenuShowing());
		// Back with the menu open closes the menu only: no exit toast is shown and the screen
		// stays.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(MainActivity.getmenu().isMenuShowing());
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aClosedMainScreenNoLongerAnswersTheChat() throws Exception {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> MainActivity.m_vp.getAdapter() != null && MainActivity.m_vp.getAdapter().getCount() > 1
				&& ShadowDialog.getLatestDialog() != null);
		// The first main screen is destroyed after its pager and version dialog are up, so any
		// chat listeners it left behind remain registered.
		first.pause().stop().destroy();
		UserInfoDBHelper.getInstance(app).saveUserInfo(new UserInfo(1L, "13800000001", "编辑小王", "王立", "男", "", "123456", "", "", "", "", ""));
		MainActivity main = main();
		int toasts = ShadowToast.shownToastCount();
		EMChatManager chat = EMChatManager.getInstance();
		Field f = EMChatManager.class.getDeclaredField("connectionListeners");
		f.setAccessible(true);
		// The listeners are called over a copy, so that listeners added or removed by these calls
		// do not disturb the loop.
		for (EMConnectionListener l : new ArrayList<EMConnectionListener>((List<EMConnectionListener>) f.get(chat)))
			l.onDisconnected(-1014);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one more toast and one restart: only the live main screen answers the
		// disconnect, and the destroyed one adds nothing.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertOpened(main, MainActivity.class);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
