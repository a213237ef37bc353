/*
 * Tests the update check and download against an AmeqpServer whose data folder holds the update
 * description and the package. The app fetches these from a fixed address, so serve makes the
 * local server the JVM's HTTP proxy through the standard http.proxyHost and http.proxyPort
 * properties, and teardown clears them. The cases are an offered and installed update, an
 * up-to-date version, an unreachable server, an answer that arrives after the screen closed, a
 * missing package, and the background check's notification.
 */
package cn.ralrolix.ameqp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import cn.ralrolix.base.BaseString;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import school.AmeqpServer;

/** The update check and download, their fixed address pointed at the server stand-in by proxy. */
public class UpdateTest extends AppTest {

	static final Path DATA = Path.of("stubs/server/data");
	AmeqpServer server;

	/** The stand-in, serving the given update file (null: the one in stubs/) as the JVM's proxy. */
	void serve(String update) throws Exception {
		Path data = DATA;
		if (update != null) {
			// A custom entry is written into a fresh temporary folder between the [update]
			// markers, next to a copy of the package, so each test can serve its own entry.
			data = Files.createTempDirectory("update");
			Files.writeString(data.resolve("ameqp.txt"), "[update]\n" + update + "\n[/update]\n");
			Files.copy(DATA.resolve("ameqp.apk"), data.resolve("ameqp.apk"));
		}
		server = new AmeqpServer(0, data);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", server.url().substring(server.url().lastIndexOf(':') + 1));
		// Marks external storage as mounted, because the package is downloaded there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	static File downloaded() {
		// The path under external storage where the app saves the downloaded package.
		return new File(Environment.getExternalStorageDirectory(), "app/download/校园门户.apk");
	}

	static Act_Login checkForUpdate() {
		Act_Login login = start(Act_Login.class);
		// Menu id 0 starts the update check.
		login.onOptionsItemSelected(new RoboMenuItem(0));
		return login;
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		serve(null);
		Act_Login login = checkForUpdate();
		// The check runs in the background, so the looper is pumped until the update alert
		// appears.
		waitFor(() -> BaseString.Update_Message.equals(alertMessage()));
		RoboMenu menu = new RoboMenu();
		// Once an update is known, the first menu item carries the update title.
		login.onCreateOptionsMenu(menu);
		assertEquals("更新软件", menu.getItem(0).getTitle().toString());

		press(DialogInterface.BUTTON_POSITIVE);
		Thread.sleep(500); // the download reads on while the UI thread is still busy
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent install = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(downloaded()), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must equal the served package byte for byte.
		assertArrayEquals(Files.readAllBytes(DATA.resolve("ameqp.apk")), Files.readAllBytes(downloaded().toPath()));
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
				&& "下载提示".equals(String.valueOf(shadowOf(d).getTitle()))));
	}

	@Test
	public void sameVersionSaysSoAndDeletesADownloadedPackage() throws Exception {
		serve("1|0|1|http://203.0.113.10/AMEQP_Server/AMEQP.apk");
		// A file already at the download path lets the test see that this answer deletes it.
		downloaded().getParentFile().mkdirs();
		downloaded().createNewFile();
		checkForUpdate();
		waitFor(() -> "目前已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(downloaded().exists());
	}

	@Test
	public void unreachableUpdateServerSaysTheCheckFailed() throws Exception {
		serve(null);
		// Stopping the server after the proxy is set makes every update request fail to connect.
		server.stop();
		downloaded().getParentFile().mkdirs();
		downloaded().createNewFile();
		Act_Login login = checkForUpdate();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("检查更新失败!"));
		assertTrue(downloaded().exists());

		// The background check, failing in the same way, must also leave the file in place.
		login.initGlobal(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(downloaded().exists());
	}

	@Test
	public void checkAnsweredAfterTheScreenClosedOpensNoDialog() throws Exception {
		serve(null);
		Act_Aboutus about = start(Act_Aboutus.class);
		about.onOptionsItemSelected(new RoboMenuItem(0));
		// Back closes the screen before the check answers; the change in menu_1 shows the answer
		// arrived, and no alert may follow.
		about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> BaseString.menu_update.equals(BaseString.menu_1));
		assertNull(alertMessage());
	}

	@Test
	public void packageTheServerLacksShowsTheErrorAndTheAppGoesOn() throws Exception {
		serve("1|0|2|http://203.0.113.10/AMEQP_Server/missing.apk");
		Act_Login login = checkForUpdate();
		waitFor(() -> BaseString.Update_Message.equals(alertMessage()));
		press(DialogInterface.BUTTON_POSITIVE);
		// The missing package's exception text appears as an alert while the login screen stays
		// open.
		waitFor(() -> "java.lang.Exception: fail!".equals(alertMessage()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void backgroundCheckPostsTheUpdateNotification() throws Exception {
		serve(null);
		Act_Login login = start(Act_Login.class);
		login.initGlobal(1);
		waitFor(() -> BaseString.menu_update.equals(BaseString.menu_1));
		NotificationManager nm = (NotificationManager) login.getSystemService(Context.NOTIFICATION_SERVICE);
		// The background check posts notification id 1 and opens no dialog.
		assertEquals(1, shadowOf(nm).size());
		assertEquals("更新提示", shadowOf(nm).getNotification(1).tickerText.toString());
		assertTrue(alertMessage() == null);
	}
}
