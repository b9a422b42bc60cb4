// Stand-in for AdMob's AdListener: the stand-in InterstitialAd calls onAdLoaded once a requested
// ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
