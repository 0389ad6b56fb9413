// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad is ever served.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
