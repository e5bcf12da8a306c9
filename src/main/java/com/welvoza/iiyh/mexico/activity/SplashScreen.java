package com.welvoza.iiyh.mexico.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ViewSwitcher;

import com.welvoza.iiyh.mexico.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {

	ViewSwitcher sw;
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		prefs = getSharedPreferences("IIYH", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The first launch stores the default channel_id; a channel chosen in SettingScreen stays.
        if (!prefs.contains("channel_id"))
            editor.putString("channel_id", "972ba36ce33cc");
        editor.commit();
		
		sw = findViewById(R.id.switcher);
		
		// after two seconds switch the view, then leave two seconds later
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
		  @Override
		  public void run() {
		    nextAction();
		    // TimerTask runs on a timer thread, so the view switch must go through runOnUiThread.
		    // nextAction only schedules work, so it can run here.
		    runOnUiThread(next);
		    timer.cancel();
		  }
		}, 2000);

	}
	
	private Runnable next = new Runnable() {  
	    @Override
	    public void run() {  
	    	
	    	sw.showNext();
	    }
	};

	private void nextAction(){
		
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
		  @Override
		  public void run() {
		    timer.cancel();
		    // Runs on the timer thread about four seconds after onCreate.
		    leave();
		  }
		}, 2000);
		
	}
	
	private void leave(){
		
		// the user may have left with back during the delay
		if (isFinishing())
			return;
		Intent appIntent = new Intent(SplashScreen.this , MainScreen.class);
		startActivity(appIntent);
		finish();
		
	}
	
}
