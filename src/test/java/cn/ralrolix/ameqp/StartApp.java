/*
 * Starts the app's launcher activity as the home screen would and prints the visible text of its
 * screen as a plain outline, so the UI can be inspected without a device.
 */
package cn.ralrolix.ameqp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: builds the activity that the manifest names as
 * launcher and prints the texts of the views its screen shows (README: mvn -B -q test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher comes from the manifest rather than being named here, so the test follows
		// whichever activity the manifest declares as the entry point.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("== " + launcher.getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	static void print(View v) {
		// A hidden view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// A spinner prints only its selected item, and its item views are not walked.
		if (v instanceof Spinner) {
			System.out.println("[" + ((Spinner) v).getSelectedItem() + " ▾]");
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().toString();
			// An empty field prints its hint in parentheses, so input boxes still appear in the
			// outline.
			if (text.isEmpty() && t.getHint() != null)
				text = "(" + t.getHint() + ")";
			if (!text.isEmpty())
				System.out.println(text);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
