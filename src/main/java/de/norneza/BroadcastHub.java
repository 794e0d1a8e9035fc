package de.norneza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The app's broadcast hub: intents sent here reach only this app's receivers, on the main thread 
 * 
 */
final class BroadcastHub {
	
	final Context context;
	
	private BroadcastHub(Context c) {
		context = c;
	}

	static BroadcastHub get(Context c) {
		return new BroadcastHub(c.getApplicationContext());
	}

	void register(BroadcastReceiver receiver, IntentFilter filter) {
		context.registerReceiver(receiver, filter);
	}

	void unregister(BroadcastReceiver receiver) {
		context.unregisterReceiver(receiver);
	}

	void send(Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
