// Stand-in for the older Google Ads API's AdSize, which mediation hands to a custom event;
// CustomEventOpenX reads nothing of it.
package com.google.ads;

public class AdSize {
	/**
	 * BANNER carries no size in this stub, unlike the old Ads SDK, whose BANNER is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
