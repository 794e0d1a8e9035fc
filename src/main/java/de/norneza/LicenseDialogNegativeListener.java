/*
 * Finishes the main screen from the license dialog's negative button; the test then finds the
 * activity finishing.
 */
package de.norneza;

import android.content.DialogInterface;

/**
 * Listener to quit the app from the license dialog 
 * 
 */
final class LicenseDialogNegativeListener implements DialogInterface.OnClickListener {
	
	final ControlMain main;
	
	LicenseDialogNegativeListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		main.finish();
	}
}
