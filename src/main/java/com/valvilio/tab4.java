/*
 * Shows two blocks of statistics from one blocking request made with the stored credentials. The
 * reply is read as one comma-separated line of eight values. The first four fill one text view and
 * the next four fill the other, each as four labelled lines. An empty reply leaves both text views
 * as the layout defines them.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.util.concurrent.ExecutionException;

public class tab4 extends SherlockFragment {
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Without a container no view is inflated and no request is made.
		if (container == null) {
			return null;
		}
		FrameLayout fl = (FrameLayout)inflater.inflate(
                R.layout.tab4, container, false);
		// The request runs while the view is being created, so the view is returned only after the
		// reply is handled.
		fillStatistics(fl);
        return fl;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setHasOptionsMenu(true);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    for(int i = 0; i < menu.size(); i++)
	        menu.getItem(i).setVisible(false);
	        inflater.inflate(R.menu.default_menu, menu);
	}
	@SuppressLint("ParserError")
	void fillStatistics(View view) {
	  SharedPreferences Mysalat = getActivity().getSharedPreferences("Myinfo", Context.MODE_PRIVATE);
      String txtResult = "";
      try {
    	  // get() blocks until the reply arrives; on failure txtResult stays "".
    	  txtResult = new EasyHttpClient().execute("http://app-server.example/stats.php?usr="+Uri.encode(Mysalat.getString("username", null).toString())+"&pass="+Uri.encode(Mysalat.getString("password", null).toString())).get();
      } catch (InterruptedException e) {
     	 e.printStackTrace();
     	} catch (ExecutionException e) {
     	 e.printStackTrace();
     	}
      if ( !txtResult.equals("") ){
     	  // For example "1,2,3,4,5,6,7,8" puts 1 to 4 in ran2 and 5 to 8 in ran4. A reply with
     	  // fewer than eight values makes the indexing throw.
     	  String[] separated = txtResult.split(",");
     	  TextView mine = (TextView)view.findViewById(R.id.ran2);
          mine.setText("اليوم: "+separated[0]+"\nالشهر: "+separated[1]+"\nالسنة: "+separated[2]+"\nجميع الصلوات: "+separated[3]);
          TextView everyone = (TextView)view.findViewById(R.id.ran4);
          everyone.setText("اليوم: "+separated[4]+"\nالشهر: "+separated[5]+"\nالسنة: "+separated[6]+"\nجميع الصلوات: "+separated[7]);
      }
	}
}
