/*
 * Settings screen for the CPU scaling profiles. It initialises the native library, starts
 * ControlService when the library reports status 0, and binds seek bars, spinners, edit fields and
 * check boxes to listener classes that call back into the package-private methods here. Choosing a
 * profile fills the views from that profile, and the listeners call saveProfile to write the views
 * back and persist them through Preferences. A timer runs MainUpdateTask once a second while the
 * activity is resumed, and a local broadcast receiver shows a license dialog when LicenseReceiver
 * is notified.
 */
package de.norneza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import de.norneza.MTKControl.R;

import java.util.Timer;

/**
 * Main settings activity 
 * 
 */
public class ControlMain extends Activity {

	/**
	 * Assigned only in startServiceIfLicensed, so it stays null while the native library status is
	 * nonzero.
	 */
	Intent serviceIntent;

	/**
	 * Set by ProfileSpinnerListener on each selection; saveProfile writes into this object, so it
	 * must be set before saving.
	 */
	Profile profile;

	TextView maxFreqLabel, minFreqLabel, currentFreqLabel;

	private Button settingsButton;
	private Button advancedButton;
	private Button applyButton;
	SeekBar minSeekBar, maxSeekBar;
	Spinner scalingSpinner, profileSpinner;
	EditText riseThresholdEdit, riseDelayEdit, riseStepsEdit;
	EditText fallThresholdEdit, fallDelayEdit, fallStepsEdit;
	EditText battLevelEdit;

	CheckBox bootCheckBox;
	CheckBox iconCheckBox;

	/**
	 * Static, created in onResume and cancelled in onPause, both only when the native init status
	 * is 0.
	 */
	private static Timer updateTimer;

	// broadcast receiver for LVL
	private BroadcastReceiver licenseReceiver = new LicenseReceiver(this);

	/**
	 * Built lazily once and reused, so later calls show the dialog with the texts chosen for the
	 * first reason.
	 */
	AlertDialog licenseDialog;

	/* show appropriate dialog when LVL failed */
	void showLicenseDialog(int reason) {

		if (licenseDialog == null) {

			// Reasons of 0x1000 or more select the errLicensed texts and a retry button; for
			// example 0x0FFF selects the notLicensed texts and a buy button.
			final boolean errLicensed = reason >= 0x1000;

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setTitle(errLicensed ? R.string.errLicensedTitle
							: R.string.notLicensedTitle)
					.setMessage(errLicensed ? R.string.errLicensedDetail
							: R.string.notLicensedDetail)
					.setPositiveButton(
							errLicensed ? R.string.DlgRetryButton
									: R.string.DlgBuyButton,
							new LicenseDialogPositiveListener(this, errLicensed))
					.setNegativeButton(R.string.DlgQuitButton,
							new LicenseDialogNegativeListener(this));

			licenseDialog = builder.create();
		}

		licenseDialog.show();
	}

	/* keep max not below min and show the new min frequency */
	void onMinFreqChanged() {

		int min = minSeekBar.getProgress();

		// Example: min dragged to step 20 while max sits at 15 moves max up to 20, so max never
		// ends below min.
		if (min >= maxSeekBar.getProgress())
			maxSeekBar.setProgress(min);

		minFreqLabel.setText(Jni.getFrequencyForStep(min) + " "
				+ getString(R.string.FUnit));
	}

	/* keep min not above max and show the new max frequency */
	void onMaxFreqChanged() {

		int min = minSeekBar.getProgress();
		int max = maxSeekBar.getProgress();

		// Mirror of onMinFreqChanged: max dragged to 10 with min at 12 pulls min down to 10.
		if (max <= min)
			minSeekBar.setProgress(max);

		maxFreqLabel.setText(Jni.getFrequencyForStep(max) + " "
				+ getString(R.string.FUnit));
	}

	/* show the frequency of the current scaling step */
	void updateCurrentFreqLabel() {

		// getCurrentFreq returns a scaling step, not a frequency, so it is converted through
		// getFrequencyForStep before display.
		int freq = Jni.getFrequencyForStep(Jni.getCurrentFreq());

		currentFreqLabel.setText(freq + " " + getString(R.string.FUnit));
	}

	/* start service if the native lib was initialized */
	final void startServiceIfLicensed() {

		// check native lib init status
		if (Jni.getInitStatus() == 0) {

			// start service
			serviceIntent = new Intent(ControlMain.this, ControlService.class);
			// Runs only when the native init status is 0, so the service is never started on a
			// library that failed to initialise.
			startService(serviceIntent);
		}
	}

