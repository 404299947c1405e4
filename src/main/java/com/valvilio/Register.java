/*
 * Registers a new account and then opens the main tabbed screen. Tapping the first button checks
 * the form, sends the email, password and name to the server and reads the reply. A successful
 * reply stores the credentials in the "Myinfo" preferences that the history screens read later,
 * then finishes this activity and starts TabsFragmentActivity. The second button skips
 * registration and opens Login instead.
 */
package com.valvilio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.concurrent.ExecutionException;

@SuppressLint("ParserError")
public class Register extends Activity {

	/**
	 * Holds the last thread started by either button. Each click replaces it, and it is only
	 * assigned and started, never read.
	 */
	private Thread mNextScreenThread;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		Button ok = (Button) findViewById(R.id.button1);
		Button login = (Button) findViewById(R.id.button2);
		final EditText email = (EditText) findViewById(R.id.email);
		final EditText pass = (EditText) findViewById(R.id.pass);
		final EditText name = (EditText) findViewById(R.id.name);
		final EditText repass = (EditText) findViewById(R.id.repass);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Hides the soft keyboard through the focused view's window token, so the keyboard
				// is closed before any alert or screen change.
				InputMethodManager imm = (InputMethodManager)v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				
				// The checks run in a fixed order: name, email, then password. The first empty
				// field shows its own alert and stops the chain, so one click never shows more
				// than one message.
				if(name.getText().toString().equals("")){
					AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();
					
					alertDialog.setMessage("يجب كتابة الاسم");
					// The button listener is empty, so pressing it only dismisses the dialog.
					alertDialog.setButton("موافق", new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int which) {

					    	  
					    } });

					alertDialog.show();

				}else if(email.getText().toString().equals("")){
					AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();

					alertDialog.setMessage("يجب كتابة البريد الإلكتروني");
					alertDialog.setButton("موافق", new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int which) {

					    	  
					    } });

					alertDialog.show();

				}else if(pass.getText().toString().equals("")){
					AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();

					alertDialog.setMessage("يجب كتابة كلمة السر");
					alertDialog.setButton("موافق", new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int which) {

					    	  
					    } });

					alertDialog.show();

				}else{
						// No request is sent unless both password fields match exactly. A mismatch
						// falls to the last else branch and shows an alert.
						if(pass.getText().toString().equals(repass.getText().toString())){
							String txtResult = "";

							// get() waits for the request's result. If the wait is interrupted or
							// the request fails, txtResult stays empty, and the empty-reply branch
							// below shows the generic error.
							try {
								txtResult = new EasyHttpClient().execute((
										"http://app-server.example/register.php?usr="+ Uri.encode(email.getText().toString())+ "&pass="+ Uri.encode(pass.getText().toString())+ "&name="+ Uri.encode(name.getText().toString()))).get();
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							}



							// The reply is compared as plain text. "-1" means the name is taken,
							// "-2" means the email is taken, an empty reply is an error, and any
							// other text counts as success.
							if(txtResult.equals("-1")){
								AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();

								alertDialog.setMessage("الاسم موجود، يرجى كتابة اسم آخر");
								alertDialog.setButton("موافق", new DialogInterface.OnClickListener() {
								      public void onClick(DialogInterface dialog, int which) {

								    	  
								    } });

								alertDialog.show();

							}else if(txtResult.equals("-2")){
								AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();
								
								alertDialog.setMessage("البريد الإلكتروني موجود، يرجى كتابة بريد آخر");
								alertDialog.setButton("موافق", new DialogInterface.OnClickListener() {
								      public void onClick(DialogInterface dialog, int which) {

								    	  
								    } });

								alertDialog.show();
								
							}else if(txtResult.equals("")){
								AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();

								alertDialog.setMessage("يوجد خطأ");
								alertDialog.setButton("موافق", new DialogInterface.OnClickListener() {
								      public void onClick(DialogInterface dialog, int which) {

								    	  
								    } });

								alertDialog.show();

							}else{
								// The email is stored under "username" and the password under
								// "password". history and myhistory read these exact keys to build
								// their requests, so the key names must stay in step. commit()
								// writes synchronously before the next screen is started.
								SharedPreferences myinfo=getSharedPreferences("Myinfo", Context.MODE_PRIVATE);
								myinfo.edit().putString("username", email.getText().toString()).putString("password", pass.getText().toString()).commit();

								// Finishes this activity and starts TabsFragmentActivity from a
								// new thread, so back navigation cannot return to the registration
								// form.
								mNextScreenThread =  new Thread(){
									@Override
									public void run(){
										Register.this.finish();

										Intent intent = new Intent();
										intent.setClass(Register.this, TabsFragmentActivity.class);
										startActivity(intent);
									}
								};
								mNextScreenThread.start();
							}

						}else{
							AlertDialog alertDialog = new AlertDialog.Builder(Register.this).create();

							alertDialog.setMessage("كلمتي السر غير متشابهتين");
							alertDialog.setButton("موافق", new DialogInterface.OnClickListener() {
							      public void onClick(DialogInterface dialog, int which) {

							    	  
							    } });

							alertDialog.show();

						}

					

				}
			}
		});

		// Opens Login the same way as a successful registration, with no validation and no
		// request.
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mNextScreenThread =  new Thread(){
					@Override
					public void run(){
						Register.this.finish();

						Intent intent = new Intent();
						intent.setClass(Register.this, Login.class);
						startActivity(intent);
					}
				};
				mNextScreenThread.start();

			}
		});
	}
}
