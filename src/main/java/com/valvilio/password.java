/*
 * Shows a password field and asks the server whether the typed text is right for the item whose id
 * is stored in the "Myinfo" preferences. One blocking HTTP request carries the stored username,
 * password and id plus the typed text. A reply of exactly "1" marks that id as unlocked in the
 * same preferences and opens the salat screen on the back stack. Any other reply shows an alert.
 * The "username", "password" and "id" preferences must already be set before the button is
 * pressed.
 */
package com.valvilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.concurrent.ExecutionException;

public class password extends SherlockFragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Without a container no view is built, so the click handler is never attached.
		if (container == null) {
			return null;
		}
		 LinearLayout ll = (LinearLayout)inflater.inflate(
	                R.layout.password, container, false);
		 	final EditText password = (EditText) ll.findViewById(R.id.password); 
		 	Button ok = (Button) ll.findViewById(R.id.button1);
				 ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
					        //hide keyboard
					         InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
					         // Hides the keyboard using the window token of whichever view
					         // currently has focus in the activity.
					         mgr.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					        
							String str=password.getText().toString(); 
							SharedPreferences Mysalat = getActivity().getSharedPreferences("Myinfo", Context.MODE_PRIVATE);
							String rs = "";
							try {
								  // get() blocks the click handler until the background request
								  // finishes, so rs holds the whole reply. On interruption or
								  // failure rs stays "" and control falls to the alert branch.
								  rs= new EasyHttpClient().execute("http://app-server.example/checkpassword.php?usr="+Uri.encode(Mysalat.getString("username", null).toString())+"&pass="+Uri.encode(Mysalat.getString("password", null).toString())+"&id="+Uri.encode(Mysalat.getString("id", null).toString())+"&password="+Uri.encode(str)).get();
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							}
							if (rs.equals("1")) {			
									// Stores "1" under a key equal to the current id, so the
									// unlocked state is kept per item in the same file that holds
									// the login.
									getActivity().getSharedPreferences("Myinfo", Context.MODE_PRIVATE).edit().putString(Mysalat.getString("id", null).toString(), "1").commit();
									SherlockFragment fragment = new salat();
					                FragmentTransaction xfragmentTransaction = getFragmentManager().beginTransaction();
					                xfragmentTransaction.replace(android.R.id.content,fragment,"frag");
					                // Putting the transaction on the back stack lets the back
					                // button return to this password screen.
					                xfragmentTransaction.addToBackStack(null);
					                xfragmentTransaction.commit();
							}
							else{
							    AlertDialog alertDialog = new AlertDialog.Builder(v.getContext()).create();
						        alertDialog.setMessage("كلمة السر غير صحيحة");
						        // The listener body is empty, so pressing the button only
						        // dismisses the dialog.
						        alertDialog.setButton("موافق", new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
					                     
					                     }
					          });
					          // Showing Alert Message
					          alertDialog.show();
							}
						}
				});
	return ll;
    }
}
