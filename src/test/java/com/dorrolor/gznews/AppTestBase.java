package com.dorrolor.gznews;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import com.dorrolor.https.HttpHelper;
import com.dorrolor.utils.DateTimePickDialogUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import newsservice.NewsService;

/**
 * Runs the app's own classes under Robolectric against the news service from stubs/, started
 * once per JVM. Each test gets a fresh application and database, so the app's static singletons
 * that hold the previous test's database are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final String[] DB_HELPERS = { "BNewsEntityDBHelper", "ChannelItemDBHelper", "LeaderChanneDBHelper",
			"NewsDetailDBHelper", "NewsEntityDBHelper", "UnChannelItemDBHelper", "UserInfoDBHelper" };

	static final String[] PLAYERS_AND_CHAT = { "com.easemob.chat.EMChatManager",
			"tv.danmaku.ijk.media.widget.VideoPlayBase", "com.dorrolor.widget.MediaHelp" };

	@Before
	public void startApp() throws Exception {
		NewsService.startOnce();
		for (String name : DB_HELPERS) {
			clearStatics(Class.forName("com.dorrolor.gznews.db." + name));
		}
		for (String name : PLAYERS_AND_CHAT) {
			clearStatics(Class.forName(name));
		}
		// Glide too holds the previous test's application, and pictures it was still loading.
		clearStatics(Glide.class);
		Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
		manager.setAccessible(true);
		manager.set(RequestManagerRetriever.get(), null);
		MainActivity.Go = "";
		MainActivity.state = false;
		MainActivity.WriteComment = false;
		DateTimePickDialogUtil.nowdateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The phone's storage: a mounted card, and the /sdcard folder that the app's code names.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/sdcard").mkdirs();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(permission.INTERNET, permission.ACCESS_NETWORK_STATE,
				permission.ACCESS_WIFI_STATE, permission.READ_PHONE_STATE, permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Sets the class's static reference fields that hold app state (not constants) back to null. */
	static void clearStatics(Class<?> c) throws IllegalAccessException {
		for (Field f : c.getDeclaredFields()) {
			int m = f.getModifiers();
			if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
	}

	/** Runs the main looper in real time until the condition holds (replies arrive on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(30);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(30);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** A form posted to the news service at the path; its JSON reply. */
	protected static JsonObject call(String path, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(HttpHelper.BASE_URL + path).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Registers the mobile with password 123456, its code read from the service's SMS outbox as a user reads the
	 * SMS: the new user, or null when the mobile is registered already.
	 */
	protected static JsonObject register(String mobile, String nickname) {
		Application app = RuntimeEnvironment.getApplication();
		if (!call(app.getString(R.string.send_sms), "stype=1&mobile=" + mobile).get("breturn").getAsBoolean()) {
			return null;
		}
		String code = call("/sms", "mobile=" + mobile).getAsJsonObject("object").get("code").getAsString();
		return call(app.getString(R.string.get_register), "mobile=" + mobile + "&code=" + code
				+ "&password=123456&nickname=" + URLEncoder.encode(nickname, StandardCharsets.UTF_8)).getAsJsonObject("object");
	}

	/** The activity the given one started last, or null. */
	protected static Intent nextStarted(Activity a) {
		return shadowOf(a).peekNextStartedActivity();
	}

	/** All the text a view tree shows, one visible TextView a line. */
	protected static String textOf(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
