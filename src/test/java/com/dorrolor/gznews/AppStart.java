package com.dorrolor.gznews;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The start command (README): launches the app as a phone would, through its launcher activity,
 * and shows each screen it reaches. Skipped by the default test run; run by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(screen, "splash");
		while (!(screen instanceof MainActivity)) {
			final Activity current = screen;
			waitFor(() -> nextStarted(current) != null);
			Intent next = nextStarted(current);
			screen = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			idleFor(2000);
			if (screen instanceof MainActivity) {
				passHint(screen);
			}
			show(screen, screen.getClass().getSimpleName());
			if (screen instanceof Splash2Activity) {
				passGuide(screen);
			}
		}
	}

	/** The guide's way on: the user taps its button. */
	static void passGuide(Activity guide) {
		guide.findViewById(R.id.btn_enter).performClick();
	}

	/** Home's first-run gesture hint: the user taps it, and the door over the list closes 3 s later. */
	static void passHint(Activity main) {
		View hint = main.findViewById(R.id.iv_shoushi);
		if (hint != null && hint.getVisibility() == View.VISIBLE) {
			hint.performClick();
			idleFor(4000);
		}
	}

	static void show(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		System.out.println("== " + a.getClass().getName() + " ==");
		System.out.println(textOf(root));
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
