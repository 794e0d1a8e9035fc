/*
 * Handles a license refusal by clearing the license state and storing the reason in profileState.
 * It then refreshes the notification and broadcasts the reason locally for the main screen.
 */
package de.norneza;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * LVL callback: records a refusal, lets the service apply it and tells the main screen 
 * 
 */
final class ServiceCallback implements a.a.a.a.a.m {
	
	final ControlService service;
	
	ServiceCallback(ControlService s) {
		service = s;
	}

	@Override
	public final void a(int reason) {

		// A licenseState of 0 is the refused state; the tests show that updateNotification then
		// ends the timers of a licensed run.
		ControlService.licenseState = 0;
		ControlService.profileState = reason;
		service.updateNotification();

		// The main screen listens on MTKCMain and opens its license dialog from the noLicReason
		// extra; an error reason there gives the dialog a Retry button.
		Intent intent = new Intent("MTKCMain");
		intent.putExtra("noLicReason", reason);
		LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
	}
}
