/*
 * Stand-in for the Google Mobile Ads SDK's listener, which is not served here: the two callbacks
 * the app overrides.
 */
package com.google.android.gms.ads;

/**
 * Only two callbacks here; the SDK's listener also has onAdOpened, onAdClosed and onAdClicked.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
