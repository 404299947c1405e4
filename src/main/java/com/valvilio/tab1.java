/*
 * Fills a table with three rows built from one blocking request that sends the stored username and
 * password. The reply is read as newline-separated lines with two tab-separated fields each. The
 * second field goes to addItem first and the first field second. fillTable adds the rows before
 * onCreateView calls commit() on the table. Row clicks do nothing.
 */
package com.valvilio;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.util.concurrent.ExecutionException;

public class tab1 extends SherlockFragment {
	/**
	 * Assigned in onCreateView before fillTable runs, and fillTable uses it to add rows.
	 */
	UITableView tableView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setHasOptionsMenu(true);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    // Hides items contributed by others before inflating this fragment's own menu.
	    for(int i = 0; i < menu.size(); i++)
	        menu.getItem(i).setVisible(false);
	        inflater.inflate(R.menu.default_menu, menu);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
            return null;
        }
        FrameLayout fl = (FrameLayout)inflater.inflate(
                R.layout.tab1, container, false);
        tableView = (UITableView)fl.findViewById(R.id.tableView);
        fillTable(fl);
        // Called only after fillTable has added every row.
        tableView.commit();
        return fl;
	}
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
	 void fillTable(View view) {
         CustomClickListener listener = new CustomClickListener();
         tableView.setClickListener(listener);
         SharedPreferences Mysalat = getActivity().getSharedPreferences("Myinfo", Context.MODE_PRIVATE);
         String txtResult = "";
         try {
       	  // get() blocks until the reply arrives; on failure txtResult stays "".
       	  txtResult = new EasyHttpClient().execute("http://app-server.example/new.php?usr="+Uri.encode(Mysalat.getString("username", null).toString())+"&pass="+Uri.encode(Mysalat.getString("password", null).toString())).get();
         } catch (InterruptedException e) {
        	 e.printStackTrace();
        	} catch (ExecutionException e) {
        	 e.printStackTrace();
        	}
         // An empty reply, including a failed request, leaves the table with no rows before
         // commit.
         if ( !txtResult.equals("") ){
        	 // Lines after the third are ignored. Each of the first three lines must exist and
        	 // contain a tab, or the array indexing throws.
        	 String[] separated = txtResult.split("\n");
        	 String[] part0 = separated[0].split("\t");
        	 tableView.addItem( part0[1], part0[0]);
        	 String[] part1 = separated[1].split("\t");
        	 tableView.addItem( part1[1], part1[0]);
        	 String[] part2 = separated[2].split("\t");
        	 tableView.addItem( part2[1], part2[0] );
        	 }
         }
	private class CustomClickListener implements UITableView.ClickListener {
        /**
         * The empty body means tapping a row has no effect.
         */
        @Override
        public void onClick(int index) {      	
        }
    }
}
