/*
 * Keeps one fragment per tab and shows it in the activity's content area. The first selection
 * creates the fragment from the given class and adds it under the tag. Later selections attach
 * that same instance, and unselecting detaches it, so the fragment's state lives on while its view
 * is torn down.
 */
package com.valvilio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/** Shows a tab's fragment in android.R.id.content while the tab is selected. */
public class CustomTabListener<T extends Fragment> implements ActionBar.TabListener {
	private final SherlockFragmentActivity mActivity;
	private final String mTag;
	private final Class<T> mClass;
	/**
	 * Null until the first selection; after that the same instance is reused for every later
	 * selection.
	 */
	private Fragment mFragment;

	public CustomTabListener(SherlockFragmentActivity activity, String tag, Class<T> clz) {
		mActivity = activity;
		mTag = tag;
		mClass = clz;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (mFragment == null) {
			mFragment = Fragment.instantiate(mActivity, mClass.getName());
			ft.add(android.R.id.content, mFragment, mTag);
		} else {
			ft.attach(mFragment);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (mFragment != null) {
			ft.detach(mFragment);
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
