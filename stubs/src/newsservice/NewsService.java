// Replacement of the publisher's news service: HTTP on port 80 of the address stubs/hosts gives its host name (paths from res/values/urls.xml) and the live feed socket on 8080.
package newsservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsService {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Map<String, Method> CALLS = new HashMap<String, Method>();
	static LiveSocket socket;

	public static void main(String[] args) throws Exception {
		start();
	}

	/** Where the app finds the service: the address its host name has in the hosts file, else loopback. */
	static final InetAddress ADDRESS = address();

	static InetAddress address() {
		try {
			return InetAddress.getByName("services.newsapp.example");
		} catch (UnknownHostException e) {
			return InetAddress.getLoopbackAddress();
		}
	}

	/** For tests: starts the service once per JVM (class loaders share System properties, not statics). */
	public static synchronized void startOnce() {
		if (System.getProperty("newsservice.started") != null)
			return;
		System.setProperty("newsservice.started", "true");
		try {
			start();
		} catch (Exception e) {
			System.out.println("news service: not started in this JVM (" + e + "); using the one already running");
		}
	}

	static void start() throws Exception {
		Calls.s = new Store();
		Matcher m = Pattern.compile("<string name=\"(\\w+)\">(/[^<]*)</string>")
				.matcher(new String(Files.readAllBytes(Paths.get("src/main/res/values/urls.xml")), StandardCharsets.UTF_8));
		while (m.find())
			route(m.group(2), m.group(1));
		route("/client/report", "client_report");
		route("/obcsever-services/living/record/list", "live_list");
		route("/obcsever-services/living/record/add", "live_add");
		route("/sms", "outbox");
		HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 0);
		http.createContext("/", NewsService::handle);
		http.start();
		socket = new LiveSocket();
		socket.start();
		System.out.println("news service: http://" + ADDRESS.getHostAddress() + ":80 (" + CALLS.size() + " calls), live socket on port 8080");
	}

	private static void route(String path, String name) {
		try {
			CALLS.put(path, Calls.class.getDeclaredMethod(name, Req.class));
		} catch (NoSuchMethodException e) {
			// a path string no call answers (e.g. "register", the same path as get_register)
		}
	}

	static void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		Req r = null;
		try {
			r = new Req(x);
			Method call = CALLS.get(path);
			if (call != null)
				json(x, r, reply(call, r));
			else if (path.matches("/(pic|files)/[\\w.-]+") && Files.exists(Paths.get(Store.DATA + path)))
				bytes(x, r, 200, Files.readAllBytes(Paths.get(Store.DATA + path)), path.endsWith(".png") ? "image/png" : "application/octet-stream");
			else if (path.startsWith("/upload/") && Calls.s.uploads.containsKey(path))
				bytes(x, r, 200, Calls.s.uploads.get(path), "image/png");
			else if (path.startsWith("/page/"))
				bytes(x, r, 200, Calls.page(path.substring(6), r).getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
			else
				bytes(x, r, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
		} catch (Exception e) {
			e.printStackTrace();
			bytes(x, r, 500, ("error: " + e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	/** breturn/success true with the call's result as object, or false with the errorinfo of its Fail. */
	static JsonObject reply(Method call, Req r) throws Exception {
		JsonObject o = new JsonObject();
		try {
			Object result;
			synchronized (Calls.s) {
				result = call.invoke(null, r);
			}
			o.addProperty("breturn", true);
			o.addProperty("success", true);
			o.addProperty("iretrun", 0);
			o.addProperty("errorinfo", "");
			o.add("object", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
		} catch (InvocationTargetException e) {
			if (!(e.getCause() instanceof Fail))
				throw (Exception) e.getCause();
			o.addProperty("breturn", false);
			o.addProperty("success", false);
			o.addProperty("iretrun", 1);
			o.addProperty("errorinfo", e.getCause().getMessage());
		}
		return o;
	}

	static void json(HttpExchange x, Req r, JsonObject o) throws IOException {
		bytes(x, r, 200, GSON.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
	}

	static void bytes(HttpExchange x, Req r, int status, byte[] body, String type) throws IOException {
		String shown = type.startsWith("image") || type.startsWith("application/octet") ? body.length + " bytes" : new String(body, StandardCharsets.UTF_8);
		System.out.println("[news service] " + x.getRequestMethod() + " " + x.getRequestURI().getPath() + " " + (r == null ? "" : r.params)
				+ " -> " + status + " " + (shown.length() > 300 ? shown.substring(0, 300) + "..." : shown));
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length);
		OutputStream out = x.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A refusal the app shows: the reply gets breturn false and this errorinfo. */
	static class Fail extends RuntimeException {
		Fail(String errorinfo) {
			super(errorinfo);
		}
	}

	/** The query and form (or multipart) fields of a call, and its uploaded files. */
	static class Req {
		final Map<String, String> query = new LinkedHashMap<String, String>();
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		Req(HttpExchange x) throws IOException {
			form(x.getRequestURI().getRawQuery(), query);
			String type = x.getRequestHeaders().getFirst("Content-Type");
			byte[] body = read(x.getRequestBody());
			if (type != null && type.startsWith("multipart/form-data"))
				multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
			else
				form(new String(body, StandardCharsets.UTF_8), params);
			for (Map.Entry<String, String> e : query.entrySet())
				if (!params.containsKey(e.getKey()))
					params.put(e.getKey(), e.getValue());
		}

		private static void form(String s, Map<String, String> to) throws IOException {
			if (s == null || s.isEmpty())
				return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					to.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}

		private void multipart(byte[] body, String boundary) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0)
					continue;
				String head = part.substring(0, h);
				String content = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (!name.find())
					continue;
				if (head.contains("filename=")) {
					files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
					params.put(name.group(1), "<file " + content.length() + " bytes>");
				} else
					params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}

		private static byte[] read(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;)
				out.write(b, 0, n);
			return out.toByteArray();
		}

		String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		long num(String name, long def) {
			try {
				return Long.parseLong(get(name));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The caller: the uid HttpHelper puts in the query, else the form's uid. */
		long uid() {
			try {
				long q = Long.parseLong(query.get("uid"));
				if (q > 0)
					return q;
			} catch (Exception e) {
			}
			return num("uid", 0);
		}
	}

	/** The live feed: each connected client gets every new live record as one JSON message. */
	static class LiveSocket extends WebSocketServer {
		LiveSocket() {
			super(new InetSocketAddress(ADDRESS, 8080));
		}

		void push(JsonObject record) {
			String msg = GSON.toJson(record);
			synchronized (connections()) {
				for (WebSocket c : connections())
					c.send(msg);
			}
			System.out.println("[news service] live push to " + connections().size() + " client(s): " + msg);
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
			System.out.println("[news service] live socket open " + handshake.getResourceDescriptor());
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			System.out.println("[news service] live socket closed");
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
			System.out.println("[news service] live socket got " + message + " -> ignored");
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
			System.out.println("[news service] live socket error " + ex);
		}
	}
}
