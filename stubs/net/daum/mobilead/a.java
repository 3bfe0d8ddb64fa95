/*
 * Stand-in for the ad network SDK's ad listener interface (closed jar, not served by any
 * registry): a() is called when an ad was shown, a(code, text) when one failed.
 */
package net.daum.mobilead;

public interface a {
	void a();

	void a(int code, String text);
}