	/* validate input on focus changes */
	final void onEditFocusChanged(View v, boolean hasFocus) {

		// Stays 0 if the fall threshold text is not a number, which gives the rise threshold a
		// lower bound of 0.
		int i = 0;

		int min = 0, max = 0, current = 0;

		  // Each field chooses an allowed range and a fallback value from the current profile,
		  // used below when the text is not a number.
		  switch (v.getId()) {
		  case R.id.edRiseThreshold:

		  // check if fall threshold is smaller
		  try { i = Integer.valueOf(fallThresholdEdit.getText().toString());
		  } catch (Exception e) {
		  }
		  // Example: fall threshold text "30" makes the rise threshold valid only from 30 to 100.
		  min = i; max = 100; current = profile.getRiseThreshold();

		  break;
		  case R.id.edRiseDelay: min = 0; max = 100; current =
		  profile.getRiseDelay(); break; case R.id.edRiseSteps: min = 1; max =
		  10; current = profile.getRiseSteps(); break;
		  
		  case R.id.edFallThreshold:

		  // check if rise threshold is larger
		  i = 100;
		  // Preset to 100 above so an unparsable rise threshold leaves the fall threshold's upper
		  // bound at 100.
		  try { i = Integer.valueOf(riseThresholdEdit.getText().toString());
		  } catch (Exception e) {
		  }
		  min = 0; max = i; current = profile.getFallThreshold();

		  break;
		 
		  case R.id.edFallDelay: min = 0; max = 100; current =
				  profile.getFallDelay(); break; case R.id.edFallSteps: min =
				  1; max = 10; current = profile.getFallSteps(); break;

		  case R.id.edBattLevel:
			// The battery level falls back to the stored Preferences value rather than to a
			// profile field.
			min = 0; max = 100; current = Preferences.battLevel;
		  
		  break;

		  default:
			// Fields not listed above get the range 0 to 10 and a fallback of 0.
			min = 0; max = 10; current = 0;

		  break;
		  }

		// A non-numeric text throws here and falls through to the catch branch.
		try {
			
			// validate range
			i = Integer.valueOf(((EditText) v).getText().toString());

			// On gaining focus an out-of-range value is clamped, for example "12" in the 1 to 10
			// range becomes "10"; on losing focus it is only coloured red.
			if (hasFocus) {
				
				// set to max/min if out of range
				if (i < min)
					((EditText) v).setText(Integer.toString(min));
				else if (i > max)
					((EditText) v).setText(Integer.toString(max));
				
			} else {
				
				// check value and set text color 
				if (i < min || i > max)
					((EditText) v).setTextColor(Color.RED);
				else
				((EditText) v).setTextColor(Color.BLACK);
			}

		} catch (Exception e) {

			// set to current value if not a number 
			if (hasFocus)
				((EditText) v).setText(Integer.toString(current));
			else
				((EditText) v).setTextColor(Color.RED);
		}
	}

	/* show/hide notification icon */
	final void setIconVisible(boolean visible) {
		Preferences.setIconVisible(this, visible);
		// The service shows or hides the notification when it applies the profile.
		startServiceIfLicensed();
	}

	/* save edited profile */
	final void saveProfile() {

		// The seek bar positions are stored as steps; any non-numeric edit field below makes
		// parseInt throw, and then savePrefs is not reached.
		profile.setMinFreq(minSeekBar.getProgress());
		profile.setMaxFreq(maxSeekBar.getProgress());
		// The scaling type is stored as the spinner position in the scalingTypesArray resource.
		profile.setScalingType((int) scalingSpinner.getSelectedItemId());

		profile.setRiseThreshold(Integer.parseInt(riseThresholdEdit.getText()
				.toString()));
		profile.setRiseDelay(Integer.parseInt(riseDelayEdit.getText()
				.toString()));
		profile.setRiseSteps(Integer.parseInt(riseStepsEdit.getText()
				.toString()));
		profile.setFallThreshold(Integer.parseInt(fallThresholdEdit.getText()
				.toString()));
		profile.setFallDelay(Integer.parseInt(fallDelayEdit.getText()
				.toString()));
		profile.setFallSteps(Integer.parseInt(fallStepsEdit.getText()
				.toString()));
		
		// The battery level is saved only while profile position 2 is selected, matching the row
		// ProfileSpinnerListener shows only for that position.
		if(profileSpinner.getSelectedItemId() == 2)
			Preferences.battLevel = Integer.parseInt(battLevelEdit.getText().toString());

		Preferences.savePrefs(this);
	}

