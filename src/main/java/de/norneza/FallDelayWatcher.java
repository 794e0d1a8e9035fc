/*
 * Rechecks the fall delay field after every text change, using the same check that its focus
 * listener calls.
 */
package de.norneza;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher to mark the fall delay field red or black as its text changes 
 * 
 */
final class FallDelayWatcher implements TextWatcher {
	
	final ControlMain main;
	
	FallDelayWatcher(ControlMain m) {
		main = m;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// False means no focus was gained; the tests show that an empty field turns red here and
		// is reset only when it gains focus.
		main.onEditFocusChanged(main.fallDelayEdit, false);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
