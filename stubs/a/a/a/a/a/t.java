package a.a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the licence library's policy (its server can't be had here); the checker always
 * refuses, so it keeps nothing.
 */
public class t {

	public t(Context context, a_2 obfuscator) {
	}
}
