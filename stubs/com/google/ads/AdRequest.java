// Stand-in for the Google AdMob SDK (no ad network is reachable here; ad services are not rebuilt).
package com.google.ads;

/** What an AdView is asked to load. */
public class AdRequest {
    /** Why no ad was received. */
    public enum ErrorCode {
    }

    public void setTesting(boolean testing) {
    }
}
