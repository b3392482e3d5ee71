/*
 * Drives the account screens under Robolectric the way a user would. Each test types into fields,
 * clicks, lets the main looper run, and then checks toasts, dialogs, the single stored user, the
 * chat login and the next started activity. Shared helpers chain the screens together. register
 * fills the sign-up form with a code taken from the /sms call, login fills and submits the login
 * form, and after logs in again with MainActivity.Go set to see where the app leads. Each test
 * that registers uses its own mobile number.
 */
package com.dorrolor.gznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.gznews.myinfo.AddContributeActivity;
import com.dorrolor.gznews.myinfo.BecomeVIPActivity;
import com.dorrolor.gznews.myinfo.CollectActivity;
import com.dorrolor.gznews.myinfo.HelpActivity;
import com.dorrolor.gznews.myinfo.ModifyMyInfoActivity;
import com.dorrolor.gznews.myinfo.MyCommentActivity;
import com.dorrolor.gznews.myinfo.MyContributeActivity;
import com.dorrolor.gznews.myinfo.MyFriendActivity;
import com.dorrolor.gznews.myinfo.MyInfoActivity;
import com.dorrolor.gznews.myinfo.MyMessageActivity;
import com.dorrolor.utils.PublishHelper;
import com.easemob.chat.EMChatManager;

/** Login, third-party login, register, reset and change the password, my info, logout. */
public class AccountTest extends AppTestBase {

