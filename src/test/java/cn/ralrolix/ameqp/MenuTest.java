/*
 * Exercises the options menu shared by the screens, selected by item id: id 1 opens the about
 * screen, and id 2 closes every screen except the main page. It also checks that the list adapter
 * helper builds one row per text.
 */
package cn.ralrolix.ameqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class MenuTest extends AppTest {

	@Test
	public void aboutShowsTheManifestsVersionName() {
		Act_Login login = start(Act_Login.class);
		// The item carries only an id, which is all that onOptionsItemSelected needs to choose the
		// about screen.
		login.onOptionsItemSelected(new RoboMenuItem(1));
		Act_Aboutus about = follow(login, Act_Aboutus.class).get();
		assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
		assertEquals("关于与帮助", ((TextView) about.findViewById(R.id.txt_title)).getText().toString());

		about.findViewById(R.id.but_revert).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void mainMenuClosesEveryScreenButTheMainPage() {
		Act_Login login = start(Act_Login.class);
		Act_Aboutus about = start(Act_Aboutus.class);
		about.onOptionsItemSelected(new RoboMenuItem(2));
		// Neither screen is the main page, so both are closed.
		assertTrue(login.isFinishing());
		assertTrue(about.isFinishing());
	}

	@Test
	public void listAdaptersShowARowForEachText() {
		Act_Login login = start(Act_Login.class);
		SimpleAdapter adapter = login.getSimpleAdapter(new String[] { "通知", "作业" });
		assertEquals(2, adapter.getCount());
		// Row 1 holds the second text; a null convertView makes the adapter inflate a fresh row.
		TextView row = (TextView) adapter.getView(1, null, new ListView(login));
		assertEquals("作业", row.getText().toString());
	}
}
