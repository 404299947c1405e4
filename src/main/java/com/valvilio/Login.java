/*
 * Checks that both fields are filled and asks the server whether the pair is valid. On the answer
 * "1" it stores the pair in the "Myinfo" preferences and replaces itself with
 * TabsFragmentActivity. The second button replaces it with Register, and every refusal shows as a
 * dialog built by alert.
 */
package com.valvilio;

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

public class Login extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		Button ok = (Button) findViewById(R.id.button1);
		Button reg = (Button) findViewById(R.id.button2);
		final EditText email = (EditText) findViewById(R.id.email);
		final EditText pass = (EditText) findViewById(R.id.pass);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard first, so it does not cover the dialog or the next
				// screen.
				InputMethodManager imm = (InputMethodManager)v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

				// Email is checked before password, so with both fields empty only the email
				// message shows.
				if(email.getText().toString().equals("")){
					alert("يجب كتابة البريد الإلكتروني");
				}else if(pass.getText().toString().equals("")){
					alert("يجب كتابة كلمة السر");
				}else{
					String txtResult = "";

					try {
						// get() blocks until the background request ends, so the click handler
						// waits for the answer. Both fields are URL-encoded, so a "+" in the email
						// arrives as "+" rather than as a space.
						txtResult = new EasyHttpClient().execute((
								"http://app-server.example/login.php?usr="+ Uri.encode(email.getText().toString())+ "&pass="+ Uri.encode(pass.getText().toString()))).get();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}

					// Only the exact body "1" counts as success. "0", the "" from a failed
					// request, and an interrupted wait (which leaves txtResult at "") all give the
					// wrong-credentials message.
					if(txtResult.equals("1")){
						// commit() writes synchronously, so the pair is stored before the next
						// screen starts.
						SharedPreferences myinfo=getSharedPreferences("Myinfo", Context.MODE_PRIVATE);
						myinfo.edit().putString("username", email.getText().toString()).putString("password", pass.getText().toString()).commit();

						// Finishing before starting the next screen takes Login off the back
						// stack, so Back from the main screen does not return here.
						Login.this.finish();
						Intent intent = new Intent();
						intent.setClass(Login.this, TabsFragmentActivity.class);
						startActivity(intent);
					}else{
						alert("البريد الإلكتروني أو كلمة السر غير صحيحة");
					}
				}
			}
		});

		reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Login.this.finish();
				Intent intent = new Intent();
				intent.setClass(Login.this, Register.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Shows the message in a dialog whose single button only closes it.
	 */
	private void alert(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();

		alertDialog.setMessage(message);
		alertDialog.setButton("موافق", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			} });

		alertDialog.show();
	}
}
