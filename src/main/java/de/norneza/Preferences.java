/*
 * Stores the battery threshold and the four profiles in one private preferences file, with each
 * profile's keys prefixed by its index; two flags are stored on their own. loadPrefs copies stored
 * values into the ProfileManager profiles and savePrefs copies them back, so ProfileManager.init
 * must run first or the profile array is null. The static fields are the in-memory values between
 * those calls.
 */
package de.norneza;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings and saved profiles in the shared preferences
 * 
 */
final class Preferences {

	/* low battery threshold in percent */
	static int battLevel = 15;

	/* scaling step restored when the app lets go of the cpu */
	static int defaultFreq = 39;

	/**
	 * Every accessor opens the same file by name, so all keys share one namespace, and
	 * MODE_PRIVATE limits the file to this app.
	 */
	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences("MTKControl", Context.MODE_PRIVATE);
	}

	/* read battery level and the four profiles, the defaults stay where nothing was saved */
	static void loadPrefs(Context context) {

		SharedPreferences prefs = get(context);
		// The current static value is the fallback, so a first run keeps 15.
		battLevel = prefs.getInt("battLevel", battLevel);

		for (int i = 0; i < 4; i++) {
			Profile p = ProfileManager.get(i);
			// A key joins the index and the field name, so the maximum of profile 2 is stored as
			// 2maxFreq; when a key is absent, the profile keeps its own value.
			p.setScalingType(prefs.getInt(i + "scalingType", p.getScalingType()));
			p.setMinFreq(prefs.getInt(i + "minFreq", p.getMinFreq()));
			p.setMaxFreq(prefs.getInt(i + "maxFreq", p.getMaxFreq()));
			p.setRiseThreshold(prefs.getInt(i + "riseThreshold", p.getRiseThreshold()));
			p.setRiseDelay(prefs.getInt(i + "riseDelay", p.getRiseDelay()));
			p.setRiseSteps(prefs.getInt(i + "riseSteps", p.getRiseSteps()));
			p.setFallThreshold(prefs.getInt(i + "fallThreshold", p.getFallThreshold()));
			p.setFallDelay(prefs.getInt(i + "fallDelay", p.getFallDelay()));
			p.setFallSteps(prefs.getInt(i + "fallSteps", p.getFallSteps()));
		}
	}

	/* write battery level and the four profiles */
	static void savePrefs(Context context) {

		SharedPreferences.Editor editor = get(context).edit();
		editor.putInt("battLevel", battLevel);

		for (int i = 0; i < 4; i++) {
			Profile p = ProfileManager.get(i);
			editor.putInt(i + "scalingType", p.getScalingType());
			editor.putInt(i + "minFreq", p.getMinFreq());
			editor.putInt(i + "maxFreq", p.getMaxFreq());
			editor.putInt(i + "riseThreshold", p.getRiseThreshold());
			editor.putInt(i + "riseDelay", p.getRiseDelay());
			editor.putInt(i + "riseSteps", p.getRiseSteps());
			editor.putInt(i + "fallThreshold", p.getFallThreshold());
			editor.putInt(i + "fallDelay", p.getFallDelay());
			editor.putInt(i + "fallSteps", p.getFallSteps());
		}
		// commit writes synchronously before it returns, so a load made right afterwards sees the
		// new values.
		editor.commit();
	}

	static boolean getStartOnBoot(Context context) {
		// Off until the user turns it on; the receiver test shows that boot starts no service
		// while this is off.
		return get(context).getBoolean("startOnBoot", false);
	}

	static void setStartOnBoot(Context context, boolean yes) {
		get(context).edit().putBoolean("startOnBoot", yes).commit();
	}

	static boolean getIconVisible(Context context) {
		// Visible unless the user has turned it off.
		return get(context).getBoolean("iconVisible", true);
	}

	static void setIconVisible(Context context, boolean visible) {
		get(context).edit().putBoolean("iconVisible", visible).commit();
	}
}
