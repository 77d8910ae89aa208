/*
 * Stand-in for the Google Mobile Ads SDK's banner, which is not served here. It shows no ad: each
 * request is reported as loaded to the listener later on the main thread, as the SDK does.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, which fetches an ad and may report a failure, this ignores the request and
     * always reports a load; the listener is read when the posted task runs, so one set after
     * loadAd still gets it.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
