/*
 * Passes the field and its focus flag to ControlMain.onEditFocusChanged, where the tests show this
 * field is held at or above the fall threshold.
 */
package de.norneza;

import android.view.View;

/**
 * Listener to validate the rise threshold field on focus changes 
 * 
 */
final class RiseThresholdFocusListener implements View.OnFocusChangeListener {
	
	final ControlMain main;
	
	RiseThresholdFocusListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		main.onEditFocusChanged(v, hasFocus);
	}
}
