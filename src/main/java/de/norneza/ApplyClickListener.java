/*
 * Saves the edited values before it starts the service, so the service applies what was just
 * written.
 */
package de.norneza;

import android.view.View;

/**
 * Listener to save the edited profile and let the service apply it 
 * 
 */
final class ApplyClickListener implements View.OnClickListener {
	
	final ControlMain main;
	
	ApplyClickListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onClick(View v) {
		main.saveProfile();
		main.startServiceIfLicensed();
	}
}
