/*
 * addItem collects rows in mItems, and their views are built only when commit is called. Each row
 * shows an optional icon, the title over the subtitle, and the total. A tap reports the row's
 * index to the listener, and the getters use that index to read the row's id, title, total or
 * icon-derived status. The rows sit in one vertical LinearLayout, the ScrollView's only child.
 */
package com.valvilio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A scrolling list of rows (icon, title, subtitle, total) that tells which row is tapped. */
public class UITableView extends ScrollView {

	public interface ClickListener {
		void onClick(int index);
	}

	/**
	 * Plain holder; an icon of 0 means no icon, and id may be null.
	 */
	private static class Item {
		int icon;
		String title, subtitle, total, id;
	}

	/**
	 * Positions in this list are the indexes passed to the click listener and the getters; items
	 * are never removed.
	 */
	private final List<Item> mItems = new ArrayList<Item>();
	private final LinearLayout mRows;
	private ClickListener mClickListener;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRows = new LinearLayout(context);
		mRows.setOrientation(LinearLayout.VERTICAL);
		addView(mRows);
	}

	/**
	 * Both short forms give no icon and a null id; this one also gives an empty total.
	 */
	public void addItem(String title, String subtitle) {
		addItem(0, title, subtitle, "", null);
	}

	public void addItem(String title, String subtitle, String total) {
		addItem(0, title, subtitle, total, null);
	}

	public void addItem(int icon, String title, String subtitle, String total, String id) {
		Item item = new Item();
		item.icon = icon;
		item.title = title;
		item.subtitle = subtitle;
		item.total = total;
		item.id = id;
		mItems.add(item);
	}

	public void setClickListener(ClickListener listener) {
		mClickListener = listener;
	}

	public String getId(int index) {
		return mItems.get(index).id;
	}

	public String getTitle(int index) {
		return mItems.get(index).title;
	}

	public String getTotal(int index) {
		return mItems.get(index).total;
	}

	/** The salat's status, known from its icon: 1 complete, 2 locked, else 0. */
	public int getStatus(int index) {
		int icon = mItems.get(index).icon;
		// Compares the icon with the two drawable ids: an item added with R.drawable.lock gives 2,
		// and any other icon, or none, gives 0.
		return icon == R.drawable.complete ? 1 : icon == R.drawable.lock ? 2 : 0;
	}

	/** Builds one row for each item added. */
	public void commit() {
		// Clearing first keeps a second commit from doubling the rows. Since mItems is kept, a
		// second commit shows every item added so far.
		mRows.removeAllViews();
		for (int i = 0; i < mItems.size(); i++) {
			mRows.addView(row(i));
		}
	}

	private View row(final int index) {
		Item item = mItems.get(index);
		Context context = getContext();
		// Converts 12 dp to pixels, e.g. 24 px at density 2.0; the cast truncates any fraction.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);

		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		// No ImageView is added for icon 0, so the text block starts at the row's padding.
		if (item.icon != 0) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(item.icon);
			row.addView(icon);
		}
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(pad, 0, pad, 0);
		TextView title = new TextView(context);
		title.setText(item.title);
		title.setTextSize(18);
		texts.addView(title);
		TextView subtitle = new TextView(context);
		subtitle.setText(item.subtitle);
		texts.addView(subtitle);
		// Width 0 with weight 1 gives the text block all the width left after the icon and total,
		// which pushes the total to the far end.
		row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		TextView total = new TextView(context);
		total.setText(item.total);
		total.setTextSize(18);
		row.addView(total);

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so it may be set before or after commit; with
				// none set, a tap does nothing.
				if (mClickListener != null) {
					mClickListener.onClick(index);
				}
			}
		});
		return row;
	}
}
