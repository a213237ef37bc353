/*
 * Tests the settings screen reached from the login button. A typed server address is saved by the
 * back button into both AmeqpUrl and preferences, and the next login screen reads it again. A QR
 * code scanned through the app's capture activity fills the address field. Scanning works by
 * writing the picture to the file that the capture activity reads as its camera frame, then
 * passing the scanner's result back.
 */
package cn.ralrolix.ameqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;

import cn.ralrolix.http.AmeqpUrl;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SettingTest extends AppTest {

	Act_Setting openSettings() {
		Act_Login login = start(Act_Login.class);
		login.findViewById(R.id.btnSetting).performClick();
		return follow(login, Act_Setting.class).get();
	}

	@Test
	public void typedAddressIsSavedByTheBackButtonAndReadOnNextStart() {
		Act_Setting setting = openSettings();
		((EditText) setting.findViewById(R.id.server_edit)).setText("http://127.0.0.1:8080");
		setting.findViewById(R.id.but_revert).performClick();
		assertTrue(setting.isFinishing());
		assertEquals("http://127.0.0.1:8080", AmeqpUrl.AMEQP_Server);
		assertEquals("http://127.0.0.1:8080", setting.getUserString("AMEQP_Server"));

		// Clearing the static first shows that the next start reloads the address from
		// preferences.
		AmeqpUrl.AMEQP_Server = "";
		start(Act_Login.class);
		assertEquals("http://127.0.0.1:8080", AmeqpUrl.AMEQP_Server);
	}

	/** Puts the picture in front of the scanner's camera, scans, and hands its answer back. */
	static void scan(Act_Setting setting, Bitmap picture) throws Exception {
		File frame = new File(Environment.getExternalStorageDirectory(), CaptureActivity.FRAME);
		// Creates the frame file's folders, which a fresh test's external storage may lack.
		frame.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(frame)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		setting.findViewById(R.id.but_feedback).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), asked.intent.getComponent().getClassName());
		// The scanner finishes during setup, after decoding the frame or failing to, so its result
		// code and intent can be read at once.
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, asked.intent).setup().get();
		assertTrue(scanner.isFinishing());
		// Delivers the result as the system would, through the settings screen's activity result
		// callback.
		shadowOf(setting).receiveResult(asked.intent, shadowOf(scanner).getResultCode(),
				shadowOf(scanner).getResultIntent());
	}

	@Test
	public void scannedCodeFillsTheServerFieldAndAPictureWithoutOneChangesNothing() throws Exception {
		Act_Setting setting = openSettings();
		EditText server = (EditText) setting.findViewById(R.id.server_edit);

		BitMatrix code = new QRCodeWriter().encode("http://127.0.0.1:8081", BarcodeFormat.QR_CODE, 200, 200);
		Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// Copies the bit matrix into the bitmap pixel by pixel, black for set bits and white
		// otherwise.
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				qr.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
		scan(setting, qr);
		assertEquals("http://127.0.0.1:8081", server.getText().toString());

		// An all-white picture holds no code, so the field must keep the text from the previous
		// scan.
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		scan(setting, blank);
		assertEquals("http://127.0.0.1:8081", server.getText().toString());
	}
}
