/*
 * Passes the new state to the main screen; the tests show that toggling it starts the service,
 * which then shows or removes its notification.
 */
package de.norneza;

import android.widget.CompoundButton;

/**
 * Listener to show or hide the notification icon 
 * 
 */
final class ShowIconListener implements CompoundButton.OnCheckedChangeListener {
	
	final ControlMain main;
	
	ShowIconListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		main.setIconVisible(isChecked);
	}
}
