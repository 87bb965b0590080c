// Stand-in for the Facebook Audience Network SDK, which cannot be had here: it serves no ad.
// A load loads nothing, so the ad is never loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
