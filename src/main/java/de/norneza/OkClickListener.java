/*
 * Finishes the main screen when the dialog's button is pressed, so the app closes on an
 * unsupported device.
 */
package de.norneza;

import android.content.DialogInterface;

/**
 * Listener to close the app from the not supported dialog 
 * 
 */
final class OkClickListener implements DialogInterface.OnClickListener {
	
	final ControlMain main;
	
	OkClickListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		main.finish();
	}
}
