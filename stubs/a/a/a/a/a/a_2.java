/*
 * An empty class whose constructor discards the salt, package name and device id.
 */
package a.a.a.a.a;

/**
 * Stand-in for the licence library's obfuscator (its server can't be had here); the checker always
 * refuses, so it keeps nothing.
 */
public class a_2 {

	public a_2(byte[] salt, String packageName, String deviceId) {
	}
}
