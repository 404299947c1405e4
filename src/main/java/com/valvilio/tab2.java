/*
 * Lists two groups of items from the server in one table and opens a history screen for the tapped
 * row. fillTable makes two blocking requests with the stored credentials, first for central items
 * and then for the user's other items. It adds one row per reply line and picks the icon from the
 * status field. Rows from both replies share the table, so indices run across both groups. A tap
 * copies the row's id, title, total and status into the "Myinfo" preferences, then swaps in the
 * history fragment. The add menu item opens newsalat instead.
 */
package com.valvilio;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.concurrent.ExecutionException;

public class tab2 extends SherlockFragment  {
	/**
	 * Assigned in onCreateView and used by fillTable and by the click listener to read row data by
	 * index.
	 */
	UITableView tableView;	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		FrameLayout fl = (FrameLayout)inflater.inflate(
                R.layout.tab2, container, false);
		tableView = (UITableView)fl.findViewById(R.id.tableView);
        fillTable(fl);
        tableView.commit();
        return fl;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setHasOptionsMenu(true);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    // Hides existing items, then inflates main_menu, which carries the add item handled below.
	    for(int i = 0; i < menu.size(); i++)
	        menu.getItem(i).setVisible(false);
	        inflater.inflate(R.menu.main_menu, menu);
	}
public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    // The add item replaces the whole content with newsalat and returns true. Every other item is
    // passed to the superclass and its result is returned.
    switch (item.getItemId()) {
	    case R.id.add:
	    	SherlockFragment fragment = new newsalat();
            FragmentTransaction xfragmentTransaction = getFragmentManager().beginTransaction();
            xfragmentTransaction.replace(android.R.id.content,fragment,"frag");
            // Putting the transaction on the back stack lets back return to this list.
            xfragmentTransaction.addToBackStack(null);
            xfragmentTransaction.commit();
	        break;
	    default:
	            result = super.onOptionsItemSelected(item);
    }
    return result;
}
	 void fillTable(View view) {
        SharedPreferences Mysalat = getActivity().getSharedPreferences("Myinfo", Context.MODE_PRIVATE);
        String txtResult = "";
        //central valvilio
        try {
      	  // get() blocks until the reply arrives; on failure txtResult stays "" and the central
      	  // group is skipped.
      	  txtResult = new EasyHttpClient().execute("http://app-server.example/salatc.php?usr="+Uri.encode(Mysalat.getString("username", null).toString())+"&pass="+Uri.encode(Mysalat.getString("password", null).toString())).get();
        } catch (InterruptedException e) {
       	 e.printStackTrace();
       	} catch (ExecutionException e) {
       	 e.printStackTrace();
       	}
        if ( !txtResult.equals("") ){
       	 String[] separated = txtResult.split("\n");
       	 CustomClickListener listener = new CustomClickListener();
         // The listener is set only when a reply has content. The second group sets an equivalent
         // one again, so either group alone is enough to make rows clickable.
         tableView.setClickListener(listener);
       	 for(int i=0;i<separated.length;i++)  
       	 {
       		 // Each line is comma-separated as id, status, title, a field at index 3 that this
       		 // group ignores, and total at index 4. A line with fewer than five fields makes the
       		 // indexing throw.
       		 String[] subs = separated[i].split(",");
       		 String id=subs[0];
       		 String status=subs[1];
       		 String title=subs[2];
       		 // Every central row gets the same fixed subtitle instead of the reply's fourth field.
       		 String name="صلاة مركزية";
       		 String total=subs[4];
       		// Status "1" shows complete, "0" pending and "2" lock; any other status adds no row.
       		// For example "12,2,Morning,x,33" adds a locked row with id "12" and total "33".
       		if (status.equals("1")){
	       		tableView.addItem(R.drawable.complete, title, name,total,id);
       		}
       		else if (status.equals("0")) {
       			tableView.addItem(R.drawable.pending, title, name,total,id);
			}
       		else if (status.equals("2")) {
       			tableView.addItem(R.drawable.lock, title, name,total,id);
			}
       	}
        }
        //other valvilio
        txtResult = "";
        try {
      	  txtResult = new EasyHttpClient().execute("http://app-server.example/salat.php?usr="+Uri.encode(Mysalat.getString("username", null).toString())+"&pass="+Uri.encode(Mysalat.getString("password", null).toString())).get();
        } catch (InterruptedException e) {
       	 e.printStackTrace();
       	} catch (ExecutionException e) {
       	 e.printStackTrace();
       	}
        if ( !txtResult.equals("") ){
       	 String[] separated = txtResult.split("\n");
       	 CustomClickListener listener = new CustomClickListener();
         tableView.setClickListener(listener);
       	 for(int i=0;i<separated.length;i++)  
       	 {
       		 String[] subs = separated[i].split(",");
       		 String id=subs[0];
       		 String status=subs[1];
       		 String title=subs[2];
       		 // In this group the fourth field is used as the subtitle.
       		 String name=subs[3];
       		 String total=subs[4];
       		if (status.equals("1")){
	       		tableView.addItem(R.drawable.complete, title, name,total,id);
       		}
       		else if (status.equals("0")) {
       			tableView.addItem(R.drawable.pending, title, name,total,id);
			}
       		else if (status.equals("2")) {
       			tableView.addItem(R.drawable.lock, title, name,total,id);
			}
       	}
        }
	}
	private class CustomClickListener implements UITableView.ClickListener {
        @Override
        public void onClick(int index) {      	
			// index is the position in the whole table: central rows come first, followed by the
			// other group.
			String xid=tableView.getId(index);
			String xtitle=tableView.getTitle(index);
			String xtotal=tableView.getTotal(index);
			String xstatus=String.valueOf(tableView.getStatus(index));
			SharedPreferences Mysalat = getActivity().getSharedPreferences("Myinfo", Context.MODE_PRIVATE);
			// commit() writes before returning, so the four values are already stored when the
			// history fragment is created.
			Mysalat.edit().putString("id", xid).putString("title", xtitle).putString("total", xtotal).putString("status", xstatus).commit();
			SherlockFragment fragment = new history();
            FragmentTransaction xfragmentTransaction = getFragmentManager().beginTransaction();
            xfragmentTransaction.replace(android.R.id.content,fragment,"frag");
            xfragmentTransaction.addToBackStack(null);
            xfragmentTransaction.commit();
        }
    }
}
