/*
 * Stores the new check state through the main screen; the receiver test shows that boot starts the
 * service only while this is on.
 */
package de.norneza;

import android.widget.CompoundButton;

/**
 * Listener to keep the start on boot setting 
 * 
 */
final class SetOnBootListener implements CompoundButton.OnCheckedChangeListener {
	
	final ControlMain main;
	
	SetOnBootListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		main.setStartOnBoot(isChecked);
	}
}
