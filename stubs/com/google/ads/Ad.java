// Stand-in for the Google AdMob SDK (no ad network is reachable here; ad services are not rebuilt).
package com.google.ads;

/** An ad that the SDK hands to its listener. */
public interface Ad {
}
