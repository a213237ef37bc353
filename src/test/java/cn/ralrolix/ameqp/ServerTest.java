/*
 * Runs full login flows against a local AmeqpServer, started on a free port for each test and fed
 * from stubs/server/data, entering through the login screen. The helpers save the server address,
 * fill in and submit the form, then wait until the screen either starts another activity or shows
 * an alert. fetch reads a URL directly over HTTP, optionally with a cookie, to check what the
 * server itself serves. The tests cover remembered logins, refusals, no network, logout, new-tab
 * links, a lost session and the page's JavaScript bridge.
 */
package cn.ralrolix.ameqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import cn.ralrolix.base.BaseData;
import cn.ralrolix.http.AmeqpUrl;
import cn.ralrolix.util.ActUtil;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import school.AmeqpServer;

/** Login, main page and logout against the school server's stand-in, from Act_Login. */
public class ServerTest extends AppTest {

	AmeqpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server pick a free port, which is read back through url().
		server = new AmeqpServer(0, Path.of("stubs/server/data"));
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static String fetch(String url, String cookie) throws Exception {
		// toASCIIString percent-encodes non-ASCII characters, such as a Chinese school name in a
		// URL, before URL opens the address.
		HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
		if (cookie != null)
			conn.setRequestProperty("Cookie", cookie);
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The address that the settings screen saves and the login screen reads. */
	static void useServer(String url) {
		ActUtil.saveUserString(RuntimeEnvironment.getApplication(), "AMEQP_Server", url);
	}

	/** Logs in from the login screen; returns it once its request has been answered. */
	Act_Login login(String account, String password, int type, boolean rememberMe) throws Exception {
		Act_Login login = start(Act_Login.class);
		((Spinner) login.findViewById(R.id.sp_login_type)).setSelection(type);
		((EditText) login.findViewById(R.id.username_edit)).setText(account);
		((EditText) login.findViewById(R.id.password_edit)).setText(password);
		// Clicks only when the box's state differs, because each click also saves the remember-me
		// setting.
		if (((CheckBox) login.findViewById(R.id.ckb_rememberMe)).isChecked() != rememberMe)
			login.findViewById(R.id.ckb_rememberMe).performClick();
		login.findViewById(R.id.btnLogin).performClick();
		// The request runs on a worker thread, so the looper is pumped until the request ends in
		// either a next screen or an alert; peek leaves the intent in place for follow to take.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || alertMessage() != null);
		return login;
	}

	Act_Main loginToMain(String account, int type) throws Exception {
		useServer(server.url());
		return follow(login(account, "123456", type, false), Act_Main.class).get();
	}

	static String loaded(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	@Test
	public void loginOpensTheMainPageOfThatSession() throws Exception {
		useServer(server.url());
		Act_Login login = login("t001", "123456", 3, true);
		assertEquals("t001", login.getUserString("n"));
		assertEquals("123456", login.getUserString("pwd"));
		assertEquals("3", login.getUserString("login_type"));
		// Spinner position 3 is sent as type "tea", and the same value appears again in the main
		// page URL.
		assertEquals("tea", BaseData.login_type);

		Act_Main main = follow(login, Act_Main.class).get();
		DisplayMetrics screen = main.getResources().getDisplayMetrics();
		// The expected URL fills MobileMain's four slots with the session id, the type, and the
		// screen width and height in pixels.
		String url = server.url() + "/Webroot/AppMobile/MobileMain.aspx?SessionID="
				+ BaseData.user.Data.SessionID + "&type=tea&width=" + screen.widthPixels + "&height="
				+ screen.heightPixels;
		assertEquals(url, loaded(main.webView1));
		assertTrue(fetch(url, null).contains("王老师"));

		// Logging in again without remember-me erases the saved account, password and type.
		Act_Login again = login("t001", "123456", 3, false);
		assertEquals("", again.getUserString("n"));
		assertEquals("", again.getUserString("pwd"));
		assertEquals("", again.getUserString("login_type"));
		// After two logins the buffer holds a single SessionID pair, because a new Set-Cookie
		// replaces the old pair with the same name.
		assertEquals("SessionID=" + BaseData.user.Data.SessionID, BaseData.Cookies.toString());
	}

	@Test
	public void refusedOrFailedLoginShowsWhyAndStaysOnLogin() throws Exception {
		useServer(server.url());
		Act_Login login = login("t001", "wrong", 3, false);
		assertEquals("密码错误", alertMessage());
		assertNull(shadowOf(login).getNextStartedActivity());

		// The request is expected to fail, and the exception text that NewMainService stores as
		// the result is shown in the alert.
		useServer("http://127.0.0.1:1");
		login = login("t001", "123456", 3, false);
		assertTrue(alertMessage(), alertMessage().contains("Exception"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void noNetworkOffersSettingsInsteadOfSending() throws Exception {
		useServer(server.url());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app offers the network settings and sends nothing, so no
		// cookie or user is set.
		shadowOf(cm).setActiveNetworkInfo(null);
		login("t001", "123456", 3, false);
		assertEquals("是否对网络进行设置？", alertMessage());
		assertTrue(BaseData.Cookies.length() == 0 && BaseData.user == null);
	}

	@Test
	public void logoutEndsTheSessionAndClosesTheMainPage() throws Exception {
		Act_Main main = loginToMain("t001", 3);
		String page = loaded(main.webView1);
		// The cookie is copied first because the app sets BaseData.Cookies to null once the exit
		// page finishes.
		String cookie = BaseData.Cookies.toString();

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否退出登陆", alertMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		String exit = loaded(main.webView1);
		assertEquals(server.url() + AmeqpUrl.AMEQP_Server_Exit, exit);

		// The shadow WebView loads no content, so the exit page is fetched here with the session
		// cookie and onPageFinished is called by hand to run the app's post-logout step.
		fetch(exit, cookie);
		shadowOf(main.webView1).getWebViewClient().onPageFinished(main.webView1, exit);
		assertNull(BaseData.user);
		assertNull(BaseData.Cookies);
		assertTrue(main.isFinishing());
		// The old main page now points back to the login page, which shows that the server ended
		// that session.
		assertTrue(fetch(page, null).contains("AppLogin.aspx"));
	}

	@Test
	public void newtabLinkOpensShowPageWhichBackCloses() throws Exception {
		Act_Main main = loginToMain("s001", 1);
		String html = fetch(loaded(main.webView1), null);
		String link = html.substring(html.indexOf("newtab:"), html.indexOf('"', html.indexOf("newtab:")));

		// Returning true means the app handled the link itself, by starting Act_Show_Page with the
		// part after newtab:.
		assertTrue(shadowOf(main.webView1).getWebViewClient().shouldOverrideUrlLoading(main.webView1, link));
		Act_Show_Page show = follow(main, Act_Show_Page.class).get();
		String url = link.substring("newtab:".length());
		assertEquals(url, loaded((WebView) show.findViewById(R.id.webView1)));
		assertTrue(fetch(url, null).contains("第一中学"));

		show.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(show.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void lostSessionReloadsThreeTimesThenFallsBackToSchoolPage() throws Exception {
		Act_Main main = loginToMain("j001", 3);
		String page = loaded(main.webView1);
		Act_Main.JavaScriptInterface ncp = (Act_Main.JavaScriptInterface) shadowOf(main.webView1)
				.getJavascriptInterface("ncp");
		ncp.showSource("<html>欢迎</html>");
		assertEquals(page, loaded(main.webView1));

		String source = fetch(server.url() + "/Webroot/AppMobile/MobileMain.aspx?SessionID=gone", null);
		// A page fetched for an unknown session makes the app reload the session page; loading
		// blank first makes each reload visible as a change of the last URL.
		for (int i = 0; i < 3; i++) {
			main.webView1.loadUrl("about:blank");
			ncp.showSource(source);
			assertEquals(page, loaded(main.webView1));
		}
		// The fourth such page makes the app stop reloading and load the school page for the
		// user's type instead.
		ncp.showSource(source);
		String fallback = loaded(main.webView1);
		assertEquals(server.url() + "/Webroot/AppMobile/MobileWeb.html?schName=教育局&type=tea", fallback);
		assertTrue(fetch(fallback, null).contains("教育局"));
	}

	@Test
	public void pageErrorAndThePagesButtonsGoThroughTheApp() throws Exception {
		Act_Main main = loginToMain("p001", 2);
		// A load error replaces the page with the app's not-found content, which the test finds in
		// the last loaded URL.
		shadowOf(main.webView1).getWebViewClient().onReceivedError(main.webView1,
				WebViewClient.ERROR_HOST_LOOKUP, "lost",
				loaded(main.webView1));
		assertTrue(loaded(main.webView1).contains("Page NO FOUND！"));

		Act_Main.JavaScriptInterface ncp = (Act_Main.JavaScriptInterface) shadowOf(main.webView1)
				.getJavascriptInterface("ncp");
		assertEquals(1000, ncp.callOnJs());
		// a page reaches the bridge's own methods alone
		assertTrue(main.getApplicationInfo().minSdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& main.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1);
		for (Method m : Act_Main.JavaScriptInterface.class.getDeclaredMethods())
			assertNotNull(m.getName(), m.getAnnotation(JavascriptInterface.class));
		// callOnJs2 acts on its text: one value reloads the page, and another opens the same
		// logout confirmation as the back key.
		ncp.callOnJs2("刷新");
		assertEquals(1, shadowOf(main.webView1).getReloadInvocations());
		ncp.callOnJs2("退出");
		assertEquals("是否退出登陆", alertMessage());
	}
}