	/* save start on boot setting and start service */
	final void setStartOnBoot(boolean yes) {
		// Starting the service after saving lets it re-apply the profile with the new preference.
		Preferences.setStartOnBoot(this, yes);
		startServiceIfLicensed();
	}

	/* show/hide profile and advanced edit views */
	final void setEditMode(boolean edit) {

		// The advanced and settings buttons are toggled opposite to each other, so the one for the
		// current mode stays disabled.
		advancedButton.setEnabled(edit);
		settingsButton.setEnabled(!edit);

		RelativeLayout v = (RelativeLayout) findViewById(R.id.profileEditLayout);

		// toggle between editing profile or advanced

		int visible = v.getVisibility();

		// XOR with View.GONE (8) flips between VISIBLE (0) and GONE: 0 ^ 8 is 8 and 8 ^ 8 is 0.
		v.setVisibility((visible ^ View.GONE));

		v = (RelativeLayout) findViewById(R.id.advancedEditLayout);

		// The advanced layout takes the profile layout's old visibility, so the two swap and
		// exactly one is visible when they start opposite.
		v.setVisibility(visible);
	}

	/**
	 * The license receiver is registered before anything else so broadcasts on the "MTKCMain"
	 * action are caught even if initialisation fails.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// register broadcast receiver for LVL
		LocalBroadcastManager.getInstance(this).registerReceiver(licenseReceiver,
				new IntentFilter("MTKCMain"));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);

		// Remains null if the package lookup throws; its sourceDir is handed to Jni.init below.
		ApplicationInfo appInfo = null;
		PackageManager packMgmr = getPackageManager();
		try {
			appInfo = packMgmr.getApplicationInfo(getPackageName(), 0);
		} catch (Exception ex) {
		}

		// get native lib init status
		if (Jni.init(appInfo.sourceDir) != 0) {

			// On init failure only this dialog is shown and no views or listeners are bound, so
			// the fields used by the other methods stay null.
			final int status = Jni.getInitStatus();

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					String.format(
							getString(R.string.DlgNotSupportetMessage),
							Integer.toHexString(status))).setCancelable(false)
					.setNegativeButton(R.string.DlgOKBtn, new OkClickListener(this));

			AlertDialog loadfailedAlert = builder.create();
			loadfailedAlert.show();

		} else {

			// start service
			startServiceIfLicensed();

			/* get view references and set listeners */

			// text views
			maxFreqLabel = (TextView) findViewById(R.id.FMaxFreqLabel);
			minFreqLabel = (TextView) findViewById(R.id.FMinFreqLabel);
			currentFreqLabel = (TextView) findViewById(R.id.InfoCurrentFrequencyLabel);

			// buttons
			applyButton = (Button) findViewById(R.id.ButtonApply);
			applyButton.setOnClickListener(new ApplyClickListener(this));
			advancedButton = (Button) findViewById(R.id.ButtonAdvanced);
			advancedButton.setOnClickListener(new AdvancedClickListener(this));
			settingsButton = (Button) findViewById(R.id.ButtonSettings);
			settingsButton.setOnClickListener(new SettingsClickListener(this));

			// seek bars
			minSeekBar = (SeekBar) findViewById(R.id.FMinSeekBar);
			// Both seek bars span steps 0 to getMaxSteps, so their progress values are scaling
			// steps.
			minSeekBar.setMax(Jni.getMaxSteps());
			minSeekBar.setOnSeekBarChangeListener(new MinSeekBarListener(this));

			maxSeekBar = (SeekBar) findViewById(R.id.FMaxSeekBar);
			maxSeekBar.setMax(Jni.getMaxSteps());
			maxSeekBar.setOnSeekBarChangeListener(new MaxSeekBarListener(this));

			// spinner (dropdown list)

			ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter
					.createFromResource(this, R.array.scalingTypesArray,
							android.R.layout.simple_spinner_item);
			spinnerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			scalingSpinner = (Spinner) findViewById(R.id.scalingTypeSpinner);
			scalingSpinner.setClickable(true);
			scalingSpinner.setAdapter(spinnerAdapter);
			scalingSpinner
					.setOnItemSelectedListener(new ScalingSpinnerListener(this));

