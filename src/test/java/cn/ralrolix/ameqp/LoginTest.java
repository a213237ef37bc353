/*
 * Drives the login screen without a server. The tests check that starting restores saved settings
 * and clears a recorded crash, and that the login button validates type, account and password in
 * that order before sending the user to settings. They also check reset and remember-me, and that
 * both exit and an uncaught exception close every screen. Settings are written and read through
 * the same preferences store that the screen uses.
 */
package cn.ralrolix.ameqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import cn.ralrolix.base.BaseData;
import cn.ralrolix.http.AmeqpUrl;
import cn.ralrolix.util.ActUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class LoginTest extends AppTest {

	@Test
	public void startRestoresSavedStateAndClearsRecordedCrash() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// These are saved before start, so onCreate finds a full remembered login and a crash
		// record; login_type "3" becomes spinner position 3.
		ActUtil.saveUserString(app, "AMEQP_Server", "http://127.0.0.1:9");
		ActUtil.saveUserString(app, "n", "t001");
		ActUtil.saveUserString(app, "pwd", "secret");
		ActUtil.saveUserString(app, "login_type", "3");
		ActUtil.saveUserString(app, "rememberMe", "true");
		ActUtil.saveUserString(app, "IsError", "1");
		ActUtil.saveUserString(app, "ErrorMessage", "java.lang.RuntimeException: boom");

		Act_Login login = start(Act_Login.class);

		assertEquals("http://127.0.0.1:9", AmeqpUrl.AMEQP_Server);
		assertEquals("t001", ((EditText) login.findViewById(R.id.username_edit)).getText().toString());
		assertEquals("secret", ((EditText) login.findViewById(R.id.password_edit)).getText().toString());
		assertEquals(3, ((Spinner) login.findViewById(R.id.sp_login_type)).getSelectedItemPosition());
		assertTrue(((CheckBox) login.findViewById(R.id.ckb_rememberMe)).isChecked());
		// The crash record is cleared when the screen opens, leaving IsError "0" and an empty
		// message.
		assertEquals("0", ActUtil.getUserString(app, "IsError"));
		assertEquals("", ActUtil.getUserString(app, "ErrorMessage"));
	}

	@Test
	public void loginChecksEachFieldThenAsksForServerAddress() {
		Act_Login login = start(Act_Login.class);
		// With nothing filled in, the type check fails first; each later step fills one more field
		// to reach the next check.
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("请选择登陆类型!", alertMessage());

		((Spinner) login.findViewById(R.id.sp_login_type)).setSelection(1);
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("请输入帐号!", alertMessage());

		((EditText) login.findViewById(R.id.username_edit)).setText("s001");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("请输入密码!", alertMessage());

		((EditText) login.findViewById(R.id.password_edit)).setText("pw");
		// No server address is saved, so a complete form opens the settings screen instead of
		// sending a request.
		login.findViewById(R.id.btnLogin).performClick();
		follow(login, Act_Setting.class);
	}

	@Test
	public void resetClearsFieldsAndRememberMeIsSavedAtOnce() {
		Act_Login login = start(Act_Login.class);
		((Spinner) login.findViewById(R.id.sp_login_type)).setSelection(2);
		((EditText) login.findViewById(R.id.username_edit)).setText("p001");
		((EditText) login.findViewById(R.id.password_edit)).setText("pw");
		// Reset empties both text fields and returns the spinner to position 0, the choice that
		// the type check rejects.
		login.findViewById(R.id.btnReset).performClick();
		assertEquals("", ((EditText) login.findViewById(R.id.username_edit)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.password_edit)).getText().toString());
		assertEquals(0, ((Spinner) login.findViewById(R.id.sp_login_type)).getSelectedItemPosition());

		// Each click saves the box's new state at once, as the string "true" or "false".
		login.findViewById(R.id.ckb_rememberMe).performClick();
		assertEquals("true", login.getUserString("rememberMe"));
		login.findViewById(R.id.ckb_rememberMe).performClick();
		assertEquals("false", login.getUserString("rememberMe"));
	}

	@Test
	public void exitConfirmClosesEveryScreenAndClearsCrashFlags() {
		Act_Login login = start(Act_Login.class);
		Act_Aboutus about = start(Act_Aboutus.class);
		login.saveUserString("IsError", "1");

		login.findViewById(R.id.btnExit).performClick();
		// The negative button keeps the screen open; the back key then opens the same confirmation
		// again.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(login.isFinishing());

		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(login.isFinishing());
		// The about screen was never touched, so its finishing shows that the confirmation closed
		// every tracked activity.
		assertTrue(about.isFinishing());
		assertTrue(BaseData.allActivity.isEmpty());
		assertEquals("0", login.getUserString("IsError"));
		assertEquals("", login.getUserString("ErrorMessage"));
	}

	@Test
	public void uncaughtExceptionIsRecordedAndClosesTheApp() {
		Act_Login login = start(Act_Login.class);
		// Calls the installed handler directly on the test thread; the handler stores the
		// exception's toString, finishes the screens and kills the process, which Robolectric only
		// records.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom"));
		assertEquals("1", login.getUserString("IsError"));
		assertEquals("java.lang.IllegalStateException: boom", login.getUserString("ErrorMessage"));
		assertTrue(login.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
