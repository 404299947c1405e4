/*
 * Runs one GET on urls[0] off the main thread and returns the whole body decoded as UTF-8. Any
 * IOException, including the one HttpURLConnection throws for an error status, returns "" instead,
 * so callers can tell failure only by the empty string.
 */
package com.valvilio;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads the server's answer to a URL as UTF-8 text, or "" when the call fails. */
public class EasyHttpClient extends AsyncTask<String, Void, String> {
	@Override
	protected String doInBackground(String... urls) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			try {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// read returns -1 at end of stream, and each pass copies only the n bytes just
				// read.
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			} finally {
				// Being in finally, the disconnect runs whether the reading ended normally or
				// threw.
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
