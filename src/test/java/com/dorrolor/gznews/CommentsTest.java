/*
 * Drives CommentActivity for news 103 against the news service. The @Before step seeds the two
 * readers and the comment chain, and each test then opens the screen through open(), which waits
 * for the first rows before returning. Rows are read back as plain text through textOf, and
 * position() finds a row by the comment it ends with. Popups and the write box sit in windows of
 * their own, so shown() searches every window root rather than the activity. Users and comments
 * are made by posting forms straight to the service, not through the app's screens.
 */
package com.dorrolor.gznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.dorrolor.gznews.bean.User;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.view.XListView;
import com.google.gson.Gson;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

/**
 * The comment list of news 103 (CommentActivity). Our own readers: 评论甲 (13906000001), who logs in,
 * and 评论乙 (13906000002), who wrote 21 filler comments and then the chain 楼一 ← 楼二 (by 甲) ← 楼三.
 */
public class CommentsTest extends AppTestBase {

	/**
	 * NEWS goes into both the screen's intent and every comment form, so the seeded chain and the
	 * opened list are the same news item.
	 */
	static final String NEWS = "103", A = "13906000001", B = "13906000002";

	/**
	 * The service keeps its data for the whole JVM, so register(B) returns non-null only in the
	 * first test to run, and the 24 comments are posted once, not once per test.
	 */
	@Before
	public void readers() throws Exception {
		register(A, "评论甲");
		if (register(B, "评论乙") != null) {
			long b = uid(B);
			for (int i = 1; i <= 21; i++) {
				// 21 fillers plus the three-comment chain make 24 comments: one full page of 20
				// and a second page that the load-more tests rely on.
				post(b, "填充" + i, 0);
			}
			post(b, "楼一", 0);
			// idOf reads the newest comment, so each quote id must be taken right after its target
			// is posted and before anything else is written.
			post(uid(A), "楼二", idOf("楼一"));
			post(b, "楼三", idOf("楼二"));
		}
	}

	/**
	 * Seeded comments total 24, so page one fills all 20 rows, and load more can only add rows
	 * taken from the older fillers.
	 */
	@Test
	public void listShowsPageOneThenLoadMoreAppendsAndRefreshReplaces() {
		ActivityController<CommentActivity> c = open();
		CommentActivity a = c.get();
		XListView list = a.findViewById(R.id.comment_listview);
		assertEquals(20, rows(list));
		String first = row(list, 1);
		// Clicking the footer's content asks for page two; the looper is then advanced 2 s so that
		// the delayed request can go out before the wait starts.
		a.findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows(list) > 20);
		assertEquals(first, row(list, 1));
		assertTrue(row(list, 21).contains("填充"));

		// The down at y=10 and the moves to y=100 and y=400 stand for a finger drawn down over the
		// list, which is what triggers the pull-to-refresh that replaces the 20+ rows with page
		// one.
		touch(list, MotionEvent.ACTION_DOWN, 10, 10);
		touch(list, MotionEvent.ACTION_MOVE, 10, 100); // the drag first brings the list back to its top
		touch(list, MotionEvent.ACTION_MOVE, 10, 400);
		touch(list, MotionEvent.ACTION_UP, 10, 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows(list) == 20);
		assertEquals(first, row(list, 1));

