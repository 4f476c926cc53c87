package com.pelleria.helpme.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelleria.helpme.broadcastreciver.SendMessageBroadcast;

/**
 * The app's Application. Keeps its context for the static helpers and, when the app starts,
 * registers the one alert receiver of the process: screen on and off reach only a receiver
 * registered in code.
 */
public class Global extends Application {
	private static Context myApplicationContext;

	@Override
	public void onCreate() {
		super.onCreate();
		myApplicationContext = getApplicationContext();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(new SendMessageBroadcast(), filter);
	}

	public static Context getMyApplicationContext() {
		return myApplicationContext;
	}
}
