/*
 * Sets up the main screen as an action bar with four tabs. Each tab is built with its own title,
 * icon, padded label and a CustomTabListener bound to one fragment class. The bar is then forced
 * into tab navigation mode. The progress runner and handler share the mProgress counter, but
 * nothing in this class posts the runner.
 */
package com.valvilio;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Window;

public class TabsFragmentActivity extends SherlockFragmentActivity { 
ActionMode mMode;
	private boolean useLogo = false;
private boolean showHomeUp = true;

	Handler mHandler = new Handler();
	/**
	 * Each run adds 2 to mProgress and passes mProgress × 100 to setSupportProgress. It posts
	 * itself again after 50 ms while mProgress is below 100. Starting from the initial 100, one
	 * run sets 102 and reports 10200, then stops without reposting.
	 */
	Runnable mProgressRunner = new Runnable() {
		@Override
		public void run() {
			mProgress += 2;

			int progress = mProgress * 100;
			setSupportProgress(progress);

			if (mProgress < 100) {
				mHandler.postDelayed(mProgressRunner, 50);
			}
		}
	};
	private int mProgress = 100;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The progress feature has to be requested before setContentView, because window features
		// cannot be added once content is set.
		requestWindowFeature(Window.FEATURE_PROGRESS);  
		setContentView(R.layout.main);
		final ActionBar ab = getSupportActionBar();
		
		ab.setDisplayHomeAsUpEnabled(showHomeUp);
		ab.setDisplayUseLogoEnabled(useLogo);
		
		ActionBar.Tab TabNew = ab.newTab();
		// Each tab gets a CustomTabListener holding the activity, a title and the fragment class.
		// The order of the addTab calls sets the order of the tabs on screen.
		TabNew.setTabListener(new CustomTabListener<tab1>(this, "ما الجديد؟", tab1.class));
		TabNew.setIcon(R.drawable.icon_star);
		TabNew.setText("  ما الجديد؟  ");
		ab.addTab(TabNew); 

		TabNew = ab.newTab();
		TabNew.setTabListener(new CustomTabListener<tab2>(this, "الصلواتيون", tab2.class));
		TabNew.setIcon(R.drawable.icon_users);
		TabNew.setText("  الصلواتيون  ");
		ab.addTab(TabNew);

		TabNew = ab.newTab();
		TabNew.setTabListener(new CustomTabListener<tab3>(this, "صلواتي", tab3.class));
		TabNew.setIcon(R.drawable.icon_user);
		TabNew.setText("  صلواتي  ");
		ab.addTab(TabNew);

		TabNew = ab.newTab();
		TabNew.setTabListener(new CustomTabListener<tab4>(this, "الإحصائيات", tab4.class));
		TabNew.setIcon(R.drawable.icon_graph_bars_down);
		TabNew.setText("  الإحصائيات  ");
		ab.addTab(TabNew);
		
		// A list-navigation adapter and listener are registered here, but showTabsNav switches the
		// bar to tab mode right afterwards, so the tabs are what the user sees. The listener
		// returns false, which marks a selection as not handled.
		ab.setListNavigationCallbacks(ArrayAdapter.createFromResource(ab.getThemedContext(), R.array.sections, R.layout.sherlock_spinner_dropdown_item), new ActionBar.OnNavigationListener() {
			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) {
					return false;
			}
		});
		showTabsNav();



	}

	
	private void showTabsNav() {
		final ActionBar ab = getSupportActionBar();
		// Switches the mode and shows the title only when the bar is not already in tab mode.
		if(ab.getNavigationMode() != ActionBar.NAVIGATION_MODE_TABS) {
			ab.setDisplayShowTitleEnabled(true);
			ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		}
	}
}
