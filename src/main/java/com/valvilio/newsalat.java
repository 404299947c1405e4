/*
 * Creates a new entry from a title, a count and an optional password. Whether a password is used
 * depends on radio2: it controls the password field's visibility, the validation rule and whether
 * the password is sent. On a valid submit, one save request goes out with the stored credentials.
 * An empty reply shows an error and keeps the form. Any other reply replaces the content with a
 * tab3 fragment.
 */
package com.valvilio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.util.concurrent.ExecutionException;

public class newsalat extends SherlockFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Asks for options-menu callbacks so onCreateOptionsMenu below can replace the host's
		// items.
		this.setHasOptionsMenu(true);
		
	}
	
	@Override
	public void onCreateOptionsMenu(final Menu menu,
			final MenuInflater inflater) {
		// Hides any items already in the menu and always inflates default_menu, regardless of the
		// form state.
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setVisible(false);
		}
		
			inflater.inflate(R.menu.default_menu, menu);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout view;
		
		// Returns no view when there is no container to attach to.
		if (container == null) {
			return null;
		}

		
		view = (LinearLayout)inflater.inflate(
				R.layout.newsalat, container, false);
		
			
		final   EditText title = (EditText) view.findViewById(R.id.title);
		final   EditText total = (EditText) view.findViewById(R.id.total);
		final 	EditText pass = (EditText) view.findViewById(R.id.pass);
		final   RadioGroup radio = (RadioGroup) view.findViewById(R.id.radio);
		// This one button decides three things: whether the password field is visible, whether it
		// must be filled in, and whether the save request includes it.
		final   RadioButton radio2 = (RadioButton) view.findViewById(R.id.radioButton2);
		
		Button newsalat = (Button) view.findViewById(R.id.button1);

		
		// The password field is shown only while the second radio button is checked
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rGroup, int checkedId)
			   {

			       RadioButton checkedRadioButton = (RadioButton)rGroup.findViewById(checkedId);
			       boolean isChecked = checkedRadioButton.isChecked();  

			       if (isChecked&&radio2.getId() == checkedId)
			       {
			    	    pass.setVisibility(View.VISIBLE);
			       }
			       else
			       {

			    	    // INVISIBLE hides the field but keeps its space in the layout, so the
			    	    // views below it do not shift when the radio choice changes.
			    	    pass.setVisibility(View.INVISIBLE);

				      }
			   }
			  });
		
		newsalat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				InputMethodManager imm = (InputMethodManager)v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard through the activity's focused view before the result is
				// shown.
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				// Validation runs in order: title, then count, then password. The password is
				// required only while radio2 is checked; otherwise a blank password passes.
				if(title.getText().toString().equals("")){
					AlertDialog alertDialog = new AlertDialog.Builder(v.getContext()).create();
					
					alertDialog.setMessage("يجب كتابة عنوان الصلاة");
					alertDialog.setButton("موافق", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {

				    	  
				    } });

					alertDialog.show();

				}else if(total.getText().toString().equals("")){
					AlertDialog alertDialog = new AlertDialog.Builder(v.getContext()).create();
					
					alertDialog.setMessage("يجب كتابة عدد الصلوات");
					alertDialog.setButton("موافق", new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int which) {

					    	  
					    } });

					alertDialog.show();

				}else if(pass.getText().toString().equals("")&&radio2.isChecked()){
					AlertDialog alertDialog = new AlertDialog.Builder(v.getContext()).create();

					alertDialog.setMessage("يجب كتابة كلمة السر");
					alertDialog.setButton("موافق", new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int which) {

					    	  
					    } });

					alertDialog.show();

				}else{
					SharedPreferences myinfo=getActivity().getSharedPreferences("Myinfo", Context.MODE_PRIVATE);
					String rs = "";
					// The two request forms differ only in the trailing password parameter, which
					// is added only for the radio2 choice.
					if(radio2.isChecked()){
						// get() waits for the reply. If the wait is interrupted or the request
						// fails, rs stays empty and the error branch below runs.
						try {
							rs = new EasyHttpClient().execute((
									"http://app-server.example/save.php?usr="+ Uri.encode(myinfo.getString("username", null).toString())
											+ "&pass="+ Uri.encode(myinfo.getString("password", null).toString())
											+ "&salatname="+ Uri.encode(title.getText().toString()) + "&salattotal="+ Uri.encode(total.getText().toString())
											+ "&password="+ Uri.encode(pass.getText().toString()))).get();
						} catch (InterruptedException e4) {
							e4.printStackTrace();
						} catch (ExecutionException e4) {
							e4.printStackTrace();
						}

					}else{
						try {
							rs = new EasyHttpClient().execute((
									"http://app-server.example/save.php?usr="+ Uri.encode(myinfo.getString("username", null).toString())
									+ "&pass="+ Uri.encode(myinfo.getString("password", null).toString())
									+ "&salatname="+ Uri.encode(title.getText().toString()) + "&salattotal="+ Uri.encode(total.getText().toString()))).get();
						} catch (InterruptedException e4) {
							e4.printStackTrace();
						} catch (ExecutionException e4) {
							e4.printStackTrace();
						}

					}
					
					// Only an empty reply counts as a failure; the text of a non-empty reply is
					// never checked. The return leaves the form on screen, with its values in
					// place, for another try.
					if(rs.equals("")){
						AlertDialog alertDialog = new AlertDialog.Builder(v.getContext()).create();

						alertDialog.setMessage("يوجد خطأ");
						alertDialog.setButton("موافق", new DialogInterface.OnClickListener() {
						      public void onClick(DialogInterface dialog, int which) {
						    } });
						alertDialog.show();
						return;
					}
					// After a successful save, a tab3 fragment replaces the whole content area.
					// The transaction goes on the back stack, so Back returns to this form.
					Fragment fragment = new tab3();
					
					FragmentManager fragmentManager = getFragmentManager();
				    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				    fragmentTransaction.replace(android.R.id.content, fragment, "frag");
				    
				    fragmentTransaction.addToBackStack(null);
				    fragmentTransaction.commit();
				    
				}

			}
		});
		
		return view;
	}
}
