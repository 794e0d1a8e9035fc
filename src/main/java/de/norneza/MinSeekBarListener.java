/*
 * Fires on every progress change, made by the user or set from code; the tests show that moving
 * min to 25 above max 20 pushes max up to 25.
 */
package de.norneza;

import android.widget.SeekBar;

/**
 * Listener to keep min not above max and show the min frequency 
 * 
 */
final class MinSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final ControlMain main;
	
	MinSeekBarListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		main.onMinFreqChanged();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
