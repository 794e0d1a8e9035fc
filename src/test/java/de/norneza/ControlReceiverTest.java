/*
 * Tests the receiver side of the service. Boot completion starts the service only when start on
 * boot is set, and screen and battery broadcasts change the profile shown in the notification
 * text. One service instance is shared across the steps: each broadcast is sent and the recorded
 * start is checked, then onStartCommand runs by hand on that instance.
 */
package de.norneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ControlReceiverTest {

	final Application app = RuntimeEnvironment.getApplication();

	final ShadowApplication host = shadowOf(app);

	@Test
	public void bootStartsTheServiceOnlyWhenAsked() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ControlMainTest.idle();
		// Start on boot is off by default, so no service was started.
		assertNull(host.getNextStartedService());

		Preferences.setStartOnBoot(app, true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ControlMainTest.idle();
		// Boot with the flag set also initialises Jni, which then reports status 0.
		assertEquals(0, Jni.getInitStatus());
		ControlMainTest.assertServiceStarted();
	}

	/* the service's receiver picks the mode; the service the host then starts applies its profile */
	String tickerAfter(Intent intent, ControlService service) {
		host.clearStartedServices();
		app.sendBroadcast(intent);
		ControlMainTest.idle();
		ControlMainTest.assertServiceStarted();
		// The host only records the start, so the test runs onStartCommand itself to apply the
		// chosen profile.
		service.onStartCommand(null, 0, 1);
		return ControlServiceTest.ticker(service);
	}

	static Intent battery(int level, int plugged) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
	}

	@Test
	public void screenBatteryAndChargingPickTheProfile() {
		Preferences.setStartOnBoot(app, true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ControlMainTest.idle();
		ControlService service = Robolectric.buildService(ControlService.class).create().get();
		// Set after create, whose license check refused, so that the following starts take the
		// licensed path and show the profile in the notification text.
		ControlService.licenseState = 273;

		// Level 10 is below the threshold of 15, so unplugged it selects low battery; once plugged
		// in, charging takes precedence over low battery.
		assertEquals("Profile low battery, dynamic @ 104-370 MHz", tickerAfter(battery(10, 0), service));
		assertEquals("Profile charging, dynamic @ 104-650 MHz", tickerAfter(battery(10, BatteryManager.BATTERY_PLUGGED_AC), service));
		// Screen off overrides charging; screen on returns to charging because the last battery
		// report was plugged; level 50 unplugged gives normal.
		assertEquals("Profile screen off, save energy @ 104 MHz", tickerAfter(new Intent(Intent.ACTION_SCREEN_OFF), service));
		assertEquals("Profile charging, dynamic @ 104-650 MHz", tickerAfter(new Intent(Intent.ACTION_SCREEN_ON), service));
		assertEquals("Profile normal, dynamic @ 104-650 MHz", tickerAfter(battery(50, 0), service));

		// the refused path stops the timers of the licensed run
		ControlService.licenseState = 0;
		// Ends the licensed run so that no timer outlives the test.
		service.updateNotification();
	}
}
