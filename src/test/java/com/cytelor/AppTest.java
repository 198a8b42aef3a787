package com.cytelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cytelor.activity.MainFrameActivity;
import com.cytelor.activity.StartActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: clears the stored files, waits for background work against the stub
 * server, and follows the intents that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void clearStorage() {
		// a phone's screen is in touch mode: lists keep no selection
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		File[] files = new File(ConfigManager.ROOT).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.nanoTime() + 20_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Assert.assertTrue("timed out", System.nanoTime() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The next activity that the app started, which must be of the given class. */
	public static Intent nextStarted(Activity from, Class<? extends Activity> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Assert.assertNotNull("no activity started", intent);
		Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Launches the app from StartActivity and opens the MainFrameActivity that the splash starts. */
	public static MainFrameActivity launch() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		return openNext(start, MainFrameActivity.class);
	}

	/** Opens the tab frame as the splash does. */
	public static MainFrameActivity mainFrame() {
		return Robolectric.buildActivity(MainFrameActivity.class).setup().get();
	}

	/** Switches MainFrameActivity to a tab and returns the screen that it embeds. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(MainFrameActivity main, int tabId) {
		main.findViewById(tabId).performClick();
		return (T) main.getLocalActivityManager().getCurrentActivity();
	}

	/** Opens the next activity that the app started, as the system would. */
	public static <T extends Activity> T openNext(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, nextStarted(from, cls)).setup().get();
	}
}
