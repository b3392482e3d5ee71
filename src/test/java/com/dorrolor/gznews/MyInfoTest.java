/*
 * Drives the profile, comment, contribution, message, friend, favourite, feedback and membership
 * screens of a signed-in user with Robolectric, checking each screen against the news service.
 * Each test registers fresh users and sets up server-side state with form calls. It then stores
 * one of those users the way the login screen does and opens a screen. It taps views, lays out
 * lists so their rows exist, and follows the intents each screen starts. Most checks wait on
 * toasts or shown text, because answers arrive asynchronously. Some checks read the result back
 * from the service.
 */
package com.dorrolor.gznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.chat.ChatActivity;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.gznews.myinfo.BecomeVIPActivity;
import com.dorrolor.gznews.myinfo.CollectActivity;
import com.dorrolor.gznews.myinfo.FriendDetailActivity;
import com.dorrolor.gznews.myinfo.HelpActivity;
import com.dorrolor.gznews.myinfo.ModifyMyInfoActivity;
import com.dorrolor.gznews.myinfo.MyCommentActivity;
import com.dorrolor.gznews.myinfo.MyContributeActivity;
import com.dorrolor.gznews.myinfo.MyFriendActivity;
import com.dorrolor.gznews.myinfo.MyMessageActivity;
import com.dorrolor.gznews.myinfo.PayActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** The my-info screens of a logged-in user, against the news service. */
public class MyInfoTest extends AppTestBase {

	/**
	 * Seed for the mobile numbers handed out by register: the current second modulo 9000, times
	 * 100, so runs started in different seconds begin far apart. For example, a second that gives
	 * 1234 starts at 123400, giving "13909123400", then "13909123401". The largest seed, 899900,
	 * still fits the six digits of %06d.
	 */
	static int next = (int) (System.currentTimeMillis() / 1000 % 9000) * 100;

	/** A new user, registered the way RegisterActivity does it (code read from the SMS outbox). */
	static JsonObject register(String nickname) {
		// Post-increments the shared counter, so every call in this run asks for a different
		// number.
		return register(String.format("13909%06d", next++), nickname);
	}

