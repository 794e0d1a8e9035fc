/*
 * Fires on every progress change, made by the user or set from code; the tests show that moving
 * max to 10 below min 25 drags min down to 10.
 */
package de.norneza;

import android.widget.SeekBar;

/**
 * Listener to keep max not below min and show the max frequency 
 * 
 */
final class MaxSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final ControlMain main;
	
	MaxSeekBarListener(ControlMain m) {
		main = m;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		main.onMaxFreqChanged();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
