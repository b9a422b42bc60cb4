// Stand-in for AdMob's AdRequest: an empty request; the stand-in InterstitialAd needs nothing from it.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
