/*
 * Splash screen that waits three seconds on a background thread, then chooses the next screen. The
 * first run of each app version opens FristUseActivity. Otherwise LoginActivity opens when no
 * saved name or password exists, and MainActivity when both are present.
 */
package com.tormemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tormemex.application.Configuration;
import com.tormemex.utils.PhoneUtils;
import com.tormemex.utils.PreferencesUtils;

public class StartActivty extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// Per-version preference key with dots removed: version 1.2.3 gives "FRIST123". A new
		// version has no stored flag, so it reads true and shows the first-use screen once.
		final String frist=("FRIST"+PhoneUtils.getVersion(this)).replace(".", "");
		Log.e("当前的版本标识位", frist);
		final Handler handler = new Handler() {  
			  
	            @Override  
	            public void handleMessage(Message msg) {  
	                super.handleMessage(msg);  
	                boolean isFrist=PreferencesUtils.getBoolean(StartActivty.this,frist, true);
	                if (isFrist) {
	                	Intent intent = new Intent(StartActivty.this,FristUseActivity.class);
						startActivity(intent);
						// Wipes all preferences, saved credentials included, before storing the
						// flag. After a version change the next launch therefore goes to
						// LoginActivity.
						PreferencesUtils.clear(StartActivty.this);
						PreferencesUtils.putBoolean(StartActivty.this, frist,false);
						finshActivty();
					}else{
						String autoName=PreferencesUtils.getString(StartActivty.this, Configuration.NAME, "");
						String autoUserpassword=PreferencesUtils.getString(StartActivty.this, Configuration.PASSWORD, "");
						// Both the name and the password must be non-empty to skip the login
						// screen.
						if (autoName==null||autoUserpassword==null||autoName.equals("")||autoUserpassword.equals("")) {
							Intent intent = new Intent(StartActivty.this,LoginActivity.class);
							startActivity(intent);
							finshActivty();
						} else {
							Intent intent = new Intent(StartActivty.this,MainActivity.class);
							startActivity(intent);
							finshActivty();
						}
					}
	            }     
	        };  
	        // The delay runs off the main thread. The empty message is then handled on the main
	        // thread, where the activities are started.
	        new Thread(new Runnable() {  
	  
	            @Override  
	            public void run() {  
	                try {  
	                    Thread.sleep(3000);  
	                } catch (InterruptedException e) {  
	                    e.printStackTrace();  
	                }  
	                handler.sendEmptyMessage(0);  
	            }  
	        }).start();  

	}

	private void finshActivty() {
		this.finish();
	}
}
