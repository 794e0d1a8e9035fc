/*
 * Robolectric tests of the main screen. start builds the screen with the service running, and each
 * test then drives widgets and checks labels, field colors, pages, stored settings and license
 * dialogs. idle runs the main-looper work that spinner selections and local broadcasts leave
 * queued. Values that must be proven to come from storage are first cleared in memory.
 */
package de.norneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import de.norneza.MTKControl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ControlMainTest {

	/* the screen, then the service it starts (created by the host, as Android does), then layout */
	static ControlMain start() {
		ActivityController<ControlMain> screen = Robolectric.buildActivity(ControlMain.class).create();
		// The service's license check ends refused under this runner, which is why
		// refusedLicenceShowsDialogs finds the dialog already open.
		Robolectric.buildService(ControlService.class).create().startCommand(0, 1);
		ControlMain main = screen.start().resume().visible().get();
		idle();
		return main;
	}

	static void idle() {
		// Robolectric queues posted work on the main looper, and this runs it so that selections
		// and broadcasts take effect before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String mhz(int step) {
		// Builds a label the same way the screen does, so the tests need no frequency table.
		return Jni.getFrequencyForStep(step) + " MHz";
	}

	@Test
	public void startsWithProfileValuesAndCurrentFrequency() {
		ControlMain main = start();
		// The normal profile spans steps 0 to 39, and rise threshold 80 is Profile's default.
		assertEquals(39, main.maxSeekBar.getMax());
		assertEquals(mhz(0), main.minFreqLabel.getText().toString());
		assertEquals(mhz(39), main.maxFreqLabel.getText().toString());
		assertEquals("80", main.riseThresholdEdit.getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.advancedEditLayout).getVisibility());
		// The profile page is showing, so its own button is disabled.
		assertFalse(main.findViewById(R.id.ButtonSettings).isEnabled());

		Jni.setScalingState(10);
		// The test thread is the main thread, so runOnUiThread runs the update at once; step 10
		// reads 244 MHz.
		new MainUpdateTask(main).run();
		assertEquals("244 MHz", main.currentFreqLabel.getText().toString());
	}

	@Test
	public void choosingAProfileLoadsIt() {
		ControlMain main = start();
		// Position 2 is the low battery profile; it ends at step 19, and only it shows the battery
		// row, filled with the default threshold of 15.
		main.profileSpinner.setSelection(2);
		idle();
		assertEquals(mhz(19), main.maxFreqLabel.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.advBattRow).getVisibility());
		assertEquals("15", main.battLevelEdit.getText().toString());

		// Screen off uses scaling type 2, which is the third entry in the scaling spinner.
		main.profileSpinner.setSelection(1);
		idle();
		assertEquals(2, main.scalingSpinner.getSelectedItemPosition());
		assertEquals(View.GONE, main.findViewById(R.id.advBattRow).getVisibility());
	}

	@Test
	public void seekBarsKeepMinBelowMax() {
		ControlMain main = start();
		main.maxSeekBar.setProgress(20);
		// setProgress fires the seek bar listeners just as a drag would, so the clamping between
		// the two bars runs here.
		main.minSeekBar.setProgress(25);
		assertEquals(25, main.maxSeekBar.getProgress());
		assertEquals(mhz(25), main.maxFreqLabel.getText().toString());

		main.maxSeekBar.setProgress(10);
		assertEquals(10, main.minSeekBar.getProgress());
		assertEquals(mhz(10), main.minFreqLabel.getText().toString());
	}

	static void focus(EditText edit, boolean hasFocus) {
		// Calls the field's installed focus listener directly, so the test decides whether the
		// field gains or loses focus.
		edit.getOnFocusChangeListener().onFocusChange(edit, hasFocus);
	}

	@Test
	public void fieldsAreCheckedClampedAndReset() {
		ControlMain main = start();
		// The watcher marks 15 red; gaining focus clamps it to the maximum of 10, and losing focus
		// turns it black.
		main.riseStepsEdit.setText("15");
		assertEquals(Color.RED, main.riseStepsEdit.getCurrentTextColor());
		focus(main.riseStepsEdit, true);
		assertEquals("10", main.riseStepsEdit.getText().toString());
		focus(main.riseStepsEdit, false);
		assertEquals(Color.BLACK, main.riseStepsEdit.getCurrentTextColor());

		// the fall threshold may not pass the rise threshold, nor the rise threshold fall below it
		main.fallThresholdEdit.setText("90");
		assertEquals(Color.RED, main.fallThresholdEdit.getCurrentTextColor());
		// 90 is clamped down to the rise threshold of 80; then a rise threshold of 70 is raised to
		// the fall threshold, which is now 80.
		focus(main.fallThresholdEdit, true);
		assertEquals("80", main.fallThresholdEdit.getText().toString());
		main.riseThresholdEdit.setText("70");
		focus(main.riseThresholdEdit, true);
		assertEquals("80", main.riseThresholdEdit.getText().toString());

		// An empty field is also invalid and is reset to the profile's fall delay of 2.
		main.fallDelayEdit.setText("");
		assertEquals(Color.RED, main.fallDelayEdit.getCurrentTextColor());
		focus(main.fallDelayEdit, true);
		assertEquals("2", main.fallDelayEdit.getText().toString());
	}

	@Test
	public void advancedAndSettingsSwitchPages() {
		ControlMain main = start();
		// performClick goes through the registered listeners, so this covers the wiring as well as
		// setEditMode.
		main.findViewById(R.id.ButtonAdvanced).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.advancedEditLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.profileEditLayout).getVisibility());
		assertFalse(main.findViewById(R.id.ButtonAdvanced).isEnabled());

		main.findViewById(R.id.ButtonSettings).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.profileEditLayout).getVisibility());
		assertFalse(main.findViewById(R.id.ButtonSettings).isEnabled());
	}

	static void assertServiceStarted() {
		// Each call takes the next entry from the host's queue of started services, so every start
		// the test expects is consumed once.
		assertEquals(ControlService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void appliedProfileAndCheckBoxesSurviveARestart() {
		ControlMain main = start();
		main.profileSpinner.setSelection(2);
		idle();
		main.maxSeekBar.setProgress(30);
		main.riseStepsEdit.setText("5");
		main.battLevelEdit.setText("25");
		main.bootCheckBox.setChecked(true);
		// Empties the queue so the next two checks see only the starts caused by the icon box and
		// by Apply.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		// the service shows or hides its icon, and applies the saved profile
		main.iconCheckBox.setChecked(false);
		assertServiceStarted();
		main.findViewById(R.id.ButtonApply).performClick();
		assertServiceStarted();

		// With the in-memory level at 0, a 25 read back after the restart can only come from the
		// saved preferences.
		Preferences.battLevel = 0;
		main = start();
		main.profileSpinner.setSelection(2);
		idle();
		assertEquals(30, main.maxSeekBar.getProgress());
		assertEquals("5", main.riseStepsEdit.getText().toString());
		assertEquals("25", main.battLevelEdit.getText().toString());
		assertTrue(main.bootCheckBox.isChecked());
		assertFalse(main.iconCheckBox.isChecked());
	}

	@Test
	public void helpShowsTheHelpPage() {
		ControlMain main = start();
		// The help menu item starts the help activity; building that activity from the same intent
		// shows which page its web view loads.
		shadowOf(main).clickMenuItem(R.id.menuHelp);
		Intent help = shadowOf(main).getNextStartedActivity();
		WebView web = (WebView) Robolectric.buildActivity(ControlHelpActivity.class, help).setup().get()
				.findViewById(R.id.infoWebView);
		assertEquals("file:///android_asset/html/helppage.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void refusedLicenceShowsDialogs() {
		ControlMain main = start();
		// The refused license left this dialog open with Buy, which opens the store page named
		// after this package.
		AlertDialog dialog = main.licenseDialog;
		assertTrue(dialog.isShowing());
		assertEquals("Buy", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=de.norneza.MTKControl",
				shadowOf(main).getNextStartedActivity().getDataString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(main.isFinishing());

		// a screen that meets an error reason offers Retry, which checks again
		ControlMain other = Robolectric.buildActivity(ControlMain.class).create().get();
		// A screen that was only created still receives the local broadcast and builds its own
		// dialog for the reason sent.
		LocalBroadcastManager.getInstance(other).sendBroadcast(new Intent("MTKCMain").putExtra("noLicReason", 0x1003));
		idle();
		AlertDialog retry = other.licenseDialog;
		assertEquals("Retry", retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Retry starts another license check and leaves the dialog open.
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(retry.isShowing());
	}
}
