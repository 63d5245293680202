// Stand-in for the Naver mobile ad SDK (no ad network is reachable here; ad services are not rebuilt).
// It requests nothing, never holds an ad and calls its listener never: it only logs what it was
// asked, under "MobileAdView".
package com.nbpcorp.mobilead.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/** The banner view that layouts place by class name. */
public class MobileAdView extends View {
    private MobileAdListener listener;
    private String channelId;

    public MobileAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTest(boolean test) {
    }

    public void setListener(MobileAdListener listener) {
        this.listener = listener;
    }

    public void useAnimation(boolean animation) {
    }

    public void setChannelID(String channelId) {
        this.channelId = channelId;
    }

    public void start() {
        Log.d("MobileAdView", "start " + channelId + (listener == null ? " without a listener" : ""));
    }

    public boolean isAdAvailable() {
        return false;
    }
}
