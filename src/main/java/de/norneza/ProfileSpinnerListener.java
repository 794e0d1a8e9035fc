/*
 * Fills the settings views from the profile at the selected spinner position and shows the battery
 * level row only for position 2. It also sets ControlMain.profile, which saveProfile later writes
 * back to.
 */
package de.norneza;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.norneza.MTKControl.R;

/**
 * Listener to apply profile on selection change 
 * 
 */
final class ProfileSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final ControlMain main;
	
	ProfileSpinnerListener(ControlMain m) {
		main = m;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
									 int position, long id) {

		// The spinner position is used directly as the ProfileManager index.
		main.profile = ProfileManager.get(position);
		
		// Setting the progress may move the other bar through ControlMain's min and max rules, so
		// the labels below are set straight from the profile values.
		main.minSeekBar.setProgress(main.profile.getMinFreq());
		main.maxSeekBar.setProgress(main.profile.getMaxFreq());

		main.scalingSpinner.setSelection(main.profile.getScalingType());
		
		((TextView) main.findViewById(R.id.FMaxFreqLabel)).setText(Jni
				.getFrequencyForStep(main.profile.getMaxFreq()) + " "
				+ main.getString(R.string.FUnit));

		((TextView) main.findViewById(R.id.FMinFreqLabel)).setText(Jni
				.getFrequencyForStep(main.profile.getMinFreq()) + " "
				+ main.getString(R.string.FUnit));
		
		main.riseThresholdEdit.setText(Integer.toString(main.profile.getRiseThreshold()));
		main.riseDelayEdit.setText(Integer.toString(main.profile.getRiseDelay()));
		main.riseStepsEdit.setText(Integer.toString(main.profile.getRiseSteps()));
		main.fallThresholdEdit.setText(Integer.toString(main.profile.getFallThreshold()));
		main.fallDelayEdit.setText(Integer.toString(main.profile.getFallDelay()));
		main.fallStepsEdit.setText(Integer.toString(main.profile.getFallSteps()));

		// battery level row only for the low battery profile
		if(main.profileSpinner.getSelectedItemId() == 2L) {
			
			LinearLayout l = (LinearLayout) main.findViewById(R.id.advBattRow);
			l.setVisibility(View.VISIBLE);
			
			// The battery level is global in Preferences, not part of the profile.
			main.battLevelEdit.setText(Integer.toString(Preferences.battLevel));
			
		} else {
			
			LinearLayout l = (LinearLayout) main.findViewById(R.id.advBattRow);
			l.setVisibility(View.GONE);
		}
		
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
