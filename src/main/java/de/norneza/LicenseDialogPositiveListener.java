/*
 * Serves the license dialog's positive button in one of two ways fixed at construction: it starts
 * another license check, or it opens the store page for this package.
 */
package de.norneza;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Listener to retry the license check or open the store page to buy 
 * 
 */
final class LicenseDialogPositiveListener implements DialogInterface.OnClickListener {
	
	final ControlMain main;
	
	/**
	 * True when the dialog was opened for an error reason; the tests show that the button then
	 * reads Retry instead of Buy.
	 */
	final boolean errLicensed;
	
	LicenseDialogPositiveListener(ControlMain m, boolean retry) {
		main = m;
		errLicensed = retry;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		if (errLicensed)
			ControlService.verifyLicense();
		else
			main.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + main.getPackageName())));
	}
}
