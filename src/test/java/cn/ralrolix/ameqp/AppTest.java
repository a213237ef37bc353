/*
 * Base class for the Robolectric tests. Before each test it resets the app's static fields and
 * gives the connectivity service a connected Wi-Fi network; after each test it removes the default
 * crash handler. Its helpers start activities through their lifecycle, follow the intent a screen
 * asked to start, pump the main looper until a condition holds, and read or press the latest alert
 * dialog.
 */
package cn.ralrolix.ameqp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.ralrolix.base.BaseData;
import cn.ralrolix.base.BaseString;
import cn.ralrolix.http.AmeqpUrl;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Shared set-up: the app's process-wide statics start fresh for every test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshProcess() {
		// Statics can survive from one test to the next, so each one is reset to the empty state
		// that a fresh start would have.
		BaseData.allActivity.clear();
		BaseData.user = null;
		BaseData.Cookies = new StringBuffer();
		BaseData.proxy = null;
		AmeqpUrl.AMEQP_Server = "";
		// menu_1 is reset because the update tests wait for it to change.
		BaseString.menu_1 = "检查更新";
		// the device is on wifi, which names its network type as a phone does
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	@After
	public void dropCrashHandler() {
		// The app installs its own default handler when a screen starts; clearing it stops a later
		// test's uncaught exception from reaching a stale activity.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	static <T extends Activity> T start(Class<T> cla) {
		return Robolectric.buildActivity(cla).setup().get();
	}

	/** Starts the activity that the given one asked for, as the system would. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cla) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so each started screen can be followed only
		// once.
		if (next == null || !next.getComponent().getClassName().equals(cla.getName()))
			throw new AssertionError("not started: " + cla.getSimpleName() + ", got " + next);
		return Robolectric.buildActivity(cla, next).setup();
	}

	/** Runs the main looper until the condition holds, as a phone's UI thread would. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Background requests get up to ten seconds of wall time, and the short sleep between
		// idles lets worker threads post their results.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(2);
		}
	}

	static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Progress dialogs are skipped so that a spinner left over from a request cannot hide the
		// message; a dismissed dialog also counts as none.
		return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null
				: String.valueOf(shadowOf(dialog).getMessage());
	}

	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
