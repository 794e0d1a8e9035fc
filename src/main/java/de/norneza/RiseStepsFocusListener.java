/*
 * Passes the field and its focus flag to ControlMain.onEditFocusChanged, the check that all
 * numeric profile fields share.
 */
package de.norneza;

import android.view.View;

/**
 * Listener to validate the rise steps field on focus changes 
 * 
 */
final class RiseStepsFocusListener implements View.OnFocusChangeListener {
	
	final ControlMain main;
	
	RiseStepsFocusListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		main.onEditFocusChanged(v, hasFocus);
	}
}
