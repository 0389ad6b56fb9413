// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad is ever served.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Tells the listener, if any, on the main thread that no ad was found. */
    static void reportNoFill(final AdListenerHolder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (holder.listener != null) {
                    holder.listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    static class AdListenerHolder {
        AdListener listener;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
