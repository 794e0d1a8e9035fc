/*
 * Keeps the four profiles in static state that the screen, the service and Preferences share. init
 * must run before get or getCurrent, whose array is null until then. setMode chooses which profile
 * getCurrent returns.
 */
package de.norneza;

import android.content.Context;

import de.norneza.MTKControl.R;

/**
 * Keeps the four profiles and the current mode
 * 
 */
final class ProfileManager {

	/* profiles by mode: 0 normal, 1 screen off, 2 low battery, 3 charging */
	private static Profile[] profiles;

	private static int mode;

	/* create the profiles with their defaults, named from the profile array */
	static void init(Context context) {

		String[] names = context.getResources().getStringArray(R.array.profileArray);

		// Normal and charging are dynamic over steps 0 to 39; screen off saves energy over 0 to
		// 19; low battery stays dynamic over 0 to 19.
		profiles = new Profile[] { new Profile(names[0], 0, 0, 39),
				new Profile(names[1], 2, 0, 19), new Profile(names[2], 0, 0, 19),
				new Profile(names[3], 0, 0, 39) };
	}

	static Profile get(int position) {
		return profiles[position];
	}

	static void setMode(int m) {
		mode = m;
	}

	/* profile of the current mode */
	static Profile getCurrent() {
		return profiles[mode];
	}
}
