/*
 * Checks the four-tab main screen. Selecting a tab must show exactly its own fragment, and the
 * lists and statistics must show what the server holds for the signed-in user.
 */
package com.valvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;

public class MainScreenTest extends ServerTestCase {

	@Test
	public void eachTabShowsItsOwnScreen() throws Exception {
		signIn("ali+1@x", "Ali");
		TabsFragmentActivity activity = mainScreen();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(4, bar.getTabCount());
		String[] tags = {"ما الجديد؟", "الصلواتيون", "صلواتي", "الإحصائيات"};
		Class<?>[] screens = {tab1.class, tab2.class, tab3.class, tab4.class};
		for (int i = 0; i < 4; i++) {
			bar.selectTab(bar.getTabAt(i));
			idle();
			for (int j = 0; j < 4; j++) {
				Fragment screen = activity.getSupportFragmentManager().findFragmentByTag(tags[j]);
				// A tab never selected has no fragment yet, and a tab left behind is detached, so
				// both count as not visible.
				assertEquals(i == j, screen != null && screen.isVisible());
			}
			assertEquals(screens[i], activity.getSupportFragmentManager().findFragmentByTag(tags[i]).getClass());
		}
		// The salat is added after the screen was built. Leaving the third tab and selecting it
		// again must show it, so that tab's list is read again when it is re-attached.
		call("save.php?usr=ali%2B1@x&pass=pw&salatname=mine&salattotal=9");
		bar.selectTab(bar.getTabAt(1));
		bar.selectTab(bar.getTabAt(2)); // shown again, with what came since
		idle();
		assertTrue(texts(activity.getWindow().getDecorView()).contains("mine"));
	}

	@Test
	public void whatsNewShowsTheThreeNewestSalawat() throws Exception {
		signIn("sara@x", "Sara");
		call("save.php?usr=sara@x&pass=pw&salatname=first&salattotal=9");
		call("save.php?usr=sara@x&pass=pw&salatname=second&salattotal=9");
		// With only two user salawat, new.php answers "", so the list stays empty.
		assertEquals("", texts(mainScreen().findViewById(R.id.tableView)));
		signIn("ali+1@x", "Ali");
		call("save.php?usr=ali%2B1@x&pass=pw&salatname=third&salattotal=9");
		call("save.php?usr=ali%2B1@x&pass=pw&salatname=fourth&salattotal=9");
		// Shows only the three newest, newest first, each as title, creator's name and an empty
		// total; "first" drops out.
		assertEquals("fourth\nAli\n\nthird\nAli\n\nsecond\nSara\n\n", texts(mainScreen().findViewById(R.id.tableView)));
	}

	@Test
	public void statisticsShowMySumsThenEveryones() throws Exception {
		signIn("sara@x", "Sara");
		call("addhistory.php?usr=sara@x&pass=pw&sid=1&total=4");
		signIn("ali+1@x", "Ali");
		call("addhistory.php?usr=ali%2B1@x&pass=pw&sid=2&total=3");
		TabsFragmentActivity activity = mainScreen();
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(3));
		idle();
		// Ali's own sums are 3 in every period, since his recitation was made today; everyone's
		// sums add Sara's 4, giving 7.
		assertEquals("اليوم: 3\nالشهر: 3\nالسنة: 3\nجميع الصلوات: 3",
				((TextView) activity.findViewById(R.id.ran2)).getText().toString());
		assertEquals("اليوم: 7\nالشهر: 7\nالسنة: 7\nجميع الصلوات: 7",
				((TextView) activity.findViewById(R.id.ran4)).getText().toString());
	}
}
