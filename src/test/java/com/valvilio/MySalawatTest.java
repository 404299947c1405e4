/*
 * Covers the "my salawat" tab, whose list holds only the user's own salawat; a tapped row opens
 * that salat's history. The form for a new salat checks its fields, stays open when saving fails,
 * and returns to the list after saving. A salat with a password then asks for it before reciting.
 */
package com.valvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class MySalawatTest extends ServerTestCase {

	@Test
	public void mySalawatListsOnlyMineAndOpensTheirHistory() throws Exception {
		signIn("sara@x", "Sara");
		call("save.php?usr=sara@x&pass=pw&salatname=hers&salattotal=9");
		signIn("ali+1@x", "Ali");
		// The two central salawat take ids 1 and 2, so Sara's is 3 and this one is 4, and sid=4
		// records a recitation of Ali's own salat.
		call("save.php?usr=ali%2B1@x&pass=pw&salatname=mine&salattotal=4");
		call("addhistory.php?usr=ali%2B1@x&pass=pw&sid=4&total=1");
		TabsFragmentActivity activity = mainScreen();
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(2));
		idle();
		assertEquals("mine\nAli\n4\n", texts(activity.findViewById(R.id.tableView)));
		tap(activity.findViewById(R.id.tableView), "mine");
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("frags") instanceof myhistory);
		// A history row shows the reciter's name, an empty subtitle and the count.
		assertEquals("Ali\n\n1\n", texts(activity.findViewById(R.id.tableView)));
	}

	@Test
	public void newSalatChecksItsFieldsAndAPrivateOneAsksItsPasswordLater() throws Exception {
		signIn("ali+1@x", "Ali");
		TabsFragmentActivity activity = mainScreen();
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(2));
		idle();
		tap(activity.getWindow().getDecorView(), "إضافة");
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("frag") instanceof newsalat);
		View pass = activity.findViewById(R.id.pass);
		// The password field stays hidden until the private option is chosen.
		assertEquals(View.INVISIBLE, pass.getVisibility());
		// Gives the form a current focus, as typing into the title would.
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.title));
		tap(activity.getWindow().getDecorView(), "حفظ");
		// The fields are checked in order: title, total, then the password once it is shown.
		assertEquals("يجب كتابة عنوان الصلاة", alert());
		((EditText) activity.findViewById(R.id.title)).setText("new");
		tap(activity.getWindow().getDecorView(), "حفظ");
		assertEquals("يجب كتابة عدد الصلوات", alert());
		((EditText) activity.findViewById(R.id.total)).setText("7");
		tap(activity.getWindow().getDecorView(), "خاصة");
		assertEquals(View.VISIBLE, pass.getVisibility());
		tap(activity.getWindow().getDecorView(), "حفظ");
		assertEquals("يجب كتابة كلمة السر", alert());
		((EditText) pass).setText("k");
		// The old port is kept so that the next save in this same test reaches the server again.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // the server can't be reached: the screen stays
		tap(activity.getWindow().getDecorView(), "حفظ");
		assertEquals("يوجد خطأ", alert());
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("frag") instanceof newsalat);
		System.setProperty("http.proxyPort", port);
		tap(activity.getWindow().getDecorView(), "حفظ");
		// A successful save leaves the form and shows the list with the new salat and its total of
		// 7.
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("frag") instanceof tab3);
		assertEquals("new\nAli\n7\n", texts(activity.findViewById(R.id.tableView)));

		activity = mainScreen();
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
		idle();
		// In the all-salawat tab the new salat has a password and nothing recited, so starting it
		// asks for the password.
		tap(activity.findViewById(R.id.tableView), "new");
		tap(activity.getWindow().getDecorView(), "ابدأ");
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("frag") instanceof password);
	}}