	@Test
	public void loginByMobileStoresUserAndGoesToMyInfo() {
		File head = new File("/sdcard/gzckhead.png");
		// The head picture is deleted first, so the final wait proves this login wrote it again.
		head.delete();
		// Setting Go to 个人信息 makes the finished login start MyInfoActivity, which is checked
		// below.
		MainActivity.Go = "个人信息";
		LoginActivity a = login("13800000001", "123456");
		waitFor(a::isFinishing);
		UserInfo user = storedUser();
		assertEquals("编辑小王", user.getNickname());
		// The chat account name is gzck followed by the stored user's id.
		assertEquals("gzck" + user.getId(), EMChatManager.getInstance().getCurrentUser());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(MainActivity.state);
		assertEquals(MyInfoActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		waitFor(head::exists);
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() {
		// With both fields empty, the mobile check comes first; the password toast appears only
		// after a mobile is typed.
		LoginActivity a = login("", "");
		assertEquals("请输入手机号/用户名", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_username, "13800000001");
		click(a, R.id.login_btn);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_password, "654321");
		click(a, R.id.login_btn);
		// The wrong-password reply arrives later, so the toast is polled instead of read at once.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertTrue(UserInfoDBHelper.getInstance(a).getUserInfoList().isEmpty());
	}

	@Test
	public void wechatLoginCreatesAndStoresTheBoundUser() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// No form is filled; tapping the WeChat logo alone creates a user whose plat is webchat
		// and whose openid is filled.
		click(a, R.id.logo_wechat);
		waitFor(a::isFinishing);
		UserInfo user = storedUser();
		assertTrue(user.getNickname().startsWith("Wechat用户"));
		assertEquals("webchat", user.getPlat());
		assertFalse(user.getOpenid().isEmpty());
		assertEquals("gzck" + user.getId(), EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void registerWithSmsCodeAndAgreementThenOffersLogin() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(a, R.id.deal_text);
		// The agreement opens in its own screen, which open builds from the started intent.
		Activity deal = open(nextStarted(a));
		assertTrue(textOf(deal.getWindow().getDecorView()).contains("《广州参考》用户使用协议\n\n1. 用户注册时"));
		// The agreement box starts checked, so register can submit without touching it.
		assertTrue(((CheckBox) a.findViewById(R.id.checkBox1)).isChecked());
		register(a, "13908000001", "abc123");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注册成功,去登陆?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the looper lets the positive button's handler start the login screen.
		shadowOf(Looper.getMainLooper()).idle();
		LoginActivity login = (LoginActivity) open(nextStarted(a));
		type(login, R.id.login_username, "13908000001");
		type(login, R.id.login_password, "abc123");
		click(login, R.id.login_btn);
		waitFor(login::isFinishing);
		// Logging in with the registered mobile and password stores the nickname typed during
		// registration.
		assertEquals("新用户8000001", storedUser().getNickname());
	}

	@Test
	public void registerChecksInOrder() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(a, R.id.btn_regist_next);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.telphone_num, "13908000009");
		click(a, R.id.btn_regist_next);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.check_code, "123456");
		click(a, R.id.btn_regist_next);
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.new_pwd, "abc123");
		// Unchecking the agreement while the confirmation is still empty brings up the agreement
		// toast, so the agreement check runs before the match check.
		click(a, R.id.checkBox1);
		click(a, R.id.btn_regist_next);
		assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());
		// With the box checked again, the mismatch between abc123 and abc124 reaches the last
		// check.
		click(a, R.id.checkBox1);
		type(a, R.id.comfirmed_pwd, "abc124");
		click(a, R.id.btn_regist_next);
		assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetForgottenPasswordBySms() throws Exception {
		// The account is registered first, so the reset has a mobile to act on.
		register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "13908000002", "abc123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_login_changepwd);
		Activity a = open(nextStarted(login));
		assertTrue(a instanceof ChangePassWordActivity);
		type(a, R.id.telphone_num, "13908000002");
		// The reset screen confirms the sent code with its own toast text, which is passed in
		// here.
		smsCode(a, "13908000002", "短信已发送到您的手机!");
		type(a, R.id.new_pwd, "new456");
		type(a, R.id.comfirmed_pwd, "new456");
		click(a, R.id.update_pwd_comfirmed_btn);
		waitFor(a::isFinishing);
		assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
		// Only the new password is tried; a stored mobile proves that this login succeeded.
		LoginActivity again = login("13908000002", "new456");
		waitFor(again::isFinishing);
		assertEquals("13908000002", storedUser().getMobile());
	}

	@Test
	public void changePasswordFromMyInfo() throws Exception {
		register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "13908000003", "abc123");
		LoginActivity login = login("13908000003", "abc123");
		waitFor(login::isFinishing);
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		click(info, R.id.info_password);
		Activity a = open(nextStarted(info));
		type(a, R.id.old_pwd, "abc123");
		type(a, R.id.new_pwd, "xyz789");
		type(a, R.id.comfirmed_pwd, "xyz789");
		click(a, R.id.update_pwd_comfirmed_btn);
		waitFor(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		LoginActivity again = login("13908000003", "xyz789");
		waitFor(again::isFinishing);
		assertEquals("13908000003", storedUser().getMobile());
	}

	@Test
	public void meetQuestionsShowsLoginHelp() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(textOf(login.getWindow().getDecorView()).contains("遇到问题?"));
		click(login, R.id.meet_questions);
		Activity a = open(nextStarted(login));
		assertTrue(textOf(a.getWindow().getDecorView()).contains("1. 忘记密码"));
	}

	@Test
	public void myInfoShowsUserOpensEntriesAndLogsOut() {
		LoginActivity login = login("13800000001", "123456");
		waitFor(login::isFinishing);
		MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		assertEquals("编辑小王", ((TextView) a.findViewById(R.id.tv_nickname)).getText().toString());
		assertTrue(((ImageView) a.findViewById(R.id.iv_head)).getDrawable() != null);
		// ids and screens are paired by index: clicking entry i must start screen i, which is
		// checked through the next started activity each time.
		int[] ids = { R.id.info_modify, R.id.info_comment, R.id.info_message, R.id.info_friend, R.id.info_collect,
				R.id.info_contribute, R.id.info_vip, R.id.info_password, R.id.info_help };
		Class<?>[] screens = { ModifyMyInfoActivity.class, MyCommentActivity.class, MyMessageActivity.class,
				MyFriendActivity.class, CollectActivity.class, MyContributeActivity.class, BecomeVIPActivity.class,
				ChangPasswordActivity.class, HelpActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		click(a, R.id.info_logout);
		// Logging out empties the user table, clears the chat user and finishes the screen.
		assertTrue(UserInfoDBHelper.getInstance(a).getUserInfoList().isEmpty());
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void goDecidesWhereLoginLeads() {
		// The 活动 route reads newsid and copies it into the intent's newsid extra.
		PublishHelper.newsid = "7";
		assertEquals(MyInfoActivity.class.getName(), after("个人信息").getComponent().getClassName());
		assertEquals(AddContributeActivity.class.getName(), after("投稿").getComponent().getClassName());
		Intent activity = after("活动");
		assertEquals(NewsDetailActivity.class.getName(), activity.getComponent().getClassName());
		assertEquals("7", activity.getStringExtra("newsid"));
		// the red packet needs WeChat: the seed user has none bound, so it is bound first
		assertEquals(NewsDetailActivity.class.getName(), after("红包").getComponent().getClassName());
		assertEquals("webchat", storedUser().getPlat());
		// 发表评论 starts no screen and sets MainActivity.WriteComment instead; after the last route,
		// Go is back to an empty string.
		assertNull(after("发表评论"));
		assertTrue(MainActivity.WriteComment);
		assertEquals("", MainActivity.Go);
	}

	/** Logs in the seed user with MainActivity.Go set as the screen that sent the user to log in sets it. */
	private Intent after(String go) {
		// Every call logs in as the same seed user, 13800000002, so only Go decides the route.
		MainActivity.Go = go;
		// Clearing the started-activity queue first keeps an intent from the previous call out of
		// the result.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		LoginActivity a = login("13800000002", "123456");
		waitFor(a::isFinishing);
		// The extra idle time lets a route that makes a further call, such as the WeChat binding
		// for 红包, start its screen.
		idleFor(300);
		return nextStarted(a);
	}

	private LoginActivity login(String mobile, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_username, mobile);
		type(a, R.id.login_password, password);
		click(a, R.id.login_btn);
		return a;
	}

	/** Fills the register screen as a user does, the code read from the SMS, until it says registered. */
	private void register(RegisterActivity a, String mobile, String password) throws Exception {
		type(a, R.id.telphone_num, mobile);
		smsCode(a, mobile, "验证码已发送");
		type(a, R.id.new_pwd, password);
		type(a, R.id.comfirmed_pwd, password);
		// The nickname is 新用户 plus mobile.substring(4), so 13908000001 gives 新用户8000001.
		type(a, R.id.nick_name, "新用户" + mobile.substring(4));
		click(a, R.id.btn_regist_next);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	/** Taps get-code, waits for the countdown and the screen's sent toast, and types the code the SMS brought. */
	private void smsCode(Activity a, String mobile, String sent) throws Exception {
		click(a, R.id.get_identified_code_layout);
		TextView button = (TextView) a.findViewById(R.id.get_identified_code_text);
		// The button text changing to 再次获取( shows that the code request went through and the
		// countdown began.
		waitFor(() -> button.getText().toString().startsWith("再次获取("));
		assertEquals(sent, ShadowToast.getTextOfLatestToast());
		// The code comes from the /sms call for this mobile, read from object.code in its JSON
		// reply, just as a user would read it from the message.
		type(a, R.id.check_code, call("/sms", "mobile=" + mobile).getAsJsonObject("object").get("code").getAsString());
	}

	private static UserInfo storedUser() {
		List<UserInfo> users = UserInfoDBHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
				.getUserInfoList();
		// Exactly one stored user is required, so a login that adds a second row fails here.
		assertEquals(1, users.size());
		return users.get(0);
	}

	private static Activity open(Intent intent) throws Exception {
		// The activity class is loaded by name from the intent and built with that intent, so its
		// extras reach the screen.
		return (Activity) Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Every click is followed by idling the main looper, so work and toasts posted by the
		// click have run before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void redPacketOpensTheArticleOnceWhenWechatIsBound() {
		long id = register("13908000012", "读者小赵").get("id").getAsLong();
		String bind = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.get_user_openid);
		// The user gets both a WeChat binding and a QQ binding through the get_user_openid call,
		// so the red packet route finds WeChat already bound.
		call(bind, "uid=" + id + "&openid=wx-zhao&vtype=webchat");
		call(bind, "uid=" + id + "&openid=qq-zhao&vtype=qq");
		PublishHelper.newsid = "7";
		MainActivity.Go = "红包";
		LoginActivity a = login("13908000012", "123456");
		waitFor(a::isFinishing);
		idleFor(300);
		assertEquals(NewsDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Apart from the one NewsDetailActivity start, nothing else is started, so the article is
		// not opened twice.
		assertNull(nextStarted(a));
	}

	@Test
	public void registerSendsTheMemberInviteCode() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(a, R.id.member_invite_code, "A2026");
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is captured as UTF-8 during registration and restored in finally, even when
		// registration fails.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			register(a, "13908000011", "abc123");
		} finally {
			System.setOut(out);
		}
		String sent = log.toString("UTF-8");
		// The log is cut at the first get_register text; the part before -> must contain
		// cardnum=A2026, the invite code typed into the form.
		sent = sent.substring(sent.indexOf(a.getString(R.string.get_register)));
		assertTrue(sent, sent.substring(0, sent.indexOf("->")).contains("cardnum=A2026"));
	}
}
