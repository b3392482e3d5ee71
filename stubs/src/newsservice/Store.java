// Replacement of the publisher's news service: the seed content (stubs/data/seed.json) and the per-user state kept in memory.
package newsservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

	static final String DATA = "stubs/data/";

	final JsonObject seed;
	final String base;
	final List<JsonObject> news = new ArrayList<JsonObject>();
	final List<JsonObject> users = new ArrayList<JsonObject>();
	final List<JsonObject> comments = new ArrayList<JsonObject>();
	final List<JsonObject> messages = new ArrayList<JsonObject>();
	final List<JsonObject> contributes = new ArrayList<JsonObject>();
	final List<JsonObject> feedback = new ArrayList<JsonObject>();
	final List<JsonObject> live = new ArrayList<JsonObject>();
	final Set<String> praises = new HashSet<String>();
	final Set<String> favourites = new HashSet<String>();
	final Set<String> friends = new HashSet<String>();
	final Map<Long, JsonArray> sections = new HashMap<Long, JsonArray>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** The member cards that bind: none ship, so every card is refused. */
	final Set<String> memberCards = new HashSet<String>();
	long nextId = 1000;

	Store() throws IOException {
		seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA + "seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		base = seed.get("base").getAsString();
		expand(seed);
		addAll(news, "news");
		addAll(users, "users");
		addAll(comments, "comments");
		addAll(live, "live");
	}

	private void addAll(List<JsonObject> to, String key) {
		for (JsonElement e : seed.getAsJsonArray(key))
			to.add(e.getAsJsonObject());
	}

	/** Seed paths of files and pages the service serves become absolute URLs. */
	private void expand(JsonElement e) {
		if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				if (local(a.get(i)))
					a.set(i, new JsonPrimitive(base + a.get(i).getAsString()));
				else
					expand(a.get(i));
			}
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				if (local(m.getValue()))
					m.setValue(new JsonPrimitive(base + m.getValue().getAsString()));
				else
					expand(m.getValue());
			}
		}
	}

	private static boolean local(JsonElement e) {
		return e.isJsonPrimitive() && e.getAsString().matches("/(pic|files|page)/.*");
	}

	long id() {
		return ++nextId;
	}

	static JsonObject find(List<JsonObject> list, String key, String value) {
		for (JsonObject o : list)
			if (o.has(key) && o.get(key).getAsString().equals(value))
				return o;
		return null;
	}

	static List<JsonObject> where(List<JsonObject> list, String key, String value) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject o : list)
			if (o.has(key) && o.get(key).getAsString().equals(value))
				r.add(o);
		return r;
	}

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	JsonObject channel(int id) {
		return find(list(seed.getAsJsonArray("channels")), "id", "" + id);
	}

	static List<JsonObject> list(JsonArray a) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonElement e : a)
			r.add(e.getAsJsonObject());
		return r;
	}

	JsonObject newsItem(String id) {
		return find(news, "id", id);
	}

	/** A news item as the list beans (NewsEntity, Special) read it: no body, counts and section filled in. */
	JsonObject entity(JsonObject n) {
		JsonObject o = n.deepCopy();
		o.remove("detail");
		o.remove("related");
		String id = str(n, "id");
		JsonObject c = channel(n.get("sectionid").getAsInt());
		o.addProperty("sectionname", str(c, "name"));
		o.addProperty("templateid", "2".equals(str(c, "isorder")) ? 2 : 1);
		if (!n.has("isspecial"))
			o.addProperty("isspecial", 0);
		o.addProperty("praise", count(praises, id));
		o.addProperty("replay", where(comments, "nid", id).size());
		o.addProperty("ext_shareurl", base + "/page/news?id=" + id);
		o.addProperty("ext_sharepic", str(n, "picurl"));
		o.addProperty("isshare", "0");
		o.addProperty("isreplay", "0");
		if (!o.has("linkurl"))
			o.addProperty("linkurl", "");
		return o;
	}

	/** A news item as Newsdetail reads it. */
	JsonObject detail(JsonObject n) {
		JsonObject o = entity(n);
		o.addProperty("detail", str(n, "detail"));
		o.addProperty("nid", n.get("id").getAsLong());
		o.addProperty("edittime", n.get("addtime").getAsLong());
		return o;
	}

	JsonArray entities(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject n : list)
			a.add(entity(n));
		return a;
	}

	List<JsonObject> newsOf(JsonArray ids) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonElement e : ids)
			r.add(newsItem(e.getAsString()));
		return r;
	}

	private static int count(Set<String> pairs, String id) {
		int n = 0;
		for (String p : pairs)
			if (p.endsWith(":" + id))
				n++;
		return n;
	}

	JsonObject user(long id) {
		return find(users, "id", "" + id);
	}

	/** The user as UserInfo reads it; the password only goes to the user themself. */
	JsonObject userInfo(JsonObject u, boolean own) {
		JsonObject o = u.deepCopy();
		o.addProperty("telephone", str(u, "mobile"));
		if (!o.has("list"))
			o.add("list", new JsonArray());
		if (!own)
			o.remove("password");
		return o;
	}

	JsonObject friendInfo(JsonObject u) {
		JsonObject o = new JsonObject();
		o.add("id", u.get("id"));
		o.addProperty("nickname", str(u, "nickname"));
		o.addProperty("headpic", str(u, "ext_headpic"));
		String nick = str(u, "nickname").toUpperCase();
		o.addProperty("firstletter", u.has("firstletter") ? str(u, "firstletter")
				: nick.length() > 0 && nick.charAt(0) >= 'A' && nick.charAt(0) <= 'Z' ? nick.substring(0, 1) : "#");
		return o;
	}

	/** A comment as CommentEntity.Comment reads it. */
	JsonObject comment(JsonObject c) {
		JsonObject u = user(c.get("uid").getAsLong());
		JsonObject n = newsItem(str(c, "nid"));
		JsonObject o = new JsonObject();
		o.add("id", c.get("id"));
		o.add("uid", c.get("uid"));
		o.addProperty("username", str(u, "nickname"));
		o.addProperty("content", str(c, "content"));
		o.add("addtime", c.get("addtime"));
		o.add("newsid", c.get("nid"));
		o.addProperty("title", n == null ? "" : str(n, "title"));
		return o;
	}

	/** A comment as CommentEntity.CommentInfo reads it: the comment and the chain it quotes, oldest first. */
	JsonObject commentInfo(JsonObject c) {
		JsonObject o = comment(c);
		o.addProperty("headpic", str(user(c.get("uid").getAsLong()), "ext_headpic"));
		o.add("replay", comment(c));
		JsonArray chain = new JsonArray();
		JsonObject q = find(comments, "id", str(c, "quoteid"));
		while (q != null) {
			chain.add(comment(q));
			q = find(comments, "id", str(q, "quoteid"));
		}
		JsonArray oldestFirst = new JsonArray();
		for (int i = chain.size() - 1; i >= 0; i--)
			oldestFirst.add(chain.get(i));
		o.add("list", oldestFirst);
		return o;
	}

	JsonArray commentInfos(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject c : list)
			a.add(commentInfo(c));
		return a;
	}
}
