// Replacement of the publisher's news service: one method per call, named after the app's path string in res/values/urls.xml.
package newsservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import newsservice.NewsService.Fail;
import newsservice.NewsService.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static newsservice.Store.find;
import static newsservice.Store.str;
import static newsservice.Store.where;

class Calls {

	static Store s;

	// ---- helpers

	static <T> T need(T o, String errorinfo) {
		if (o == null || "".equals(o))
			throw new Fail(errorinfo);
		return o;
	}

	static JsonObject user(Req r) {
		return need(s.user(r.uid()), "用户不存在，请先登录");
	}

	static JsonObject news(Req r, String key) {
		return need(s.newsItem(r.get(key)), "新闻不存在");
	}

	static long id(JsonObject o) {
		return o.get("id").getAsLong();
	}

	static long now() {
		return java.time.Instant.now().toEpochMilli();
	}

	static JsonArray arr(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list)
			a.add(o);
		return a;
	}

	/** The requested page (page from 1, pagesize default 20), newest first when the list is in time order. */
	static <T> List<T> page(List<T> all, Req r, boolean newestFirst) {
		List<T> l = new ArrayList<T>(all);
		if (newestFirst)
			Collections.reverse(l);
		int size = (int) Math.max(1, r.num("pagesize", 20)), from = (int) Math.max(0, (r.num("page", 1) - 1) * size);
		return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + size));
	}

	static JsonObject wrap(String key, JsonElement e) {
		JsonObject o = new JsonObject();
		o.add(key, e);
		return o;
	}

	static List<JsonObject> byTime(List<JsonObject> news) {
		List<JsonObject> l = new ArrayList<JsonObject>(news);
		Collections.sort(l, (a, b) -> Long.compare(b.get("addtime").getAsLong(), a.get("addtime").getAsLong()));
		return l;
	}

	static String pair(JsonObject u, JsonObject n) {
		return id(u) + ":" + str(n, "id");
	}

	static JsonObject userByMobile(Req r) {
		return r == null ? null : find(s.users, "mobile", r.get("mobile"));
	}

	static void checkCode(Req r) {
		if (r.get("code").isEmpty() || !r.get("code").equals(s.smsCodes.get(r.get("mobile"))))
			throw new Fail("验证码错误");
	}

	static JsonObject newUser(String mobile, String password, String nickname) {
		JsonObject u = new JsonObject();
		u.addProperty("id", s.id());
		u.addProperty("mobile", mobile);
		u.addProperty("password", password);
		u.addProperty("nickname", nickname);
		u.addProperty("realname", "");
		u.addProperty("sex", "男");
		u.addProperty("ext_headpic", s.base + "/pic/head.png");
		u.add("list", new JsonArray());
		s.users.add(u);
		return u;
	}

	static void message(long to, JsonObject from, int itype, String detail) {
		JsonObject m = new JsonObject();
		m.addProperty("id", s.id());
		m.addProperty("uid", to);
		m.add("fuid", from.get("id"));
		m.addProperty("fnickname", str(from, "nickname"));
		m.addProperty("detail", detail);
		m.addProperty("itype", itype);
		m.addProperty("bdeal", "0");
		m.addProperty("dealresult", 0);
		m.addProperty("addtime", now());
		s.messages.add(m);
	}

	// ---- content

	static Object main_news(Req r) {
		JsonObject home = s.seed.getAsJsonObject("home"), o = new JsonObject();
		o.add("bigImgList", s.entities(s.newsOf(home.getAsJsonArray("big"))));
		o.add("smallImaList", s.entities(page(s.newsOf(home.getAsJsonArray("small")), r, false)));
		return o;
	}

	static Object get_newsById(Req r) {
		JsonObject c = need(s.channel((int) r.num("sectionid", 0)), "栏目不存在");
		return wrap("newsList", s.entities(page(byTime(where(s.news, "sectionid", str(c, "id"))), r, false)));
	}

	static Object get_detail_id(Req r) {
		JsonObject n = news(r, "id"), o = new JsonObject();
		o.add("news", s.detail(n));
		JsonArray rel = new JsonArray();
		for (JsonObject m : s.newsOf(n.getAsJsonArray("related"))) {
			JsonObject e = new JsonObject();
			e.addProperty("id", rel.size() + 1);
			e.add("nid", n.get("id"));
			e.add("rid", m.get("id"));
			e.add("rtitle", m.get("title"));
			e.add("addtime", m.get("addtime"));
			e.add("edittime", m.get("addtime"));
			rel.add(e);
		}
		o.add("list", rel);
		o.add("advertise", s.seed.get("advertise"));
		return o;
	}

	static Object get_news_special(Req r) {
		JsonObject n = news(r, "nid"), o = new JsonObject();
		JsonArray groups = need(s.seed.getAsJsonObject("specials").getAsJsonArray(str(n, "id")), "专题不存在"), list = new JsonArray();
		for (JsonElement g : groups) {
			JsonObject group = new JsonObject();
			String name = str(g.getAsJsonObject(), "clazzname");
			group.addProperty("clazzname", name);
			group.add("list", s.entities(s.newsOf(g.getAsJsonObject().getAsJsonArray("list"))));
			list.add(group);
		}
		o.add("news", s.entity(n));
		o.add("list", list);
		return o;
	}

	static Object get_new_search(Req r) {
		String k = need(r.get("keyword"), "请输入搜索关键字");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject n : byTime(s.news))
			if (str(n, "title").contains(k) || str(n, "subtitle").contains(k))
				hits.add(n);
		return wrap("list", s.entities(page(hits, r, false)));
	}

	static Object get_hot_word(Req r) {
		JsonArray a = new JsonArray();
		for (JsonElement w : s.seed.getAsJsonArray("hotwords")) {
			JsonObject o = new JsonObject();
			o.addProperty("id", a.size() + 1);
			o.add("keyword", w);
			o.addProperty("status", "1");
			a.add(o);
		}
		return a;
	}

	static Object get_download(Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject n : byTime(s.news))
			if (a.size() < r.num("isize", 20))
				a.add(s.detail(n));
		return a;
	}

	static Object get_start_logo(Req r) {
		return s.seed.get("startAd");
	}

	static Object get_updata(Req r) {
		JsonObject v = s.seed.getAsJsonObject("version");
		if (v.get("androidversion").getAsDouble() <= r.num("version", 0))
			throw new Fail("已经是最新版本");
		return v;
	}

	// ---- channels

	static Object get_news_subscription(Req r) {
		JsonArray saved = s.sections.get(r.uid()), order = saved != null ? saved : s.seed.getAsJsonArray("orderList");
		JsonArray unorder = new JsonArray();
		for (JsonObject c : Store.list(s.seed.getAsJsonArray("channels")))
			if (!order.contains(c.get("id")))
				unorder.add(c.get("id"));
		JsonObject o = new JsonObject();
		o.add("orderList", channels(order, 1));
		o.add("unorderlist", channels(unorder, 0));
		o.add("leaderList", channels(s.seed.getAsJsonArray("leaderList"), 1));
		return o;
	}

	static JsonArray channels(JsonArray ids, int selected) {
		JsonArray a = new JsonArray();
		for (JsonElement id : ids) {
			JsonObject c = s.channel(id.getAsInt()).deepCopy();
			c.addProperty("iorder", a.size() + 1);
			c.addProperty("selected", selected);
			a.add(c);
		}
		return a;
	}

	static Object get_save_section(Req r) {
		JsonObject u = user(r);
		List<JsonObject> rows = Store.list(JsonParser.parseString(need(r.get("orderlist"), "栏目不能为空")).getAsJsonArray());
		Collections.sort(rows, (a, b) -> a.get("iorder").getAsInt() - b.get("iorder").getAsInt());
		JsonArray ids = new JsonArray();
		for (JsonObject row : rows)
			ids.add(need(s.channel(row.get("sectionid").getAsInt()), "栏目不存在").get("id"));
		s.sections.put(id(u), ids);
		return null;
	}

	// ---- leaders

	static Object get_leader_list(Req r) throws Exception {
		JsonObject c = need(s.channel((int) r.num("sectionid", 0)), "栏目不存在");
		long until = r.get("date").isEmpty() ? Long.MAX_VALUE : new SimpleDateFormat("yyyy-MM-dd").parse(r.get("date")).getTime() + 86400000L;
		JsonArray a = new JsonArray();
		for (JsonObject n : byTime(where(s.news, "sectionid", str(c, "id"))))
			for (JsonObject l : Store.list(s.seed.getAsJsonArray("leaders")))
				if (names(n, l) && n.get("addtime").getAsLong() < until) {
					JsonObject o = new JsonObject();
					o.add("id", l.get("id"));
					o.add("newsid", n.get("id"));
					o.add("picurl", l.get("picurl"));
					o.add("title", n.get("title"));
					o.add("subtitle", n.get("subtitle"));
					a.add(o);
				}
		return wrap("list", a);
	}

	static boolean names(JsonObject n, JsonObject leader) {
		String name = str(leader, "name");
		return (str(n, "title") + str(n, "subtitle") + str(n, "detail")).contains(name);
	}

	static JsonObject leader(Req r) {
		return need(find(Store.list(s.seed.getAsJsonArray("leaders")), "id", "" + r.num("leaderid", 0)), "领导不存在");
	}

	static Object get_leader_get(Req r) {
		return leader(r);
	}

	static Object get_leader_news_list(Req r) {
		JsonObject l = leader(r);
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject n : byTime(s.news))
			if (names(n, l))
				hits.add(n);
		return wrap("list", s.entities(page(hits, r, false)));
	}

	// ---- accounts

	static Object send_sms(Req r) {
		String mobile = r.get("mobile");
		if (!mobile.matches("1\\d{10}"))
			throw new Fail("手机号码格式不正确");
		boolean known = userByMobile(r) != null;
		if ("1".equals(r.get("stype")) && known)
			throw new Fail("该手机号已注册");
		if ("2".equals(r.get("stype")) && !known)
			throw new Fail("该手机号未注册");
		String code = String.format("%06d", new Random().nextInt(1000000));
		s.smsCodes.put(mobile, code);
		// No text message is sent here; the code only goes to standard output and to smsCodes,
		// where outbox and checkCode read it, whereas the service this imitates sends it by SMS.
		System.out.println("[news service] SMS to " + mobile + ": 验证码 " + code);
		return null;
	}

	/** The SMS gateway's outbox (GET /sms?mobile=...): the last code sent to that mobile. */
	static Object outbox(Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("mobile", r.get("mobile"));
		o.addProperty("code", need(s.smsCodes.get(r.get("mobile")), "没有发给该手机号的短信"));
		return o;
	}

	static Object get_register(Req r) {
		checkCode(r);
		if (userByMobile(r) != null)
			throw new Fail("该手机号已注册");
		need(r.get("password"), "密码不能为空");
		JsonObject u = newUser(r.get("mobile"), r.get("password"), r.get("nickname").isEmpty() ? r.get("mobile") : r.get("nickname"));
		s.smsCodes.remove(r.get("mobile"));
		return s.userInfo(u, true);
	}

	static Object login(Req r) {
		JsonObject u = need(userByMobile(r.get("mobile").isEmpty() ? null : r), "用户不存在");
		if (!str(u, "password").equals(r.get("password")))
			throw new Fail("密码错误");
		return s.userInfo(u, true);
	}

	static Object get_user_login(Req r) {
		String openid = need(r.get("openid"), "缺少第三方账号");
		for (JsonObject u : s.users)
			for (JsonElement e : u.has("list") ? u.getAsJsonArray("list") : new JsonArray())
				if (openid.equals(str(e.getAsJsonObject(), "openid")))
					return s.userInfo(u, true);
		JsonObject u = newUser("", "", r.get("nickname").isEmpty() ? r.get("vtype") + "用户" : r.get("nickname"));
		if (!r.get("picurl").isEmpty())
			u.addProperty("ext_headpic", r.get("picurl"));
		setSex(u, r.get("sex"));
		bindOpenid(u, r);
		return s.userInfo(u, true);
	}

	static void bindOpenid(JsonObject u, Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("openid", r.get("openid"));
		o.addProperty("pantform", r.get("vtype"));
		u.getAsJsonArray("list").add(o);
	}

	static Object get_user_openid(Req r) {
		JsonObject u = user(r);
		need(r.get("openid"), "缺少第三方账号");
		if (!u.has("list"))
			u.add("list", new JsonArray());
		bindOpenid(u, r);
		return null;
	}

	static Object get_reset_password(Req r) {
		JsonObject u = need(userByMobile(r), "该手机号未注册");
		checkCode(r);
		u.addProperty("password", need(r.get("password"), "密码不能为空"));
		s.smsCodes.remove(r.get("mobile"));
		return null;
	}

	static Object get_update_password(Req r) {
		JsonObject u = user(r);
		if (!str(u, "password").equals(r.get("oldpassword")))
			throw new Fail("原密码错误");
		u.addProperty("password", need(r.get("newpassword"), "新密码不能为空"));
		return null;
	}

	/** Sex arrives as 1/男 or 2/女 (ModifyMyInfoActivity) or 0 for 男 (ModifySexActivity). */
	static void setSex(JsonObject u, String sex) {
		if (!sex.isEmpty())
			u.addProperty("sex", sex.equals("2") || sex.equals("女") ? "女" : "男");
	}

	static Object get_updata_user(Req r) {
		JsonObject u = user(r);
		setSex(u, r.get("sex"));
		for (String key : new String[] { "realname", "nickname" })
			if (r.params.containsKey(key))
				u.addProperty(key, need(r.get(key), "内容不能为空"));
		return s.userInfo(u, true);
	}

	static Object get_modify_niackname(Req r) {
		user(r).addProperty("nickname", need(r.get("nickname"), "昵称不能为空"));
		return null;
	}

	static Object get_upload_headpic(Req r) {
		JsonObject u = user(r);
		byte[] pic = need(r.files.isEmpty() ? null : r.files.values().iterator().next(), "请选择图片");
		String path = "/upload/head" + id(u) + "-" + s.id() + ".png";
		s.uploads.put(path, pic);
		u.addProperty("ext_headpic", s.base + path);
		return s.base + path;
	}

	static Object bind_member(Req r) {
		JsonObject u = user(r);
		if (!s.memberCards.contains(r.get("cardpass")))
			throw new Fail("会员卡密码错误");
		u.addProperty("membertype", 1);
		return null;
	}

	static Object get_products(Req r) {
		return s.seed.get("products");
	}

	// ---- praise and favourites

	static Object get_praise(Req r) {
		if (!s.praises.add(pair(user(r), news(r, "nid"))))
			throw new Fail("您已经赞过了");
		return null;
	}

	static Object get_check_praise(Req r) {
		return s.praises.contains(pair(user(r), news(r, "nid"))) ? "1" : "0";
	}

	static Object get_collection(Req r) {
		if (!s.favourites.add(pair(user(r), news(r, "nid"))))
			throw new Fail("您已经收藏过了");
		return null;
	}

	static Object get_check_collection(Req r) {
		return s.favourites.contains(pair(user(r), news(r, "nid"))) ? "1" : "0";
	}

	static Object get_delete_praise(Req r) {
		if (!s.favourites.remove(pair(user(r), news(r, "nid"))))
			throw new Fail("没有收藏这条新闻");
		return null;
	}

	static Object get_user_collection(Req r) {
		JsonObject u = user(r);
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject n : byTime(s.news))
			if (s.favourites.contains(pair(u, n)))
				mine.add(n);
		return wrap("list", s.entities(page(mine, r, false)));
	}

	// ---- comments

	static Object get_comment(Req r) {
		return wrap("list", s.commentInfos(page(where(s.comments, "nid", str(news(r, "nid"), "id")), r, true)));
	}

	static Object get_post_comment(Req r) {
		JsonObject u = user(r), n = news(r, "nid");
		String text = need(r.get("value"), "评论内容不能为空");
		long quote = r.num("quoteid", 0);
		if (quote != 0 && find(where(s.comments, "nid", str(n, "id")), "id", "" + quote) == null)
			throw new Fail("回复的评论不存在");
		JsonObject c = new JsonObject();
		c.addProperty("id", s.id());
		c.add("nid", n.get("id"));
		c.add("uid", u.get("id"));
		c.addProperty("content", text);
		c.addProperty("addtime", now());
		c.addProperty("quoteid", quote);
		s.comments.add(c);
		return null;
	}

	static Object get_my_comment(Req r) {
		return wrap("list", s.commentInfos(page(where(s.comments, "uid", "" + id(user(r))), r, true)));
	}

	static Object get_replay_list(Req r) {
		String me = "" + id(user(r));
		List<JsonObject> replies = new ArrayList<JsonObject>();
		for (JsonObject c : s.comments) {
			JsonObject q = find(s.comments, "id", str(c, "quoteid"));
			if (q != null && str(q, "uid").equals(me))
				replies.add(c);
		}
		return wrap("list", s.commentInfos(page(replies, r, true)));
	}

	// ---- friends and messages

	static Object add_friend(Req r) {
		JsonObject from = need(s.user(r.num("fuid", r.uid())), "用户不存在，请先登录");
		JsonObject to = need(s.user(r.num("tuid", 0)), "对方用户不存在");
		if (id(from) == id(to))
			throw new Fail("不能添加自己为好友");
		if (s.friends.contains(id(from) + ":" + id(to)))
			throw new Fail("你们已经是好友了");
		for (JsonObject m : where(where(s.messages, "uid", str(to, "id")), "fuid", str(from, "id")))
			if (m.get("itype").getAsInt() == 1 && "0".equals(str(m, "bdeal")))
				throw new Fail("已发送过好友请求，请等待对方处理");
		message(id(to), from, 1, str(from, "nickname") + " 请求添加您为好友");
		return null;
	}

	static Object get_system_friend(Req r) {
		JsonObject me = user(r);
		JsonObject m = need(find(where(s.messages, "uid", str(me, "id")), "id", r.get("mid")), "消息不存在");
		if (m.get("itype").getAsInt() != 1 || "1".equals(str(m, "bdeal")))
			throw new Fail("该请求已处理");
		String result = r.get("result");
		if (!result.equals("1") && !result.equals("2"))
			throw new Fail("处理结果无效");
		m.addProperty("bdeal", "1");
		m.addProperty("dealresult", Integer.parseInt(result));
		long other = m.get("fuid").getAsLong();
		if (result.equals("1")) {
			s.friends.add(id(me) + ":" + other);
			s.friends.add(other + ":" + id(me));
		}
		message(other, me, 2, str(me, "nickname") + (result.equals("1") ? " 同意了您的好友请求" : " 拒绝了您的好友请求"));
		return null;
	}

	static Object get_message_system_list(Req r) {
		return wrap("list", arr(page(where(s.messages, "uid", "" + id(user(r))), r, true)));
	}

	static Object friendList(Req r) {
		JsonObject me = user(r);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject u : s.users)
			if (s.friends.contains(id(me) + ":" + id(u)))
				list.add(s.friendInfo(u));
		Collections.sort(list, (a, b) -> str(a, "firstletter").compareTo(str(b, "firstletter")));
		return arr(list);
	}

	static Object delete_friend(Req r) {
		JsonObject me = user(r);
		long other = r.num("friendid", 0);
		if (!s.friends.remove(id(me) + ":" + other))
			throw new Fail("对方不是您的好友");
		s.friends.remove(other + ":" + id(me));
		return null;
	}

	static Object get_friend_detail(Req r) {
		return s.userInfo(need(s.user(r.num("userid", 0)), "用户不存在"), false);
	}

	// ---- contributions and feedback

	static Object add_contribute(Req r) {
		JsonObject u = user(r), c = new JsonObject();
		c.addProperty("id", s.id());
		c.add("uid", u.get("id"));
		c.addProperty("title", need(r.get("title"), "标题不能为空"));
		c.addProperty("content", need(r.get("content"), "内容不能为空"));
		c.addProperty("addtime", now());
		c.addProperty("status", 0);
		s.contributes.add(c);
		return null;
	}

	static Object get_post_list(Req r) {
		return wrap("list", arr(page(where(s.contributes, "uid", "" + id(user(r))), r, true)));
	}

	static Object get_help(Req r) {
		JsonObject f = new JsonObject();
		f.addProperty("uid", r.uid());
		f.addProperty("detail", need(r.get("detail"), "反馈内容不能为空"));
		f.addProperty("addtime", now());
		s.feedback.add(f);
		return null;
	}

	static Object client_report(Req r) {
		return null;
	}

	// ---- live feed

	static Object live_list(Req r) {
		return wrap("list", arr(page(where(s.live, "businessid", r.get("businessid")), r, true)));
	}

	/** The editor's post: stores a live record and pushes it to every socket client. */
	static Object live_add(Req r) {
		JsonObject l = new JsonObject();
		l.addProperty("id", s.id());
		l.addProperty("businessid", r.get("businessid").isEmpty() ? "218" : r.get("businessid"));
		l.addProperty("nickname", r.get("nickname").isEmpty() ? "直播员" : r.get("nickname"));
		l.addProperty("photo", r.get("photo").isEmpty() ? s.base + "/pic/head.png" : r.get("photo"));
		l.addProperty("content", need(r.get("content"), "直播内容不能为空"));
		l.addProperty("edittime", now());
		s.live.add(l);
		NewsService.socket.push(l);
		return l;
	}

	// ---- pages the app opens in its WebViews (links, the signed activity / red-packet pages, the ad, shared articles)

	static String page(String name, Req r) {
		JsonObject p = s.seed.getAsJsonObject("pages").getAsJsonObject(name);
		JsonObject n = s.newsItem(r.get("id"));
		String title = p != null ? str(p, "title") : n != null ? str(n, "title") : "页面不存在";
		String body = p != null ? "<p>" + str(p, "body") + "</p>" : n != null ? str(n, "detail") : "";
		JsonObject u = s.user(r.num("userid", 0));
		if (u != null)
			body += "<p>用户：" + str(u, "nickname") + "</p>";
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}
}
