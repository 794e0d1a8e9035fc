/*
 * A checker that answers at once on the caller's thread, calling the callback's refusal with
 * NOT_LICENSED before a(m) returns.
 */
package a.a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the licence library's checker, which asks a licence server that can't be had here.
 * It always refuses, through the callback, with the reason "not licensed".
 */
public class i {

	public static final int NOT_LICENSED = 0x0231;

	/**
	 * The context, policy and public key are all ignored.
	 */
	public i(Context context, t policy, String publicKey) {
	}

	/* check the licence */
	public void a(m callback) {
		callback.a(NOT_LICENSED);
	}

	/* free the checker: the stand-in holds nothing */
	public void a() {
	}
}
