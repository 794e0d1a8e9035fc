/*
 * Passes the field and its focus flag to ControlMain.onEditFocusChanged, the check that all
 * numeric profile fields share.
 */
package de.norneza;

import android.view.View;

/**
 * Listener to validate the rise delay field on focus changes 
 * 
 */
final class RiseDelayFocusListener implements View.OnFocusChangeListener {
	
	final ControlMain main;
	
	RiseDelayFocusListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		main.onEditFocusChanged(v, hasFocus);
	}
}
