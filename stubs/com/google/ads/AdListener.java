// Stand-in for the Google AdMob SDK (no ad network is reachable here; ad services are not rebuilt).
package com.google.ads;

/** Callbacks the SDK makes on the listener that an AdView was given. */
public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
