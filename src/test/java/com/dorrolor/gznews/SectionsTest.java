/*
 * Robolectric tests for the channel, topic, live-feed and subscription screens, run against the
 * news service at BASE. Tests that change subscriptions first log a fresh mobile number in through
 * the login screen. They then check three things: the local subscribed and unsubscribed channel
 * tables, the order the server saved for that user (savedOrder), and the rows each list renders
 * (rows). The live-feed test posts records through the service and expects them to reach the open
 * socket on the main thread.
 */
package com.dorrolor.gznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.dorrolor.gznews.bean.ChannelItem;
import com.dorrolor.gznews.db.ChannelItemDBHelper;
import com.dorrolor.gznews.db.UnChannelItemDBHelper;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.gznews.subscription.SubscriptionActivity;
import com.dorrolor.widget.MediaHelp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SectionsTest extends AppTestBase {

	/**
	 * The copied share link is expected to start with this base, so it must match the host the app
	 * builds its page links from.
	 */
	static final String BASE = "http://services.newsapp.example";

	@Test
	public void columnListsItsNewsAndSubscribeMovesTheChannelAndSavesTheOrder() throws Exception {
		long uid = login("13907000001");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The column screen is opened for channel 4 only after it is in the unsubscribed table,
		// because the subscribe step moves it out of there.
		waitFor(() -> ids(UnChannelItemDBHelper.getInstance(main.get()).getChannelItemList()).contains(4));
		// Home's section tag for a channel not subscribed
		Intent in = new Intent(main.get(), ColumnActivity.class).putExtra("id", 4).putExtra("title", "专题");
		ColumnActivity column = Robolectric.buildActivity(ColumnActivity.class, in).setup().get();
		ListView list = column.findViewById(R.id.news_listview);
		waitFor(() -> rows(list).contains("专题：乡村振兴在行动"));
		assertTrue(textOf(column.findViewById(R.id.tv_title)).contains("专题"));

		shadowOf(list).performItemClick(1);
		Intent opened = nextStarted(column);
		assertEquals(SpecialActivity.class.getName(), opened.getComponent().getClassName());
		// A topic row opens SpecialActivity with newsid 109, the same topic the next test loads
		// directly.
		assertEquals("109", opened.getStringExtra("newsid"));

		column.findViewById(R.id.tv_add).performClick();
		assertTrue(ShadowToast.showedToast("订阅栏目成功"));
		assertEquals(View.GONE, column.findViewById(R.id.tv_add).getVisibility());
		// The subscribed channel goes to the end of the order. [1, 2, 52] becomes [1, 2, 52, 4],
		// and the unsubscribed [3, 4, 5] drops to [3, 5].
		assertEquals(List.of(1, 2, 52, 4), ids(ChannelItemDBHelper.getInstance(column).getChannelItemList()));
		assertEquals(List.of(3, 5), ids(UnChannelItemDBHelper.getInstance(column).getChannelItemList()));
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server's copy is read only after the save toast, so it must equal the local order at
		// that point.
		assertEquals(List.of(1, 2, 52, 4), savedOrder(uid));

		// back on the main screen, it rebuilds its pages
		column.finish();
		// A pause and resume stands in for returning to the main screen; the changed subscription
		// makes it finish and start a new MainActivity.
		main.pause().resume();
		assertTrue(main.get().isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(main.get()).getComponent().getClassName());
		// The static state flag is clear after the restart; the subscription test shows it set
		// right after leaving that screen.
		assertFalse(MainActivity.state);
	}

	@Test
	public void topicShowsItsGroupsOpensARowRefreshesAndSharesTheLink() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class).putExtra("newsid", "109");
		SpecialActivity topic = Robolectric.buildActivity(SpecialActivity.class, in).setup().get();
		ListView list = topic.findViewById(R.id.news_listview);
		waitFor(() -> list.getAdapter() != null);
		String shown = rows(list);
		// The topic summary row carries this prefix with two spaces after the colon.
		assertTrue(shown, shown.contains("提要 :  "));
		// (?s) lets . cross line breaks, so this checks that each group heading is directly
		// followed by its first row and that the groups keep their order.
		assertTrue(shown, shown.matches("(?s).*产业发展\n老街改造完成重新开放.*城市公交新增三条线路.*乡村生活\n视频：城市夜景.*全市秋季运动会开幕.*"));
		// Position 6 must be a video row, which shows the play icon; position 3 is a plain news
		// row, which hides it.
		View video = list.getAdapter().getView(6, null, list);
		assertEquals(View.VISIBLE, video.findViewById(R.id.bofang).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.bofang).getVisibility());

		// Position 2 is a group heading, and position 3 is the first news row under it.
		shadowOf(list).performItemClick(2); // a group heading opens nothing
		assertEquals(null, nextStarted(topic));
		shadowOf(list).performItemClick(3);
		Intent opened = nextStarted(topic);
		assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("105", opened.getStringExtra("newsid"));

		Object before = list.getAdapter();
		topic.onRefresh();
		// Refreshing installs a new adapter, so identity against the old one tells when the reload
		// finished.
		waitFor(() -> list.getAdapter() != before);
		// After a refresh only the pull-down header changes, gaining a last-updated line; every
		// row below must be identical.
		assertEquals(shown.replace("下拉刷新\n", "下拉刷新\n上次更新时间：刚刚\n"), rows(list));

		topic.findViewById(R.id.iv_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		List<String> tiles = new ArrayList<String>();
		for (CharSequence c : shadowOf(share).getItems())
			tiles.add(c.toString());
		// The tile is found by its label rather than by position, so adding share platforms does
		// not move it.
		shadowOf(share).clickOnItem(tiles.indexOf(topic.getString(R.string.copy_url)));
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager cm = (ClipboardManager) topic.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link is BASE + /page/news?id= + the newsid.
		assertEquals(BASE + "/page/news?id=109", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void liveFeedPutsNewRecordsOnTopOnTheUiThreadAndPlaysARowsVideo() throws Exception {
		// These are static fields, so values left by an earlier test in the same JVM would leak in
		// unless reset here.
		DirectSeedingActivity.indexPostion = -1;
		DirectSeedingActivity.isPlaying = false;
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DirectSeedingActivity.class).putExtra("newsid", "110");
		ActivityController<DirectSeedingActivity> ctl = Robolectric.buildActivity(DirectSeedingActivity.class, in).setup();
		DirectSeedingActivity live = ctl.get();
		ListView list = live.findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter().getCount() >= 2);
		// The newest record comes first, so the list starts with its nickname; the older record
		// "选手已在起点集合。" must sit below the newer one.
		assertTrue(rows(list).startsWith("直播员\n"));
		assertTrue(rows(list).indexOf("发令枪响，比赛开始！") < rows(list).indexOf("选手已在起点集合。"));
		// The expected time uses HH and the default time zone. A 12-hour format would fail for
		// this afternoon timestamp.
		assertTrue(rows(list).contains(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1699910200000L)))); // a 24-hour clock

		List<Thread> notified = new ArrayList<Thread>();
		// The observer records which thread each data change ran on; the loop at the end requires
		// every one to be the main thread.
		live.adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notified.add(Thread.currentThread());
			}
		});
		waitFor(() -> live.client != null && live.client.getConnection().isOpen());
		for (String content : new String[] { "第一位选手冲线", "第二位选手冲线" }) {
			// the message call is set just after the socket opens: post again if the first push came too early
			for (int i = 0; i < 3 && !rows(list).contains(content); i++) {
				call("/obcsever-services/living/record/add", "businessid=218&nickname=" + enc("解说员") + "&content=" + enc(content));
				within(3000, () -> rows(list).contains(content));
			}
		}
		String shown = rows(list);
		assertTrue(shown, shown.startsWith("解说员\n"));
		// The second record posted sits above the first, and both sit above the older feed: newest
		// on top.
		assertTrue(shown, shown.indexOf("第二位选手冲线") < shown.indexOf("第一位选手冲线"));
		assertTrue(shown, shown.indexOf("第一位选手冲线") < shown.indexOf("发令枪响，比赛开始！"));
		assertFalse(notified.isEmpty());
		for (Thread t : notified)
			assertEquals(Looper.getMainLooper().getThread(), t);
		// The socket is closed before the playback part so no further pushes change the rows being
		// clicked.
		live.client.close();

		// the second row's play button plays in that row
		shadowOf(list).populateItems();
		View row = list.getChildAt(1);
		row.findViewById(R.id.play_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		IMediaPlayer player = MediaHelp.getInstance();
		// indexPostion holds the clicked row, 1, and only that row shows its video view.
		assertEquals(1, DirectSeedingActivity.indexPostion);
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.video).getVisibility());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.video).getVisibility());
		// Playback follows the activity: pause stops it, resume starts it again, and destroy
		// leaves it stopped.
		ctl.pause();
		assertFalse(player.isPlaying());
		ctl.resume();
		assertTrue(player.isPlaying());
		ctl.pause().stop().destroy();
		assertFalse(player.isPlaying());
	}

	@Test
	public void subscriptionMovesChannelsBothWaysAndSavesTheOrderOnLeaving() throws Exception {
		long uid = login("13907000002");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The grids are opened only once the unsubscribed table holds all three channels.
		waitFor(() -> UnChannelItemDBHelper.getInstance(main.get()).getChannelItemList().size() == 3);
		SubscriptionActivity sub = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
		AdapterView<?> order = sub.findViewById(R.id.gv_order), unorder = sub.findViewById(R.id.gv_unorder);
		assertEquals("要闻\n本地\n领导\n", rows(order));
		assertEquals("视频\n专题\n直播\n", rows(unorder));

		// The first click moves 视频 (id 3) to the end of the order, giving [1, 2, 52, 3]. The
		// second moves 要闻 (id 1) to the end of the unsubscribed list, giving [2, 52, 3] and [4, 5,
		// 1].
		click(unorder, 0);
		click(order, 0);
		assertEquals("本地\n领导\n视频\n", rows(sub.findViewById(R.id.gv_order)));
		assertEquals("专题\n直播\n要闻\n", rows(sub.findViewById(R.id.gv_unorder)));
		assertEquals(List.of(2, 52, 3), ids(ChannelItemDBHelper.getInstance(sub).getChannelItemList()));
		assertEquals(List.of(4, 5, 1), ids(UnChannelItemDBHelper.getInstance(sub).getChannelItemList()));

		// Leaving the screen finishes it, sets MainActivity.state, and sends the order to the
		// server, which is checked once the save toast appears.
		sub.onBackPressed();
		assertTrue(sub.isFinishing());
		assertTrue(MainActivity.state);
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of(2, 52, 3), savedOrder(uid));
	}

	// ---- helpers

	/** Registers the mobile with the service (once) and logs it in through the login screen. */
	static long login(String mobile) throws Exception {
		// The password is fixed at 123456 for every test user.
		register(mobile, "");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(mobile);
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		UserInfoDBHelper users = UserInfoDBHelper.getInstance(login);
		waitFor(users::IsUserInfo);
		// The id of the first stored user is what savedOrder queries with.
		return users.getUserInfoList().get(0).getId();
	}

	/** The subscribed channel ids get_news_subscription returns for this user. */
	static List<Integer> savedOrder(long uid) throws Exception {
		// The response is read as object.orderList, and each element's id is taken in list order.
		JsonObject o = call("/obcsever-services/section/subscription?uid=" + uid, "");
		List<Integer> ids = new ArrayList<Integer>();
		for (JsonElement c : o.getAsJsonObject("object").getAsJsonArray("orderList"))
			ids.add(c.getAsJsonObject().get("id").getAsInt());
		return ids;
	}

	/**
	 * Encodes form values as UTF-8 so the Chinese nicknames and contents survive the POST body.
	 */
	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Maps channel items to their ids, keeping list order so orders can be compared.
	 */
	static List<Integer> ids(List<ChannelItem> items) {
		List<Integer> ids = new ArrayList<Integer>();
		for (ChannelItem c : items)
			ids.add(c.getId());
		return ids;
	}

	/** The text of every row the list's adapter gives, headers included. */
	static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		// Every position is rendered with a fresh view (no convertView), so rows off screen are
		// included too; a list with no adapter gives an empty string.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			sb.append(textOf(list.getAdapter().getView(i, null, list)));
		return sb.toString();
	}

	static void click(AdapterView<?> grid, int position) {
		// The position also serves as the row id, and idling the main looper runs whatever the
		// click posted before the caller checks.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls every 50 ms until cond holds or ms have passed, then returns cond's final value
	 * instead of failing.
	 */
	static boolean within(long ms, java.util.function.BooleanSupplier cond) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end)
			idleFor(50);
		return cond.getAsBoolean();
	}

	@Test
	public void topicShareWaitsForTheTopicAndThumbnailsFollowTheReadMode() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class).putExtra("newsid", "999");
		SpecialActivity missing = Robolectric.buildActivity(SpecialActivity.class, in).setup().get();
		// Newsid 999 yields the not-found toast, and the share button must then open no dialog
		// because no topic was loaded.
		waitFor(() -> "新闻不存在".equals(ShadowToast.getTextOfLatestToast()));
		missing.findViewById(R.id.iv_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		ReadingTest.readMode(1); // pictures on Wi-Fi only, and the phone is not on Wi-Fi
		in.putExtra("newsid", "109");
		ListView list = Robolectric.buildActivity(SpecialActivity.class, in).setup().get().findViewById(R.id.news_listview);
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(3, null, list);
		assertTrue(textOf(row).contains("老街改造完成重新开放"));
		// With pictures off, the news row still shows its title but hides its thumbnail.
		assertEquals(View.GONE, row.findViewById(R.id.ledt_image).getVisibility());
	}

	@Test
	public void leavingTheLiveFeedClosesItsSocket() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DirectSeedingActivity.class).putExtra("newsid", "110");
		ActivityController<DirectSeedingActivity> ctl = Robolectric.buildActivity(DirectSeedingActivity.class, in).setup();
		DirectSeedingActivity live = ctl.get();
		waitFor(() -> live.client != null && live.client.getConnection().isOpen());
		ctl.pause().stop().destroy();
		// Destroying the activity must leave its socket closed.
		assertFalse(live.client.getConnection().isOpen());
	}
}
