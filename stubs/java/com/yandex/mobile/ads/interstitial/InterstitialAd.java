// Stand-in for Yandex Mobile Ads' InterstitialAd: loads with no network (reported on the main
// thread), and a shown ad reports shown, then dismissed, to its event listener.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.yandex.mobile.ads.common.AdRequest;

public class InterstitialAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private InterstitialAdEventListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String id) { adUnitId = id; }

    public String getAdUnitId() { return adUnitId; }

    public void setInterstitialAdEventListener(InterstitialAdEventListener eventListener) { listener = eventListener; }

    public void loadAd(AdRequest request) {
        MAIN.post(() -> {
            if (destroyed) return;
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() { return loaded; }

    /**
     * Displays nothing, unlike Yandex's SDK: a loaded ad only reports shown, then dismissed, and
     * never an impression, while an unloaded or destroyed ad does nothing.
     */
    public void show() {
        if (!loaded || destroyed) return;
        MAIN.post(() -> {
            if (listener != null) listener.onAdShown();
            MAIN.post(() -> {
                if (listener != null) listener.onAdDismissed();
            });
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
