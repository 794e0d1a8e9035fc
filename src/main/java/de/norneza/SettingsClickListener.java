/*
 * Calls setEditMode(true), which the tests show brings back the profile page and disables this
 * button.
 */
package de.norneza;

import android.view.View;

/**
 * Listener to show the profile edit page 
 * 
 */
final class SettingsClickListener implements View.OnClickListener {
	
	final ControlMain main;
	
	SettingsClickListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onClick(View v) {
		main.setEditMode(true);
	}
}
