package com.alrelio.cauhoitrieudo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alrelio.cauhoitrieudo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shared by the screens: the current question number and the two interstitial ads, loaded when
 * the screen is created and shown only once loaded.
 */
public class BaseActivity extends Activity {

    /**
     * The question being played, 1 to 15.
     */
    protected int mCurrentQuestion = 1;
    private InterstitialAd mInterstitialAd;
    private com.facebook.ads.InterstitialAd mFaceInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ads_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mFaceInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.f_interstitial_ads_id));
        mFaceInterstitialAd.loadAd();
    }

    public void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void showFaceAds() {
        if (mFaceInterstitialAd.isAdLoaded()) {
            mFaceInterstitialAd.show();
        }
    }
}
