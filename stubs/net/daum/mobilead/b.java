/*
 * Stand-in for the ad network SDK's settings class (closed jar, not served by any registry):
 * a(String) takes the app's client id, which the ad requests carry.
 */
package net.daum.mobilead;

public final class b {
	public static String clientId = null;

	public static void a(String id) {
		clientId = id;
	}
}