		((ViewGroup) a.findViewById(R.id.topbar)).getChildAt(0).performClick();
		// The tap on the topbar's first child finishes the screen with RESULT_OK and a
		// comment_size extra equal to the rows shown after the refresh, here 20.
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(20, shadowOf(a).getResultIntent().getIntExtra("comment_size", -1));
	}

	@Test
	public void rowShowsAuthorTimeTextAndOneNumberedFloorPerQuotedComment() {
		XListView list = open().get().findViewById(R.id.comment_listview);
		// The 楼三 row lists its quoted chain oldest first, each floor as author, number and text,
		// before its own text; the time field is checked only for its MM-dd HH:mm shape.
		assertTrue(row(list, position(list, "楼三")).matches(
				"评论乙\n\\d\\d-\\d\\d \\d\\d:\\d\\d\n评论乙\n1楼\n楼一\n评论甲\n2楼\n楼二\n楼三\n"));
		// A comment that quotes nothing shows only author, time and text.
		assertTrue(row(list, position(list, "楼一")).matches("评论乙\n[-\\d :]+\n楼一\n"));
	}

	@Test
	public void rowPopupRepliesAddsFriendAndCopies() {
		logIn(A);
		CommentActivity a = open().get();
		XListView list = a.findViewById(R.id.comment_listview);

		// Each popup action needs a fresh tap on the row, because using a button closes the popup.
		tapRow(list, position(list, "楼三"));
		shown(R.id.btn_copy).performClick();
		ClipboardManager cmb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("楼三", cmb.getPrimaryClip().getItemAt(0).getText().toString());

		tapRow(list, position(list, "楼三"));
		shown(R.id.btn_join_friend).performClick();
		// The friend request goes to the service, so the toast is awaited rather than read at
		// once.
		waitFor(() -> "添加请求发送成功!".equals(ShadowToast.getTextOfLatestToast()));

		tapRow(list, position(list, "楼三"));
		shown(R.id.btn_comment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EditText edit = (EditText) shown(R.id.comment_edit);
		// Choosing reply prefills the write box with the quoted author's name in brackets; the
		// text typed after it is appended to that prefix.
		assertEquals("【回复：评论乙】", edit.getText().toString());
		edit.append("同意");
		shown(R.id.post2).performClick();
		// The reply becomes the newest comment at row 1, and it carries 楼三's whole chain plus 楼三
		// itself as a third floor.
		waitFor(() -> row(list, 1).contains("【回复：评论乙】同意"));
		assertTrue(row(list, 1).contains("2楼\n楼二\n评论乙\n3楼\n楼三\n"));
	}

	@Test
	public void addingOneselfIsRefusedAndNobodyLoggedInGoesToLogin() {
		CommentActivity out = open().get();
		XListView list = out.findViewById(R.id.comment_listview);
		tapRow(list, position(list, "楼二"));
		shown(R.id.btn_join_friend).performClick();
		// getNextStartedActivity removes the start it returns, so the later nextStarted call sees
		// only the start caused by send_comment.
		Intent login = shadowOf(out).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// With nobody logged in, the friend button sends the user to login with ADD_FRIEND_PARMA
		// 2, and the comment button records where to return in MainActivity.Go.
		assertEquals(2, login.getIntExtra("ADD_FRIEND_PARMA", 0));
		out.findViewById(R.id.send_comment).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(out).getComponent().getClassName());
		assertEquals("发表评论", MainActivity.Go);

		logIn(A);
		CommentActivity a = open().get();
		list = a.findViewById(R.id.comment_listview);
		tapRow(list, position(list, "楼二"));
		shown(R.id.btn_join_friend).performClick();
		// 楼二 was written by 甲, who is the user logged in here, so the friend request is refused
		// locally with a toast.
		assertEquals("不能添加自己为好友", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendingRefusesEmptyTextAndPostsEmojiCodesAsNames() {
		logIn(A);
		CommentActivity a = open().get();
		XListView list = a.findViewById(R.id.comment_listview);
		a.findViewById(R.id.send_comment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// post2 with an empty box is refused by a toast before anything is sent.
		shown(R.id.post2).performClick();
		assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) shown(R.id.comment_edit)).setText("好/s001看/s056");
		shown(R.id.post1).performClick();
		// The codes are sent as typed; the new row at the top shows each one replaced by a name,
		// as the expected text spells out.
		waitFor(() -> row(list, 1).contains("好/呲牙看/OK"));
		assertTrue(row(list, 1).startsWith("评论甲\n"));
	}

	@Test
	public void emojiPanelPagesInsertCodesAndDeleteOne() {
		logIn(A);
		CommentActivity a = open().get();
		a.findViewById(R.id.send_comment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View faceView = shown(R.id.rzlay).findViewById(R.id.face_view);
		ViewGroup pages = faceView.findViewById(R.id.businessView);
		// The panel's pages are built asynchronously; three pages go with three dots below them.
		waitFor(() -> pages.getChildCount() == 3);
		assertEquals(3, ((ViewGroup) faceView.findViewById(R.id.dots_layout)).getChildCount());
		assertEquals(View.GONE, faceView.getVisibility());
		shown(R.id.face).performClick();
		assertEquals(View.VISIBLE, faceView.getVisibility());

		GridView page1 = (GridView) pages.getChildAt(0), page3 = (GridView) pages.getChildAt(2);
		EditText edit = (EditText) shown(R.id.comment_edit);
		page1.performItemClick(null, 0, 0);
		// Position 14 on page three inserts /s056, and page three holds 16 items, so its last one
		// (position 15) is the delete key.
		page3.performItemClick(null, 14, 14);
		assertEquals("/s001/s056", edit.getText().toString());
		assertEquals(16, page3.getCount());
		page3.performItemClick(null, 15, 15);
		// One delete removes the whole last code, all five characters of /s056, not just one
		// character.
		assertEquals("/s001", edit.getText().toString());

		View box = shown(R.id.rzlay);
		// Laying the box out 100 px shorter than before makes the screen hide the emoji panel
		// again.
		box.layout(box.getLeft(), box.getTop(), box.getRight(), box.getBottom() - 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, faceView.getVisibility());
	}

	@Test
	public void flingRightClosesTheScreen() {
		CommentActivity a = open().get();
		ListView list = a.findViewById(R.id.comment_listview);
		// A rightward drag of 90 px leaves the screen open, while one of 390 px finishes it.
		touch(list, MotionEvent.ACTION_DOWN, 10, 100);
		touch(list, MotionEvent.ACTION_UP, 100, 100);
		assertTrue(!a.isFinishing());
		touch(list, MotionEvent.ACTION_DOWN, 10, 100);
		touch(list, MotionEvent.ACTION_UP, 400, 100);
		assertTrue(a.isFinishing());
	}

	// ---- helpers

	ActivityController<CommentActivity> open() {
		// The screen reads the news id and readstate from its intent extras; readstate "0" is the
		// value every test here uses.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
		i.putExtra("id", NEWS);
		i.putExtra("readstate", "0");
		ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class, i).setup();
		XListView list = c.get().findViewById(R.id.comment_listview);
		// The comments arrive on another thread, so open() returns only once at least one row is
		// shown.
		waitFor(() -> rows(list) > 0);
		return c;
	}

	static int rows(ListView list) {
		// Two adapter entries are not comments, so comment rows are positions 1 through rows(); 20
		// comments make an adapter count of 22.
		return list.getAdapter().getCount() - 2;
	}

	static String row(ListView list, int position) {
		return textOf(list.getAdapter().getView(position, null, list));
	}

	static int position(ListView list, String content) {
		for (int p = 1; p <= rows(list); p++) {
			// Matching the end of the row picks the comment's own text, since quoted floors come
			// before it; 楼二 thus finds its own row and not 楼三's.
			if (row(list, p).endsWith("\n" + content + "\n")) {
				return p;
			}
		}
		throw new AssertionError("no row " + content);
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view with this id in the newest shown window (activity, popup or write box). */
	static View shown(int id) {
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		String[] names = g.getViewRootNames();
		// Window roots are searched from the newest, so a popup's or write box's view wins over an
		// activity view with the same id.
		for (int i = names.length - 1; i >= 0; i--) {
			View v = g.getRootView(names[i]).findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		throw new AssertionError("nothing shown with id " + id);
	}

	/** Stores the user as LoginActivity does with the login reply. */
	static void logIn(String mobile) {
		User u = new Gson().fromJson(call(R.string.login, "mobile=" + mobile + "&password=123456"), User.class);
		// Saving the login reply's user object is what makes the screen treat that reader as
		// logged in.
		UserInfoDBHelper.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(u.getObject());
	}

	static long uid(String mobile) {
		return new Gson().fromJson(call(R.string.login, "mobile=" + mobile + "&password=123456"), User.class)
				.getObject().getId();
	}

	static void post(long uid, String text, long quoteid) throws Exception {
		call(R.string.get_post_comment, "nid=" + NEWS + "&uid=" + uid + "&quoteid=" + quoteid + "&value="
				+ URLEncoder.encode(text, "UTF-8"));
	}

	static long idOf(String content) {
		// A page of size 1 holds only the newest comment; the regex keeps the first "id" digits,
		// so a reply starting {"object":[{"id":57,... gives 57.
		String list = call(R.string.get_comment, "nid=" + NEWS + "&page=1&pagesize=1");
		assertTrue(list.contains("\"content\":\"" + content + "\""));
		return Long.parseLong(list.replaceAll("(?s).*?\"id\":(\\d+).*", "$1"));
	}

	static String call(int path, String form) {
		// Resolves the string resource to a service path and returns the reply as JSON text for
		// string checks.
		return call(RuntimeEnvironment.getApplication().getString(path), form).toString();
	}

	@Test
	public void anExpressionCodeBecomesOnlyItsPicture() {
		// showExpression turns an f_static_ code into an HTML img tag pointing at the drawable of
		// the same name, sized 35 px.
		assertEquals("好<html><img src=\"file:///android_res/drawable/f_static_001.png\" style=\"width: 35px; height: 35px;\"></html>！",
				com.dorrolor.utils.FunctionUtil.showExpression("好f_static_001！"));
	}

	@Test
	public void returningAfterLoadingMoreShowsPageOneAgain() {
		ActivityController<CommentActivity> c = open();
		XListView list = c.get().findViewById(R.id.comment_listview);
		String first = row(list, 1);
		c.get().findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows(list) > 20);
		// Pausing and resuming reloads page one, so the list drops back from more than 20 rows to
		// 20 with the same first row.
		c.pause().resume();
		waitFor(() -> rows(list) <= 20);
		assertEquals(20, rows(list));
		assertEquals(first, row(list, 1));
	}
}
