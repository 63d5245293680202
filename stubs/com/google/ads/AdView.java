// Stand-in for the Google AdMob SDK (no ad network is reachable here; ad services are not rebuilt).
// It requests nothing and calls its listener never: it only logs what it was asked, under "AdView".
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/** The banner view that layouts place by class name. */
public class AdView extends View {
    private AdListener adListener;

    /**
     * Hands attrs only to View; the SDK's AdView also reads its ad size and unit id from the
     * layout attributes here.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.d("AdView", "loadAd" + (adListener == null ? " without a listener" : ""));
    }
}
