/*
 * Shows the user's history in a UITableView, in the same way as history, but with its own layout
 * and no handler for menu items. fillTable fetches the entries with the stored credentials and
 * adds one row per title,count line. It keeps the sum in t, then saves the stored "total" minus
 * that sum as "remain". The options menu depends on t.
 */
package com.valvilio;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.util.concurrent.ExecutionException;

public class myhistory extends SherlockFragment {

	ViewSwitcher mViewSwitcher;
	UITableView tableView ;
	/**
	 * Holds the fetched sum and then the remaining amount, which the menu choice reads.
	 */
	int t = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view;

		// Returns no view when there is no container to attach to.
		if (container == null) {
			return null;
		}

		view = inflater.inflate(
				R.layout.myhistory, container, false);

		tableView = (UITableView) view.findViewById(R.id.tableView);

		fillTable(view);

		tableView.commit();
		
		this.setHasOptionsMenu(true);
		
		return view;
	}
	
	void fillTable(View view) {
		t=0;
			
			SharedPreferences myinfo=getActivity().getSharedPreferences("Myinfo", Context.MODE_PRIVATE);
			String txtResult = "";

			try {
				txtResult = new EasyHttpClient().execute((
						"http://app-server.example/history.php?usr="+ Uri.encode(myinfo.getString("username", null).toString()) 
								+ "&pass="+ Uri.encode(myinfo.getString("password", null).toString())
								+ "&sid="+ Uri.encode(myinfo.getString("id", null).toString()))).get();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (ExecutionException e1) {
				e1.printStackTrace();
			}

			// Each line of the reply is title,count. For example, "X,2\nY,4" adds two rows and
			// makes t equal to 6. An empty or failed reply adds nothing.
			if(!txtResult.equals("")){
				String[] separated = txtResult.split("\n");

			    for(int i = 0; i < separated.length; i++){
			    	String[] onesalah = separated[i].split(",");
			    	final String title= onesalah[0];
			    	final String total= onesalah[1];
			    	t+=Integer.parseInt(total);
			    	tableView.addItem(title, "", total);
			    }
			}

			
		    // For example, a stored "total" of "10" with t equal to 6 leaves t at 4, which is
		    // saved as "remain".
		    t = Integer.parseInt( myinfo.getString("total", null).toString()) - t;
		    
		    getActivity().getSharedPreferences("Myinfo", Context.MODE_PRIVATE).edit().putString("remain", String.valueOf(t)).commit();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(final Menu menu,
			final MenuInflater inflater) {
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setVisible(false);
		}
			// A positive remaining amount shows activity_main; zero or a negative value shows
			// default_menu.
			if(t > 0){
			inflater.inflate(R.menu.activity_main, menu);
		}else {
			inflater.inflate(R.menu.default_menu, menu);
		}
	}
}
