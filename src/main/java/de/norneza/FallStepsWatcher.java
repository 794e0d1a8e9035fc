/*
 * Rechecks the fall steps field after every text change, using the same check that its focus
 * listener calls.
 */
package de.norneza;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher to mark the fall steps field red or black as its text changes 
 * 
 */
final class FallStepsWatcher implements TextWatcher {
	
	final ControlMain main;
	
	FallStepsWatcher(ControlMain m) {
		main = m;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// False means no focus was gained; the tests show that a text change only recolors a field
		// and leaves clamping to the focus change.
		main.onEditFocusChanged(main.fallStepsEdit, false);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
