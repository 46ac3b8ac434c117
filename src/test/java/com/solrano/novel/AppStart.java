package com.solrano.novel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the app in its host as Android does (the application and the
 * launcher activity from the manifest), runs the main looper until the splash hands on, prints the
 * activity reached and saves a picture of its screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent names the launcher activity declared in the manifest.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = start(launch);
		System.out.println("started: " + app.getClass().getName() + ", " + activity.getClass().getName());
		Intent next;
		long end = System.currentTimeMillis() + 10000;
		// The splash hands on by starting another activity. Each pass advances the looper 100 ms
		// so delayed posts run, and sleeps so background threads can progress; the loop gives up
		// after 10 s.
		while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// If nothing starts in time, the picture is of the first activity.
		if (next != null) {
			activity = start(next);
		}
		System.out.println("reached: " + activity.getClass().getName());
		View screen = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the decor view has to be laid out by
		// now.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/start.png");
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// Starting an activity is only recorded, not run, so the class named in the intent is
		// built here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
