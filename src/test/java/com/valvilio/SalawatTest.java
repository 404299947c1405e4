/*
 * Checks the shared salawat tab and what follows a tap on a row: the stored selection, the
 * history, the start button, the password check and the recitation counter. All of it runs against
 * fixed data set up before each test.
 */
package com.valvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SalawatTest extends ServerTestCase {

	@Before
	public void someSalawat() throws Exception {
		signIn("sara@x", "Sara");
		// Ids start at 3 because the two central salawat, listed first in the tab, take 1 and 2.
		call("save.php?usr=sara@x&pass=pw&salatname=open&salattotal=5");           // id 3
		call("save.php?usr=sara@x&pass=pw&salatname=locked&salattotal=5&password=k"); // id 4
		call("save.php?usr=sara@x&pass=pw&salatname=done&salattotal=2");           // id 5
		// Recited so far: open 2 of 5 (3 once Ali's below is added), locked none, done 2 of 2.
		call("addhistory.php?usr=sara@x&pass=pw&sid=3&total=2");
		call("addhistory.php?usr=sara@x&pass=pw&sid=5&total=2");
		signIn("ali+1@x", "Ali");
		call("addhistory.php?usr=ali%2B1@x&pass=pw&sid=3&total=1");
	}

	@Test
	public void allSalawatListsCentralAndUsersOnesAndTapOpensHistory() throws Exception {
		TabsFragmentActivity activity = mainScreen();
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
		idle();
		// Central salawat come first, then users' ones in id order, each as title, creator name or
		// the central label, and total.
		assertEquals("صلاة الجمعة\nصلاة مركزية\n1000\nصلاة الشفاء\nصلاة مركزية\n500\n"
				+ "open\nSara\n5\nlocked\nSara\n5\ndone\nSara\n2\n", texts(activity.findViewById(R.id.tableView)));
		// Each row is id, title, total, status: open 0 (3 of 5 recited, no password), locked 2
		// (has a password), done 1 (2 of 2 reached).
		String[][] rows = {{"3", "open", "5", "0"}, {"4", "locked", "5", "2"}, {"5", "done", "2", "1"}};
		for (String[] row : rows) {
			tap(activity.findViewById(R.id.tableView), row[1]);
			SharedPreferences info = prefs();
			// A tap must have stored the row's id, title, total and status in the "Myinfo"
			// preferences.
			assertEquals(String.join(",", row), info.getString("id", null) + "," + info.getString("title", null) + ","
					+ info.getString("total", null) + "," + info.getString("status", null));
			assertTrue(activity.getSupportFragmentManager().findFragmentByTag("frag") instanceof history);
			// Back returns to the list before the next row is tapped.
			activity.onBackPressed();
			idle();
		}
	}

	@Test
	public void historyListsRecitationsAndStartsOnlyWhileSomeRemain() throws Exception {
		TabsFragmentActivity activity = openFromAllSalawat("done");
		assertEquals("Sara\n\n2\n", texts(activity.findViewById(R.id.tableView)));
		// done is complete, so its history offers no start button.
		assertFalse(texts(activity.getWindow().getDecorView()).contains("ابدأ"));

		activity = openFromAllSalawat("open");
		assertEquals("Sara\n\n2\nAli\n\n1\n", texts(activity.findViewById(R.id.tableView)));
		// remain is the total minus everything recited: 5 − (2 + 1) = 2.
		assertEquals("2", prefs().getString("remain", null));
		tap(activity.getWindow().getDecorView(), "ابدأ");
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("frag") instanceof salat);
	}

	@Test
	public void aLockedSalatOpensOnlyWithItsPassword() throws Exception {
		TabsFragmentActivity activity = openFromAllSalawat("locked");
		tap(activity.getWindow().getDecorView(), "ابدأ");
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("frag") instanceof password);
		EditText field = (EditText) activity.findViewById(R.id.password);
		shadowOf(activity).setCurrentFocus(field);
		field.setText("x");
		// A wrong password shows an alert and keeps the password screen; "k", given when locked
		// was saved, opens the recitation screen.
		activity.findViewById(R.id.button1).performClick();
		assertEquals("كلمة السر غير صحيحة", alert());
		field.setText("k");
		activity.findViewById(R.id.button1).performClick();
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("frag") instanceof salat);
	}

	@Test
	public void reciteCountsTapsUpToWhatRemainsAndSavesThem() throws Exception {
		TabsFragmentActivity activity = openFromAllSalawat("open");
		tap(activity.getWindow().getDecorView(), "ابدأ");
		assertEquals("open\nالمجموع الكلي: 5\nالمتبقي: 2\n0\nحفظ\n",
				texts((View) activity.findViewById(R.id.remain).getParent()));
		View counter = activity.findViewById(R.id.text1);
		// There are three taps, but only 2 remain, so the counter stops at 2 and remain reaches 0.
		for (int i = 0; i < 3; i++) counter.performClick();
		assertEquals("2", ((TextView) counter).getText().toString());
		assertEquals("المتبقي: 0", ((TextView) activity.findViewById(R.id.remain)).getText().toString());
		String port = System.getProperty("http.proxyPort");
		// The failed save keeps the count. After the port is restored, the same count is saved and
		// the counter resets to 0.
		System.setProperty("http.proxyPort", "1"); // the server can't be reached: the count stays
		activity.findViewById(R.id.button2).performClick();
		assertEquals("يوجد خطأ", ShadowToast.getTextOfLatestToast());
		assertEquals("2", ((TextView) counter).getText().toString());
		System.setProperty("http.proxyPort", port);
		activity.findViewById(R.id.button2).performClick();
		assertEquals("تم الحفظ بنجاح", ShadowToast.getTextOfLatestToast());
		assertEquals("0", ((TextView) counter).getText().toString());
		// The new recitation of 2 is recorded for Ali after his earlier 1.
		assertEquals("Sara,2\nAli,1\nAli,2", call("history.php?usr=ali%2B1@x&pass=pw&sid=3"));
	}

	/**
	 * Selects the second tab (index 1) of a new main screen and taps the row showing that title.
	 */
	private static TabsFragmentActivity openFromAllSalawat(String title) {
		TabsFragmentActivity activity = mainScreen();
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
		idle();
		tap(activity.findViewById(R.id.tableView), title);
		return activity;
	}}
