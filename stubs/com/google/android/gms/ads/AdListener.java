// Stand-in for Google Mobile Ads' AdListener: the ad service is not served here, so no callback
// ever fires.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
