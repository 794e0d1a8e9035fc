package de.norneza;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.provider.Settings;

import de.norneza.MTKControl.R;

import java.util.Timer;

/**
 * Main scaling service.
 * 
 */
public class ControlService extends Service {

	private BroadcastReceiver screenReceiver;
	private final IBinder binder = new ServiceBinder(this);

	/**
	 * 273 is the license state every check compares against. profileState is passed as the dialog
	 * reason.
	 */
	public static int profileState, licenseState = 273;

	/**
	 * Static and shared by all profile paths. Each path cancels the previous timer before
	 * scheduling a new one, so only one task runs.
	 */
	private static Timer timer;

	NotificationManager notificationManager;
	Notification notification;
	Context context;
	private Profile activeProfile;
	long cpuLoad;
	/**
	 * These hold scaling step indices, not frequencies.
	 */
	int startFreq, minFreq, currentFreq, maxFreq;
	int[] statusIcons;

	/* start a license check */
	public static void verifyLicense() {
		licenseVerifier.a(licenseChecker);
	}

	/* load and apply profile */
	private void applyProfile(Profile p) {

		// set initial frequency for static profiles
		if (p.getScalingType() == 1)
			currentFreq = p.getMaxFreq();
		// Type 1 pins the max step and type 2 the min step. Any other type keeps currentFreq
		// unchanged.
		if (p.getScalingType() == 2)
			currentFreq = p.getMinFreq();

		Jni.setScalingState(currentFreq);

		// Cancel first so a frequency task from an earlier profile never runs alongside the new
		// one.
		if (timer != null)
			timer.cancel();

		// set timer for static profiles but only if screen is on
		if (ControlReceiver.screenOn) {

			timer = new Timer();
			timer.scheduleAtFixedRate(new FrequencyTimerTask(this), 0, 1000L);
		}
	}

	/* apply current profile and update notification */
	final void updateNotification() {

		String tickerText = "";

		// set new frequency dependent on licensed state and profile type
		if (licenseState == 273) {

			// get current profile based on state set by broadcast receiver
			activeProfile = ProfileManager.getCurrent();

			// scaling types: 0 dynamic, 1 performance, 2 save energy
			switch (activeProfile.getScalingType()) {
			// For dynamic profiles, ProfileTimerTask starts after one second and repeats every
			// second.
			case 0: {

				// start frequency update timer for dynamic profiles
				if (timer != null)
					timer.cancel();

				timer = new Timer();
				timer.scheduleAtFixedRate(new ProfileTimerTask(this, activeProfile), 1000,
						1000);

				// set ticker text
				tickerText = getString(R.string.MsgProfile)
						+ " "
						+ activeProfile.getName()
						+ ", "
						+ getString(R.string.scaleTypeDynamic)
						+ " @ "
						+ Jni.getFrequencyForStep(activeProfile.getMinFreq())
						+ "-"
						+ Jni.getFrequencyForStep(activeProfile.getMaxFreq())
						+ " " + getString(R.string.FUnit);
				break;
			}
			case 1:
				applyProfile(activeProfile);

				tickerText = getString(R.string.MsgProfile) + " "
						+ activeProfile.getName() + ", "
						+ getString(R.string.scaleTypePerformance) + " @ "
						+ Jni.getFrequencyForStep(activeProfile.getMaxFreq())
						+ " " + getString(R.string.FUnit);
				break;
			case 2:

				applyProfile(activeProfile);

				tickerText = getString(R.string.MsgProfile) + " "
						+ activeProfile.getName() + ", "
						+ getString(R.string.scaleTypeSaveEnergy) + " @ "
						+ Jni.getFrequencyForStep(activeProfile.getMinFreq())
						+ " " + getString(R.string.FUnit);
				break;
			}
		} else {

			// init text when LVL failed
			tickerText = getString(R.string.notLicensedTicker);

			// stop update tasks
			if (timer != null)
				timer.cancel();

			// restore default frequency
			currentFreq = Preferences.defaultFreq;
			// When not licensed, the default step is restored and no timer is left running.
			Jni.setScalingState(currentFreq);
		}

		// show or hide notification dependent on LVL check state
		final int icon = licenseState == 273 ? R.drawable.tb_icon
				: R.drawable.ic_alert;

		notification = new Notification(icon, getString(R.string.app_name), 0L);
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		Intent notificationIntent = new Intent(this, ControlMain.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(this, getString(R.string.app_name),
				tickerText, contentIntent);

		// set or cancel notifiation and icon
		if (!Preferences.getIconVisible(this) && licenseState == 273)
			stopForeground(true);
		else
			startForeground(1, notification);
	}

	/* pick the status bar icon from cpu load and current step */
	void updateStatusIcon() {

		if (Preferences.getIconVisible(this) && ControlReceiver.screenOn) {

			// The tens digit is cpuLoad / 10 capped at 9; the units digit is step / 4. Load 57
			// at step 22 gives 5*10 + 5 = 55. With steps up to 39 the index stays within 0..99.
			long level = cpuLoad / 10L;
			long index = (level <= 9L ? level : 9L) * 10L
					+ Jni.getCurrentFreq() / 4;

			int icon = licenseState == 273 ? statusIcons[(int) index]
					: R.drawable.ic_alert;

			notification.icon = icon;
			notificationManager.notify(1, notification);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	// License check callback
	private static a.a.a.a.a.m licenseChecker;
	// License check verifier
	private static a.a.a.a.a.i licenseVerifier = null;

	// salt for the LVL obfuscator
	private static final byte[] licenseKey = new byte[] { 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0 };

	@Override
	public void onCreate() {

		context = this;
		ProfileManager.init(this);

		// read and save current sytem frequency
		currentFreq = Jni.getCurrentFreq();
		startFreq = currentFreq;

		Preferences.loadPrefs(this);

		// table of status bar icon resources
		statusIcons = new int[100];

		// 100 consecutive values from st00, in the order the index formula in
		// updateStatusIcon expects.
		for( int i = 0; i < 100; ++i) statusIcons[i] = R.drawable.st00 + i;

		// notification manager to create status-bar icon and message
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.tb_icon,
				getString(R.string.app_name), 0L);
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		Intent notificationIntent = new Intent(this, ControlMain.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(this, getString(R.string.app_name),
				"loading service ...", contentIntent);

		this.startForeground(1, notification);

		// register broadcast receiver
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

		screenReceiver = new ControlReceiver();
		// Registered in code because screen on/off and battery changed broadcasts are delivered
		// only to receivers registered at runtime.
		this.registerReceiver(screenReceiver, screenFilter);

		/* create the license checking objects */

		String deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		licenseChecker = new ServiceCallback(this);

		licenseVerifier = new a.a.a.a.a.i(this, new a.a.a.a.a.t(this,
				new a.a.a.a.a.a_2(licenseKey, getPackageName(), deviceId)),
				// public licensing key
				"YOUR_BASE64_PUBLIC_KEY");

		verifyLicense();
	}

	@Override
	public void onDestroy() {

		// stop the profile tasks of this service
		if (timer != null)
			timer.cancel();

		// restore default scaling
		Jni.setScalingState(Preferences.defaultFreq);

		this.unregisterReceiver(screenReceiver);
		notificationManager.cancel(1);

		// free up LVL
		licenseVerifier.a();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// apply profile and update notification
		updateNotification();

		// The system restarts the service after killing it. The restart passes a null intent,
		// which is not read here.
		return START_STICKY;
	}
}
