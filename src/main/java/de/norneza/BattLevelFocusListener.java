/*
 * Passes the field and its focus flag to ControlMain.onEditFocusChanged, the check that all
 * numeric profile fields share.
 */
package de.norneza;

import android.view.View;

/**
 * Listener to validate the battery level field on focus changes 
 * 
 */
final class BattLevelFocusListener implements View.OnFocusChangeListener {
	
	final ControlMain main;
	
	BattLevelFocusListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		main.onEditFocusChanged(v, hasFocus);
	}
}
