/*
 * Placeholder listener for the scaling type spinner: both callbacks are empty, and the selection
 * is read only when saveProfile runs.
 */
package de.norneza;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener to display scaling type 
 * 
 */
final class ScalingSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final ControlMain main;
	
	ScalingSpinnerListener(ControlMain m) {
		main = m;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