	/** The user as LoginActivity stores it, signed in to the chat too. */
	static void login(JsonObject user) {
		UserInfoDBHelper db = UserInfoDBHelper.getInstance(RuntimeEnvironment.getApplication());
		// The stored user table is emptied first, so the saved user is the only one present and a
		// second login switches users instead of adding a row.
		db.clearUserInfo();
		db.saveUserInfo(new Gson().fromJson(user, UserInfo.class));
		// Chat accounts are the user id prefixed with "gzck". Other tests address chat messages
		// and conversations by the same string.
		EMChatManager.getInstance().login("gzck" + id(user), "123456", null);
		// Running the main looper lets callbacks posted by the chat login and the database work
		// finish before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A form posted to the news service as the given user; its answer must be breturn true. */
	static JsonObject call(String path, long uid, String form) {
		// The user id travels as a uid query parameter, and the form goes as the body.
		JsonObject o = call(path + "?uid=" + uid, form);
		// The whole JSON answer is the failure message, so a refusal shows the service's reason.
		assertTrue(o.toString(), o.get("breturn").getAsBoolean());
		return o;
	}

	static long id(JsonObject user) {
		return user.get("id").getAsLong();
	}

	/** The user as another user sees it (get_friend_detail). */
	static JsonObject profile(JsonObject user) throws Exception {
		return call("/obcsever-services/friend/detail", 0, "userid=" + id(user)).getAsJsonObject("object");
	}

	static String friendsOf(JsonObject user) throws Exception {
		return call("/obcsever-services/friend/list", id(user), "").get("object").toString();
	}

	/** from asks to, and to accepts: how two users become friends. */
	static void befriend(JsonObject from, JsonObject to) throws Exception {
		call("/obcsever-services/friend/add", id(from), "tuid=" + id(to));
		// Takes the first entry of the receiver's system messages as the request just sent. This
		// holds only while that request is the receiver's newest message. The id of that entry is
		// the mid that the deal call answers.
		String mid = call("/obcsever-services/message/system", id(to), "").getAsJsonObject("object").getAsJsonArray("list")
				.get(0).getAsJsonObject().get("id").getAsString();
		// A result of 1 accepts the request, which makes the two users friends on the service.
		call("/obcsever-services/friend/deal", id(to), "result=1&mid=" + mid);
	}

	static <T extends Activity> T open(Class<T> c) {
		// setup runs create, start, resume and the first layout, so views can be found and tapped
		// right away.
		return Robolectric.buildActivity(c).setup().get();
	}

	/** Opens the activity the given one started last, with the intent it was started with. */
	static Activity follow(Activity from) throws Exception {
		return start(shadowOf(from).getNextStartedActivity());
	}

	static Activity start(Intent next) throws Exception {
		// The class is resolved from the intent's component name and must be an Activity subclass.
		// The intent is passed on, so its extras reach the new screen.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	static void tapTopRight(Activity a) {
		// The second child of the top bar is the action on the right, such as save or add on the
		// edit screens.
		tap(((ViewGroup) a.findViewById(R.id.topbar)).getChildAt(1));
	}

	static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	static void tap(View v) {
		v.performClick();
		// Idling the main looper runs whatever the click posted, such as a dialog, toast or
		// started activity, before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		// Returns the view's current text as a String, or fails with a ClassCastException if the
		// id is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitToast(String text) {
		// Compares against the latest toast only, so an earlier toast with the same text satisfies
		// the wait too.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The list laid out on a phone-sized screen, so its rows exist as views. */
	static ListView rows(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		// Without an exact measure and layout the ListView creates no row views, and getChildAt
		// returns null. A 480 by 1600 box is tall enough for every row these tests create.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list;
	}

	/** Waits until the list shows the text. */
	static void waitShown(Activity a, int list, String text) {
		// Relays out the list on every poll, so rows bound after new data arrives are read as
		// well.
		waitFor(() -> textOf(rows(a, list)).contains(text));
	}

	/** The intent started by tapping the list's row at the position (XListView's header is row 0). */
	static Intent clickRow(Activity a, int id, int position) {
		ListView list = rows(a, id);
		// The child index equals the adapter position here only while the list is scrolled to the
		// top, which is how rows leaves it. The id passed is the position too.
		list.performItemClick(list.getChildAt(position), position, position);
		// Returns the intent and removes it from the queue of started activities, or returns null
		// if the tap started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	/** A finger drawn across the list from (x0, y0) to (x1, y1). */
	static void drag(ListView list, float x0, float y0, float x1, float y1) {
		// Four points: the start, a short first step a tenth of the way, the end, and the end
		// again for the up event. For drag(list, 400, y, 100, y) the points are (400,y), (370,y),
		// (100,y) and (100,y).
		float[][] points = { { x0, y0 }, { x0 + (x1 - x0) / 10, y0 + (y1 - y0) / 10 }, { x1, y1 }, { x1, y1 } };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Event times step by 10 ms from 0, so the gesture reads as a steady drag rather than
			// a tap.
			MotionEvent e = MotionEvent.obtain(0, i * 10, actions[i], points[i][0], points[i][1], 0);
			list.dispatchTouchEvent(e);
			// Each obtained MotionEvent goes back to the pool once it has been dispatched.
			e.recycle();
		}
		// Runs animations and callbacks posted by the swipe or pull before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the profile row's screen, types the text into the field (or taps the field), saves, waits until it closes. */
	static void save(Activity a, int row, int field, String text) throws Exception {
		tap(a, row);
		Activity edit = follow(a);
		// A null text means the field is a choice, such as a sex option, that is tapped instead of
		// typed into.
		if (text == null) {
			tap(edit, field);
		} else {
			type(edit, field, text);
		}
		tapTopRight(edit);
		// Waits for the edit screen to finish itself after saving, which shows the save was
		// accepted before the next row is opened.
		waitFor(edit::isFinishing);
	}

	@Test
	public void editProfile() throws Exception {
		JsonObject me = register("Tom");
		login(me);
		ActivityController<ModifyMyInfoActivity> screen = Robolectric.buildActivity(ModifyMyInfoActivity.class).setup();
		ModifyMyInfoActivity a = screen.get();
		assertEquals("Tom", text(a, R.id.tv_nickname));
		// Choosing a sex on the profile itself saves at once; the toast confirms it, and the
		// service then reports the new value.
		tap(a, R.id.tv_nan);
		waitToast("保存成功");
		assertEquals("男", profile(me).get("sex").getAsString());

		save(a, R.id.name, R.id.editText1, "王五");
		save(a, R.id.nickname, R.id.editText1, "Jerry");
		// Ends on the female choice made in the sex screen, overriding the male one picked
		// directly above.
		save(a, R.id.sex, R.id.nv, null);
		JsonObject server = profile(me);
		assertEquals("王五 Jerry 女", server.get("realname").getAsString() + " " + server.get("nickname").getAsString() + " "
				+ server.get("sex").getAsString());
		// back on the profile: the changes show, 女 picked
		screen.pause().resume();
		// The pause and resume make the profile reload from what was saved, so these reads show
		// the stored values, not what was typed.
		assertEquals("王五", text(a, R.id.tv_name));
		assertEquals("Jerry", text(a, R.id.tv_nickname));
		// The highlight colour is what marks the chosen sex option.
		assertEquals(Color.parseColor("#d6d6d6"), ((ColorDrawable) a.findViewById(R.id.tv_nv).getBackground()).getColor());

		// avatar: pick a picture, crop it, upload it
		tap(a, R.id.iv_head);
		// Tapping the avatar shows a popup window; its pick-photo button starts the gallery
		// picker.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo));
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picker answers with a content URI, and the screen then asks for a crop of it.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answers with a 150 by 150 bitmap in the "data" extra, and the screen uploads
		// that as the head picture.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		waitToast("提交成功");
		// The uploaded head picture path contains the user id, so the check is tied to this user.
		assertTrue(profile(me).get("ext_headpic").getAsString().contains("/upload/head" + id(me)));
	}

	@Test
	public void myCommentsAndRepliesOpenTheirArticle() throws Exception {
		JsonObject me = register("Ann"), other = register("Kai");
		// Comments are posted directly to the service before login, so the screen's first load
		// already has them.
		call("/obcsever-services/comment/add", id(me), "nid=102&value=my-own-comment");
		// The newest own comment is the one just posted, and its id becomes the quoteid of the
		// reply.
		String mine = call("/obcsever-services/comment/mine", id(me), "").getAsJsonObject("object").getAsJsonArray("list")
				.get(0).getAsJsonObject().get("id").getAsString();
		call("/obcsever-services/comment/add", id(other), "nid=102&value=a-reply-to-ann&quoteid=" + mine);
		login(me);
		MyCommentActivity a = open(MyCommentActivity.class);
		waitShown(a, R.id.reply_comment, "a-reply-to-ann");
		// Row 1 is the first reply, just under the list header.
		Intent article = clickRow(a, R.id.reply_comment, 1);
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("102", article.getStringExtra("newsid"));
		// Switching to the own-comments tab hides the reply list. The own comment is then waited
		// for in the other list.
		tap(a, R.id.imageView1);
		assertEquals(View.GONE, a.findViewById(R.id.reply_comment).getVisibility());
		waitShown(a, R.id.my_comment, "my-own-comment");
	}

	@Test
	public void contributionsAddOneRefusingEmptyText() throws Exception {
		login(register("Cody"));
		MyContributeActivity list = open(MyContributeActivity.class);
		tapTopRight(list);
		Activity add = follow(list);
		// Empty title and empty content are refused with separate toasts, title first, so each tap
		// checks one rule and nothing is posted.
		tap(add, R.id.commit);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_title, "社区新建篮球场");
		tap(add, R.id.commit);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_content, "周末开放，欢迎居民。");
		tap(add, R.id.commit);
		waitToast("投稿成功");
		// After a successful post the add screen starts the contribution list again, which is
		// opened from that intent.
		Activity again = follow(add);
		waitShown(again, R.id.listView1, "社区新建篮球场");
		// A fresh contribution is listed with the pending-review state.
		assertTrue(textOf(rows(again, R.id.listView1)).contains("待审核"));
	}

	@Test
	public void messagesAcceptOrRejectAFriendRequestAndOpenAChat() throws Exception {
		JsonObject me = register("Mia"), asker = register("Ned"), stranger = register("Oz");
		// Two requests reach the same user, so the list holds two rows to accept and reject
		// separately.
		call("/obcsever-services/friend/add", id(asker), "tuid=" + id(me));
		call("/obcsever-services/friend/add", id(stranger), "tuid=" + id(me));
		login(asker);
		EMMessage hello = EMMessage.createSendMessage(EMMessage.Type.TXT);
		hello.addBody(new TextMessageBody("hello-from-ned"));
		hello.setReceipt("gzck" + id(me));
		// Sent while the asker is signed in to chat, so the message waits for the recipient's
		// later chat login.
		EMChatManager.getInstance().sendMessage(hello);
		// Switching the stored and chat user to the recipient before the message screen opens.
		login(me);
		MyMessageActivity a = open(MyMessageActivity.class);
		waitShown(a, R.id.system_message, "Oz");
		// newest first: Oz's request (row 1), then Ned's (row 2)
		tap(rows(a, R.id.system_message).getChildAt(2).findViewById(R.id.tv_yes));
		waitShown(a, R.id.system_message, "已同意");
		// After answering, the row's buttons to accept or reject are hidden.
		assertEquals(View.GONE, rows(a, R.id.system_message).getChildAt(2).findViewById(R.id.view_state).getVisibility());
		tap(rows(a, R.id.system_message).getChildAt(1).findViewById(R.id.tv_no));
		waitShown(a, R.id.system_message, "已拒绝");
		// The service keeps only the accepted request as a friendship.
		assertTrue(friendsOf(me).contains("Ned"));
		assertFalse(friendsOf(me).contains("Oz"));

		// the friend tab: Ned's latest message; the row opens the chat with him, which shows it
		tap(a, R.id.iv_title);
		waitShown(a, R.id.friend_message, "hello-from-ned");
		// Exactly one friend row sits between the header and footer, so only the one chat with a
		// message is listed.
		assertEquals(3, rows(a, R.id.friend_message).getAdapter().getCount()); // header, Ned, footer
		Activity chat = start(clickRow(a, R.id.friend_message, 1));
		assertTrue(chat instanceof ChatActivity);
		assertTrue(textOf(rows(chat, R.id.chat_list)).contains("hello-from-ned"));
	}

	@Test
	public void friendsGroupedByLetterSwipeToRemoveAndOpenDetail() throws Exception {
		JsonObject me = register("Pat"), amy = register("Amy"), bob = register("Bob"), ben = register("Ben");
		// Each call has the new friend send the request and this user accept, giving three
		// friends, two of them under B.
		befriend(amy, me);
		befriend(bob, me);
		befriend(ben, me);
		login(me);
		MyFriendActivity a = open(MyFriendActivity.class);
		// Three children means all three friends are bound; no list header is counted among them
		// here.
		waitFor(() -> rows(a, R.id.friend_list).getChildCount() == 3);
		// one letter header per group: A, B, and none over the second B
		assertEquals("A", header(a, 0));
		assertEquals("B", header(a, 1));
		assertNull(header(a, 2));
		// rebound while scrolling: down, the headless second B's view comes back for the first B; up, the first B
		// is bound right after the second
		ListView list = rows(a, R.id.friend_list);
		ListAdapter friends = list.getAdapter();
		// Binds position 2, the second B without a letter, and keeps its view to reuse below.
		View reused = friends.getView(2, null, list);
		friends.getView(0, null, list);
		// Rebinding that headless view as the first B must show the letter again. Header
		// visibility must be set on every bind, not left over from the view's last row.
		assertEquals(View.VISIBLE, friends.getView(1, reused, list).findViewById(R.id.first_letter).getVisibility());
		friends.getView(2, null, list);
		// Binding position 1 right after position 2 must still show B. The header depends on the
		// position alone, not on the order of binds.
		assertEquals(View.VISIBLE, friends.getView(1, null, list).findViewById(R.id.first_letter).getVisibility());

		View third = list.getChildAt(2);
		// Drags horizontally from x 400 to x 100 across the middle of the third row, which is a
		// swipe to the left.
		drag(list, 400, third.getTop() + third.getHeight() / 2f, 100, third.getTop() + third.getHeight() / 2f);
		// The row's front layer moved left, uncovering the remove button behind it.
		assertTrue(third.findViewById(R.id.front).getTranslationX() < 0);
		third.findViewById(R.id.remove).performClick();
		waitToast("删除成功");
		assertEquals(2, list.getAdapter().getCount());
		// After removal the view is reset to unswiped, so its recycled view does not show a later
		// row half open.
		assertEquals(0f, third.findViewById(R.id.front).getTranslationX(), 0f);
		String left = friendsOf(me);
		// Which B was third depends on the service's order within a letter, so exactly one of the
		// two must be gone; the != makes that an exclusive or.
		assertTrue(left, left.contains("Amy") && (left.contains("Bob") != left.contains("Ben")));

		Intent detail = clickRow(a, R.id.friend_list, 0);
		assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The first row is the only A friend, and its id goes in the userId extra as a long.
		assertEquals(id(amy), detail.getLongExtra("userId", -1));
	}

	/** The letter over the row, or null when the row has no header. */
	static String header(Activity a, int position) {
		View row = rows(a, R.id.friend_list).getChildAt(position);
		// Reads the letter only when the header area is visible, so a row without its own header
		// gives null.
		return row.findViewById(R.id.first_letter).getVisibility() == View.VISIBLE
				? ((TextView) row.findViewById(R.id.letter)).getText().toString() : null;
	}

	@Test
	public void friendDetailShowsTheFriendAndItsChatSendsAText() throws Exception {
		JsonObject me = register("Quinn"), friend = register("Rita");
		// A sex of 2 and a real name are set on the friend before the detail screen loads them.
		call("/obcsever-services/user/update", id(friend), "sex=2&realname=李丽");
		befriend(friend, me);
		login(me);
		// The detail screen is opened straight from an intent carrying the friend's id, not from a
		// list.
		Activity a = start(new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("userId", id(friend)));
		waitFor(() -> text(a, R.id.tv_nickname).equals("Rita"));
		assertEquals("李丽", text(a, R.id.tv_name));
		tap(a, R.id.send_btn);
		Activity chat = follow(a);
		assertTrue(chat instanceof ChatActivity);
		tap(chat, R.id.chat_send);
		// Sending with an empty input adds no row to the chat.
		assertEquals(0, rows(chat, R.id.chat_list).getAdapter().getCount());
		type(chat, R.id.chat_input, "see-you-at-noon");
		tap(chat, R.id.chat_send);
		assertTrue(textOf(rows(chat, R.id.chat_list)).contains("see-you-at-noon"));
		// The input is cleared after a send.
		assertEquals("", text(chat, R.id.chat_input));
		// The conversation is keyed by the friend's chat account and holds just the one sent
		// message.
		assertEquals(1, EMChatManager.getInstance().getConversation("gzck" + id(friend)).getAllMessages().size());
	}

	@Test
	public void favouritesListRefreshAndOpenARow() throws Exception {
		JsonObject me = register("Uma");
		// Only news 101 is a favourite at first.
		call("/obcsever-services/collection/add", id(me), "nid=101");
		login(me);
		CollectActivity a = open(CollectActivity.class);
		waitShown(a, R.id.news_listview, "市政府召开常务会议部署民生工作");
		// The second favourite is added on the service after the list has loaded, so it can only
		// appear by refreshing.
		call("/obcsever-services/collection/add", id(me), "nid=102");
		// A downward drag from y 100 to y 700 at the top of the list is a pull to refresh.
		drag(rows(a, R.id.news_listview), 200, 100, 200, 700);
		waitShown(a, R.id.news_listview, "城市公交新增三条线路");
		Intent open = clickRow(a, R.id.news_listview, 1);
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
		// Row 1, the first row after the header, still opens news 101 after the refresh.
		assertEquals("101", open.getStringExtra("newsid"));
	}

	@Test
	public void feedbackSentAndEmptyTextRefused() throws Exception {
		login(register("Vic"));
		HelpActivity a = open(HelpActivity.class);
		tap(a, R.id.tv_post);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// A refused empty post leaves the screen open.
		assertFalse(a.isFinishing());
		type(a, R.id.editText1, "希望增加夜间模式");
		tap(a, R.id.tv_post);
		waitToast("提交成功");
		// A sent message closes the screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void membershipBindCardBuyAndPayUnpaid() throws Exception {
		JsonObject me = register("Will");
		login(me);
		BecomeVIPActivity vip = open(BecomeVIPActivity.class);
		type(vip, R.id.et_login_username, "88886666");
		tap(vip, R.id.commit);
		// The card is refused while the service knows no such card, and the screen stays open.
		waitToast("会员卡密码错误");
		assertFalse(vip.isFinishing());
		addMemberCard("88886666");
		tap(vip, R.id.commit);
		// The same number succeeds once the card exists, and the screen closes.
		waitFor(vip::isFinishing);
		// A member type of 1 on the profile confirms the card was bound.
		assertEquals(1, profile(me).get("membertype").getAsInt());

		tap(vip, R.id.buy_vip_text);
		Activity buy = follow(vip);
		waitShown(buy, R.id.comp_list, "年度会员");
		tap(buy, R.id.commit);
		// Committing with no product picked starts nothing.
		assertNull(shadowOf(buy).getNextStartedActivity());
		tap(rows(buy, R.id.comp_list).getChildAt(0));
		tap(rows(buy, R.id.comp_list).getChildAt(1));
		// The choices act as one group: picking the second row unchecks the first.
		assertFalse(((RadioButton) rows(buy, R.id.comp_list).getChildAt(0).findViewById(R.id.rad_1)).isChecked());
		assertTrue(((RadioButton) rows(buy, R.id.comp_list).getChildAt(1).findViewById(R.id.rad_1)).isChecked());
		tap(buy, R.id.commit);
		Activity pay = follow(buy);
		assertEquals("购买类型：年度会员", text(pay, R.id.tv_product));
		tap(pay, R.id.pay);
		// Pressing pay here gives the not-paid state, and the screen stays open.
		assertEquals("支付没有成功（支付未完成），未开通会员", text(pay, R.id.tv_state));
		assertFalse(pay.isFinishing());
		// billing never answers paid here: the paid branch gets its answer from the test
		((PayActivity) pay).onPayResult(true, "支付成功");
		assertEquals("支付成功", text(pay, R.id.tv_state));
		assertTrue(pay.isFinishing());
	}

	/** Adds a card to the running news service's store, which ships none; the service runs in the class loader that started it. */
	static void addMemberCard(String card) throws Exception {
		// The service's classes were loaded by a different class loader than the tests. Its
		// dispatcher thread's context loader is used to reach the same static fields the running
		// service reads. If no thread has that name, no card is added.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("HTTP-Dispatcher")) {
				// Loads the service's calls class and its static field s, which holds the store.
				Field calls = t.getContextClassLoader().loadClass("newsservice.Calls").getDeclaredField("s");
				calls.setAccessible(true);
				Object store = calls.get(null);
				// The store's memberCards set is reached through reflection and changed in place,
				// so the running service sees the card without restarting.
				Field cards = store.getClass().getDeclaredField("memberCards");
				cards.setAccessible(true);
				((Set<String>) cards.get(store)).add(card);
			}
		}
	}

	@Test
	public void aCameraPictureThatCannotBeStoredLeavesTheProfileOpen() throws Exception {
		login(register("Yan"));
		ModifyMyInfoActivity a = open(ModifyMyInfoActivity.class);
		// a file where the picture folder goes, a folder with a file in it where the head picture goes
		File folder = new File("/sdcard/Image"), head = new File("/sdcard/gzckhead.png"), inHead = new File(head, "kept");
		folder.delete();
		head.delete();
		// The && chain runs in order and fails if any step fails. Making the head picture path a
		// non-empty folder means a picture file cannot be written there.
		assertTrue(folder.createNewFile() && head.mkdir() && inHead.createNewFile());
		try {
			tap(a, R.id.iv_head);
			tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo));
			Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
			// The camera's result carries the bitmap in the "data" extra, as a thumbnail capture
			// does.
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", photo));
			// The picture is still shown even though storing it failed.
			assertSame(photo, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_head)).getDrawable()).getBitmap());
			// The upload progress dialog is not left showing when there is no file to send.
			assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the upload's progress, with no file to send
		} finally {
			// Deletion runs child first, because deleting a folder that still has a file in it
			// fails.
			inHead.delete();
			head.delete();
			folder.delete();
		}
	}
}
