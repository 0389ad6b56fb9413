// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final AdRequest.AdListenerHolder holder = new AdRequest.AdListenerHolder();

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        holder.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(holder);
    }
}
