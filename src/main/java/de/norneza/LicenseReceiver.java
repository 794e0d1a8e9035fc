/*
 * Forwards a license failure reason from a local broadcast to ControlMain's dialog.
 */
package de.norneza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * LVL broadcast intent receiver for library or license failures 
 *
 */

final class LicenseReceiver extends BroadcastReceiver {
	
	final ControlMain main;
	
	LicenseReceiver(ControlMain m){
		main = m;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {

		// A missing extra gives reason 0, which selects the not-licensed dialog texts.
		int reason = intent.getIntExtra("noLicReason", 0);
		main.showLicenseDialog(reason);
	}
}
