/*
 * Turns system broadcasts into a scaling mode. Boot (when start-on-boot is enabled) initialises
 * the native library, and screen and battery events update static flags. applyState then picks one
 * mode from those flags, applyMode hands it to ProfileManager and the native policy, and starts
 * ControlService when init succeeded. The screenOn flag is also read by ControlService.
 */
package de.norneza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;

/**
 * Receiver for broadcast system intents
 * 
 */
public class ControlReceiver extends BroadcastReceiver {

	/**
	 * Kept static so the previous battery state survives between broadcasts and can be compared
	 * with the new one.
	 */
	private static boolean lowBattery, wasLowBattery, plugged = false,
			wasPlugged = false;

	public static boolean screenOn = true;

	/*
	 * apply mode for current state (0 normal, 1 screen off, 2 low battery,
	 * 3 charging)
	 */
	private static void applyState(Context context) {

		// Priority order: screen off beats charging, charging beats low battery, and normal
		// applies only when none hold.
		if (!screenOn) {
			applyMode(context, 1);
		} else if (plugged) {
			applyMode(context, 3);
		} else if (lowBattery) {
			applyMode(context, 2);
		} else {
			applyMode(context, 0);
		}
	}

	/* set mode and policy in JNI and start service */
	private static void applyMode(Context context, int mode) {

		ProfileManager.setMode(mode);
		Jni.setPolicy(mode);

		if (Jni.getInitStatus() == 0) {
			Intent serviceIntent = new Intent(context, ControlService.class);
			context.startService(serviceIntent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
				&& Preferences.getStartOnBoot(context)) {

			ApplicationInfo appInfo = null;
			PackageManager packMgmr = context.getPackageManager();
			try {
				appInfo = packMgmr.getApplicationInfo("de.norneza.MTKControl", 0);
			} catch (Exception ex) {
			}

			// Must run before applyState, since applyMode starts the service only when the init
			// status is 0.
			Jni.init(appInfo.sourceDir);

			applyState(context);
		}

		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			screenOn = true;
			applyState(context);
		}

		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			screenOn = false;
			applyState(context);
		}

		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {

			int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

			// Example: with battLevel 15, a level of 14 counts as low and 15 does not; a missing
			// extra reads as 0 and counts as low.
			lowBattery = batteryLevel < Preferences.battLevel;
			plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;

			// The mode is re-applied only when the low or plugged flag changes, so repeated
			// battery broadcasts with the same state do nothing.
			if (lowBattery != wasLowBattery || plugged != wasPlugged)
				applyState(context);

			wasLowBattery = lowBattery;
			wasPlugged = plugged;
		}
	}
}
