// Stand-in for the Naver mobile ad SDK (no ad network is reachable here; ad services are not rebuilt).
package com.nbpcorp.mobilead.sdk;

/** Told by MobileAdView how a request ended: an error code, 0 for an ad received. */
public interface MobileAdListener {
    void onReceive(int errorCode);
}
