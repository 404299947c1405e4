/*
 * Drives Login and Register through Robolectric against the server that ServerTestCase starts. The
 * tests fill fields, click the buttons, and read either the latest alert or the next started
 * activity. Accounts made with call or through an earlier screen last only within one test, since
 * each test gets a new server.
 */
package com.valvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends ServerTestCase {

	@Test
	public void aNewUserRegistersThenLogsInAgain() throws Exception {
		// Registers through the Register screen; a new Login with the same pair must then reach
		// the main screen, which shows the account reached the server.
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		fill(register, R.id.name, "Ali");
		fill(register, R.id.email, "ali@x");
		fill(register, R.id.pass, "secret");
		fill(register, R.id.repass, "secret");
		register.findViewById(R.id.button1).performClick();
		assertEquals(TabsFragmentActivity.class.getName(), nextStarted(register).getComponent().getClassName());
		// Register stored the email under "username", as Login does on success.
		assertEquals("ali@x", prefs().getString("username", null));

		Login login = Robolectric.buildActivity(Login.class).setup().get();
		fill(login, R.id.email, "ali@x");
		fill(login, R.id.pass, "secret");
		login.findViewById(R.id.button1).performClick();
		assertEquals(TabsFragmentActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		// Creates the account first, so the only reason for the last refusal is the wrong
		// password.
		call("register.php?usr=ali@x&pass=secret&name=Ali");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// Each click is checked against the message for the first thing missing, in Login's order:
		// email, then password, then the server's refusal.
		login.findViewById(R.id.button1).performClick();
		assertEquals("يجب كتابة البريد الإلكتروني", alert());
		fill(login, R.id.email, "ali@x");
		login.findViewById(R.id.button1).performClick();
		assertEquals("يجب كتابة كلمة السر", alert());
		fill(login, R.id.pass, "wrong");
		login.findViewById(R.id.button1).performClick();
		assertEquals("البريد الإلكتروني أو كلمة السر غير صحيحة", alert());
		// No refusal may start another activity.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerRefusesWhatTheServerOrItsChecksRefuse() throws Exception {
		call("register.php?usr=ali@x&pass=secret&name=Ali");
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		fill(register, R.id.email, "sara@x");
		fill(register, R.id.pass, "secret");
		// repass differs on purpose, so the name check and then the match check are each reached
		// one at a time.
		fill(register, R.id.repass, "other");
		register.findViewById(R.id.button1).performClick();
		assertEquals("يجب كتابة الاسم", alert());
		fill(register, R.id.name, "Ali");
		register.findViewById(R.id.button1).performClick();
		assertEquals("كلمتي السر غير متشابهتين", alert());
		fill(register, R.id.repass, "secret");
		register.findViewById(R.id.button1).performClick();
		// The server answers "-1" because "Ali" was registered above; after the name changes,
		// "ali@x" makes it answer "-2".
		assertEquals("الاسم موجود، يرجى كتابة اسم آخر", alert());
		fill(register, R.id.name, "Sara");
		fill(register, R.id.email, "ali@x");
		register.findViewById(R.id.button1).performClick();
		assertEquals("البريد الإلكتروني موجود، يرجى كتابة بريد آخر", alert());
		// Port 1 on the loopback proxy refuses the connection, so EasyHttpClient returns "" and
		// Register shows its general error; stopServer restores the property afterwards.
		System.setProperty("http.proxyPort", "1"); // the server can't be reached
		register.findViewById(R.id.button1).performClick();
		assertEquals("يوجد خطأ", alert());
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void loginAndRegisterOpenEachOther() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// button2 on each screen opens the other screen.
		login.findViewById(R.id.button2).performClick();
		assertEquals(Register.class.getName(), nextStarted(login).getComponent().getClassName());
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		register.findViewById(R.id.button2).performClick();
		assertEquals(Login.class.getName(), nextStarted(register).getComponent().getClassName());
	}

	/** Types into a field, which then has the focus. */
	private static void fill(Activity activity, int id, String text) {
		// Also makes the field the shadow's current focus, as typing into it would.
		EditText field = (EditText) activity.findViewById(id);
		field.setText(text);
		shadowOf(activity).setCurrentFocus(field);
	}

	/** The activity that this one started, Register's from its own thread. */
	private static Intent nextStarted(Activity activity) throws InterruptedException {
		// Polls every 50 ms, up to 100 times (about five seconds), before failing.
		for (int i = 0; i < 100; i++) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) return intent;
			Thread.sleep(50);
		}
		throw new AssertionError("no activity started");
	}
}