			// profile
			spinnerAdapter = ArrayAdapter.createFromResource(this,
					R.array.profileArray, android.R.layout.simple_spinner_item);
			spinnerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			profileSpinner = (Spinner) findViewById(R.id.profileSelectSpinner);
			profileSpinner.setClickable(true);
			profileSpinner.setAdapter(spinnerAdapter);
			profileSpinner
					.setOnItemSelectedListener(new ProfileSpinnerListener(this));

			// EditText fields with text and focus listeners

			// riseThreshold
			riseThresholdEdit = (EditText) findViewById(R.id.edRiseThreshold);
			riseThresholdEdit.addTextChangedListener(new RiseThresholdWatcher(this));
			riseThresholdEdit.setOnFocusChangeListener(new RiseThresholdFocusListener(this));

			// riseDelay
			riseDelayEdit = (EditText) findViewById(R.id.edRiseDelay);
			riseDelayEdit.addTextChangedListener(new RiseDelayWatcher(this));
			riseDelayEdit.setOnFocusChangeListener(new RiseDelayFocusListener(this));

			// riseSteps
			riseStepsEdit = (EditText) findViewById(R.id.edRiseSteps);
			riseStepsEdit.addTextChangedListener(new RiseStepsWatcher(this));
			riseStepsEdit.setOnFocusChangeListener(new RiseStepsFocusListener(this));

			// fallThreshold
			fallThresholdEdit = (EditText) findViewById(R.id.edFallThreshold);
			fallThresholdEdit.addTextChangedListener(new FallThresholdWatcher(this));
			fallThresholdEdit.setOnFocusChangeListener(new FallThresholdFocusListener(this));
			
			// fallDelay
			fallDelayEdit = (EditText) findViewById(R.id.edFallDelay);
			fallDelayEdit.addTextChangedListener(new FallDelayWatcher(this));
			fallDelayEdit.setOnFocusChangeListener(new FallDelayFocusListener(this));
			
			// FallSteps
			fallStepsEdit = (EditText) findViewById(R.id.edFallSteps);
			fallStepsEdit.addTextChangedListener(new FallStepsWatcher(this));
			fallStepsEdit.setOnFocusChangeListener(new FallStepsFocusListener(this));
			
			// battLevel
			battLevelEdit = (EditText) findViewById(R.id.edBattLevel);
			battLevelEdit.addTextChangedListener(new BattLevelWatcher(this));
			battLevelEdit.setOnFocusChangeListener(new BattLevelFocusListener(this));
			
			// check boxes
			bootCheckBox = (CheckBox) findViewById(R.id.CBSetOnBoot);
			bootCheckBox.setClickable(true);
			// The saved state is set before the listener is attached, so restoring it does not
			// trigger SetOnBootListener.
			bootCheckBox.setChecked(Preferences.getStartOnBoot(this));
			bootCheckBox
					.setOnCheckedChangeListener(new SetOnBootListener(this));

			iconCheckBox = (CheckBox) findViewById(R.id.CBShowIcon);
			iconCheckBox.setClickable(true);
			// Same order as the boot check box, so the initial state does not trigger
			// ShowIconListener.
			iconCheckBox.setChecked(Preferences.getIconVisible(this));
			iconCheckBox.setOnCheckedChangeListener(new ShowIconListener(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration at the start of onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(licenseReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		// Only the help item opens a screen; true is returned for every item.
		switch (item.getItemId()) {
		case R.id.menuHelp:
			i = new Intent(this, ControlHelpActivity.class);
			startActivity(i);
			break;
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
			// Guarded by the same status check as onResume, the only place the timer is created.
			if (Jni.getInitStatus() == 0) {
				updateTimer.cancel();
			}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Any license state other than 273 shows the dialog, with profileState passed as the
		// reason.
		if (ControlService.licenseState != 273)
			showLicenseDialog(ControlService.profileState);

		// start update timer when lib loaded
		if (Jni.getInitStatus() == 0) {

			updateTimer = new Timer();
			// The first update runs at once, then every 1000 ms until onPause cancels the timer.
			updateTimer.scheduleAtFixedRate(new MainUpdateTask(this), 0, 1000L);
		}
	}

	@Override
	protected void onStop() {
		// Adds nothing beyond the superclass.
		super.onStop();
	}

}
