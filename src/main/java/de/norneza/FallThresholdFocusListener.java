/*
 * Passes the field and its focus flag to ControlMain.onEditFocusChanged, where the tests show this
 * field is held at or below the rise threshold.
 */
package de.norneza;

import android.view.View;

/**
 * Listener to validate the fall threshold field on focus changes 
 * 
 */
final class FallThresholdFocusListener implements View.OnFocusChangeListener {
	
	final ControlMain main;
	
	FallThresholdFocusListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		main.onEditFocusChanged(v, hasFocus);
	}
}
