// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final AdRequest.AdListenerHolder holder = new AdRequest.AdListenerHolder();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        holder.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(holder);
    }

    public void show() {
    }
}
