/*
 * Base class of the Robolectric tests. Before each test it starts a SalawatServer on a free
 * loopback port and routes HTTP through it as a proxy; after each test it stops the server and
 * puts the proxy properties back. Its static helpers let tests call the server directly, sign in,
 * read the app's preferences and latest alert, build the main screen, and read or tap views by
 * their text.
 */
package com.valvilio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.SalawatServer;

/** Starts the server's stand-in from stubs/ for each test and points the app's URLs at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	private SalawatServer server;
	private String proxyHost, proxyPort;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back by server.port().
		server = new SalawatServer(0);
		server.start();
		proxyHost = System.getProperty("http.proxyHost");
		proxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
		restore("http.proxyHost", proxyHost);
		restore("http.proxyPort", proxyPort);
	}

	private static void restore(String key, String value) {
		// A property that was unset before is cleared, because setProperty rejects a null value.
		if (value == null) System.clearProperty(key); else System.setProperty(key, value);
	}

	/** Calls the server as the app does, for what another user or an earlier visit did. */
	static String call(String query) throws Exception {
		// Blocks on get() for the answer; an unreachable server gives "".
		return new EasyHttpClient().execute("http://app-server.example/" + query).get();
	}

	/** Registers an account (password "pw") and keeps it as the app's user, as Login does; a "+" in the email reaches the server only when the app encodes it. */
	static void signIn(String email, String name) throws Exception {
		call("register.php?usr=" + Uri.encode(email) + "&pass=pw&name=" + name);
		prefs().edit().putString("username", email).putString("password", "pw").commit();
	}

	static SharedPreferences prefs() {
		// This is the same private "Myinfo" file that Login writes.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Myinfo", Context.MODE_PRIVATE);
	}

	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static TabsFragmentActivity mainScreen() {
		// setup() takes the activity through create, start and resume; idle then runs what it
		// posted.
		TabsFragmentActivity activity = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		// Runs every task queued on Robolectric's main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts (or hints of empty fields) that a view and all it holds show, one a line. */
	static String texts(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Any TextView, including a Button or an EditText, ends the descent, whatever its own
			// visibility.
			return (text.length() == 0 && text.getHint() != null ? text.getHint() : text.getText()) + "\n";
		}
		StringBuilder out = new StringBuilder();
		// Groups that are not VISIBLE are skipped along with everything inside them.
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	/** Taps the TextView (a button, a menu item, a list row's title) showing exactly this text. */
	static void tap(View view, String text) {
		View found = find(view, text);
		// The failure message lists the texts that were on screen, to show what could have been
		// tapped.
		if (found == null) throw new AssertionError("no view shows " + text + " in\n" + texts(view));
		found.performClick();
		idle();
	}

	private static View find(View view, String text) {
		// Only a view actually shown can match. The click goes to the nearest clickable ancestor:
		// a UITableView title reaches its row, which holds the listener.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.hasOnClickListeners() || v.isClickable()) return v;
			}
		}
		// Searches depth-first in child order, and the first match wins.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
