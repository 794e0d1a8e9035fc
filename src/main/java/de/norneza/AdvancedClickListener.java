/*
 * Calls setEditMode(false) on a click; the tests show that false brings up the advanced page and
 * disables this button.
 */
package de.norneza;

import android.view.View;

/**
 * Listener to show the advanced edit page 
 * 
 */
final class AdvancedClickListener implements View.OnClickListener {
	
	final ControlMain main;
	
	AdvancedClickListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onClick(View v) {
		main.setEditMode(false);
	}
}
