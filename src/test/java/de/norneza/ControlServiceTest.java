/*
 * Robolectric tests of the service. Each test builds a fresh service whose license check refuses,
 * then either checks that refused state or sets the licensed value and runs a profile. Steps are
 * read back through Jni after the service writes them. The After method returns the service to the
 * refused path so the next test starts without running timers.
 */
package de.norneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import de.norneza.MTKControl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlServiceTest {

	Application app;
	ControlService service;

	@Before
	public void create() {
		app = RuntimeEnvironment.getApplication();
		Jni.init(app.getApplicationInfo().sourceDir);
		// Step 5 differs from the default step 39, so a restore to the default can be seen.
		Jni.setScalingState(5);
		service = Robolectric.buildService(ControlService.class).create().get();
	}

	/* the refused path stops the timers that a licensed run left */
	@After
	public void refuse() {
		ControlService.licenseState = 0;
		service.updateNotification();
	}

	static Notification notification(ControlService service) {
		// The service posts under notification id 1, and null means the notification was removed.
		return shadowOf(service.notificationManager).getNotification(1);
	}

	static String ticker(ControlService service) {
		return notification(service).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/* what is behind the licence check: a test's own call lets it pass */
	Profile licensed(int type) {
		// 273 is the value these tests use for a licensed run; mode 0 is the normal profile, and
		// steps 8 to 30 show as 216-524 MHz.
		ControlService.licenseState = 273;
		ProfileManager.setMode(0);
		Profile profile = ProfileManager.getCurrent();
		profile.setScalingType(type);
		profile.setMinFreq(8);
		profile.setMaxFreq(30);
		return profile;
	}

	@Test
	public void refusedLicenceRestoresTheDefaultStep() {
		assertNotEquals(273, ControlService.licenseState);
		// Create alone runs the license check; its refusal leaves 0x0231 as profileState, the
		// default step applied and an alert icon in the foreground notification.
		assertEquals(0x0231, ControlService.profileState);
		assertEquals(Preferences.defaultFreq, Jni.getCurrentFreq());
		assertEquals(R.drawable.ic_alert, notification(service).icon);
		assertSame(notification(service), shadowOf(service).getLastForegroundNotification());
		assertEquals(app.getString(R.string.notLicensedTicker), ticker(service));

		// the main screen hears of the refusal
		Intent[] sent = new Intent[1];
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent[0] = intent;
			}
		}, new IntentFilter("MTKCMain"));
		// A second check sends the same reason on the main screen's local channel.
		ControlService.verifyLicense();
		ControlMainTest.idle();
		assertEquals(0x0231, sent[0].getIntExtra("noLicReason", 0));
	}

	@Test
	public void dynamicProfileRisesEverySecondUnderLoad() throws Exception {
		// Rise threshold 0 counts every load as a rise, so with delay 1 and 4 steps the first tick
		// moves step 5 to 9; the test polls for up to 4 s.
		licensed(0).setRiseThreshold(0);
		service.currentFreq = 5;
		service.onStartCommand(null, 0, 1);
		assertEquals("Profile normal, dynamic @ 216-524 MHz", ticker(service));
		for (int i = 0; i < 40 && Jni.getCurrentFreq() != 9; i++)
			Thread.sleep(100);
		assertEquals(9, Jni.getCurrentFreq());
	}

	@Test
	public void dynamicStepFollowsThresholdsDelaysAndRange() {
		Profile profile = licensed(0);
		profile.setRiseThreshold(0);
		profile.setRiseDelay(2);
		ProfileTimerTask task = new ProfileTimerTask(service, profile);
		service.currentFreq = 20;
		// With delay 2 the first run only counts and the second raises 20 to 24; later rises stop
		// at the maximum of 30.
		task.run();
		assertEquals(20, Jni.getCurrentFreq());
		task.run();
		assertEquals(24, Jni.getCurrentFreq());
		for (int i = 0; i < 6; i++)
			task.run();
		assertEquals(30, Jni.getCurrentFreq());

		// no load counts as rising: every load is at or below the fall threshold
		profile.setRiseThreshold(101);
		profile.setFallThreshold(100);
		// Fall delay 2 and 2 steps drop the step by 2 on every second run, so 20 more drops from
		// 30 end at the minimum of 8.
		task.run();
		assertEquals(30, Jni.getCurrentFreq());
		task.run();
		assertEquals(28, Jni.getCurrentFreq());
		for (int i = 0; i < 40; i++)
			task.run();
		assertEquals(8, Jni.getCurrentFreq());
	}

	@Test
	public void staticProfilesHoldTheirStep() {
		licensed(1);
		service.onStartCommand(null, 0, 1);
		// Performance holds the profile's maximum of 30.
		assertEquals(30, Jni.getCurrentFreq());
		assertEquals("Profile normal, performance @ 524 MHz", ticker(service));

		licensed(2);
		service.onStartCommand(null, 0, 1);
		Jni.setScalingState(20);
		// Save energy holds the minimum, so one tick of the static task writes step 8 over the 20
		// set from outside.
		new FrequencyTimerTask(service).run();
		assertEquals(8, Jni.getCurrentFreq());
	}

	@Test
	public void statusIconShowsLoadAndStep() {
		ControlService.licenseState = 273;
		Jni.setScalingState(22);
		service.cpuLoad = 57;
		service.updateStatusIcon();
		// Load and step choose the icon as an offset from st00; at step 22, load 57 gives offset
		// 55 and load 100 gives offset 95.
		assertEquals(R.drawable.st00 + 55, notification(service).icon);
		service.cpuLoad = 100;
		service.updateStatusIcon();
		assertEquals(R.drawable.st00 + 95, notification(service).icon);

		// hidden icon: the notification goes
		Preferences.setIconVisible(app, false);
		// With the icon hidden, a start removes the notification and takes the service out of the
		// foreground.
		service.onStartCommand(null, 0, 1);
		assertNull(notification(service));
		assertTrue(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void stoppingRestoresTheDefaultStep() throws Exception {
		licensed(0).setRiseThreshold(0);
		service.currentFreq = 10;
		service.onStartCommand(null, 0, 1);
		// onBind returns a ServiceBinder that exposes this same instance.
		assertSame(service, ((ServiceBinder) service.onBind(null)).service);
		// Destroying the service must restore the default step, remove the notification and
		// unregister the screen receiver.
		service.onDestroy();
		Thread.sleep(1500);
		assertEquals(Preferences.defaultFreq, Jni.getCurrentFreq());
		assertNull(notification(service));
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
	}
}
