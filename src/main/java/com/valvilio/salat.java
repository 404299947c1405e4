/*
 * Counts recitations for the item chosen earlier. It reads the total, the remaining count and the
 * title from the "Myinfo" preferences and shows them. Each tap on the counter adds one and lowers
 * the remaining count. The save button sends the current counter, the stored credentials and the
 * item id in one blocking request. A reply of "1" resets the counter to zero; any other reply
 * keeps it and shows an error toast. tot and rem are the state shared between view setup and the
 * tap handler.
 */
package com.valvilio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.util.concurrent.ExecutionException;

public class salat  extends SherlockFragment  {
	/**
	 * Read once when the view is built and only displayed.
	 */
	private int tot;	//total valvilio
	/**
	 * Starts from the stored "remain" value and only the tap handler lowers it. It is never
	 * written back to preferences, so a new view starts again from the stored value.
	 */
	private int rem;	//remaining valvilio
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
}
@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Hides every item already in the menu, then adds the default menu, so only those items stay
    // visible.
    for(int i = 0; i < menu.size(); i++)
        menu.getItem(i).setVisible(false);
        inflater.inflate(R.menu.default_menu, menu);
    }
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Turns the options menu off again after onCreate enabled it, so this fragment contributes
		// no menu items while the view is shown.
		setHasOptionsMenu(false);
		if (container == null) {
			return null;
		}
		 LinearLayout ll = (LinearLayout)inflater.inflate(
	                R.layout.salat, container, false);
		 //Get Informations
		 SharedPreferences Mysalat = getActivity().getSharedPreferences("Myinfo", Context.MODE_PRIVATE);
		 // The stored values are strings, and parseInt needs whole numbers in "total" and
		 // "remain".
		 tot=Integer.parseInt( Mysalat.getString("total", null).toString()); 
		 rem=Integer.parseInt( Mysalat.getString("remain", null).toString()); 
		 TextView total = (TextView) ll.findViewById(R.id.total); 
		 total.setText("المجموع الكلي: "+String.valueOf(tot));
		 final TextView remain = (TextView) ll.findViewById(R.id.remain); 
		 remain.setText("المتبقي: "+String.valueOf(rem));
		 TextView title = (TextView) ll.findViewById(R.id.title); 
		 title.setText(Mysalat.getString("title", null).toString());
		 //recite
		 final TextView count = (TextView) ll.findViewById(R.id.text1); 
		 count.setText("0");
		 count.setOnClickListener(new View.OnClickListener() {
				 @SuppressLint("ParserError")
				public void onClick(View v) {
					 // Taps stop counting once rem reaches 0. With remain 3, three taps show a
					 // counter of 3 and remain 0, and a fourth tap changes nothing.
					 if (rem>0) {
						String str=String.valueOf( Integer.parseInt(count.getText().toString())+1); 
						count.setText(str);
						rem=rem-1;
						str="المتبقي: "+String.valueOf(rem);
						remain.setText(str);
					 }				 
				 }
		 });
		 Button save = (Button) ll.findViewById(R.id.button2);
		 save.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Parsing and re-formatting the counter gives the same digits ("7" stays
						// "7"), which become the total parameter.
						String str=String.valueOf( Integer.parseInt(count.getText().toString())); 
						SharedPreferences Mysalat = getActivity().getSharedPreferences("Myinfo", Context.MODE_PRIVATE);
						String rs = "";
						try {
							rs = new EasyHttpClient().execute("http://app-server.example/addhistory.php?usr="+Uri.encode(Mysalat.getString("username", null).toString())+"&pass="+Uri.encode(Mysalat.getString("password", null).toString())+"&sid="+Uri.encode(Mysalat.getString("id", null).toString())+"&total="+str).get();
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (ExecutionException e) {
							e.printStackTrace();
						}
						// Anything but exactly "1" counts as an error, including the "" left by a
						// failed request, and the counter is kept so saving can be retried.
						if (!rs.equals("1")) {
							Toast.makeText(getActivity().getApplicationContext(), "يوجد خطأ", Toast.LENGTH_LONG).show();
							return;
						}
						// Only the counter resets; rem keeps its lowered value, so the remain
						// label keeps the progress.
						count.setText("0");
						Toast.makeText(getActivity().getApplicationContext(), "تم الحفظ بنجاح", Toast.LENGTH_LONG).show();
					}
		 });
	return ll;
    }
}
