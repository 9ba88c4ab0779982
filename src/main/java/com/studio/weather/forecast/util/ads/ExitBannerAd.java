/*
 * Loads one banner by walking a list of ad unit ids. load starts at the first id, and each failure
 * destroys that AdView and moves on to the next id, until one fills or the list runs out. A
 * container passed to show before a fill is kept in pendingContainer and receives the banner, or
 * null, when the walk ends. The loading and loaded flags keep at most one walk running and start
 * none once a banner is held. destroy releases the banner so the next show loads again.
 */
package com.studio.weather.forecast.util.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * A banner loaded from a list of ad unit ids, tried in order until one fills.
 */
public class ExitBannerAd {

    private final String[] adUnitIds;
    private AdView adView;
    private boolean loaded;
    private boolean loading;
    private ViewGroup pendingContainer;

    public ExitBannerAd(String[] adUnitIds) {
        this.adUnitIds = adUnitIds;
    }

    /**
     * The listener, when given, hears the outcome of the whole list.
     */
    public void load(Context context, AdListener listener) {
        // Besides the guard, a null or empty id list makes this do nothing, so the listener is
        // never called and a pending container keeps what show gave it.
        if (loading || loaded || adUnitIds == null || adUnitIds.length == 0) {
            return;
        }
        loading = true;
        loadAt(context, 0, listener);
    }

    /**
     * Each id gets its own AdView, and the listener is carried down every step so only the final
     * outcome reaches it.
     */
    private void loadAt(Context context, int index, AdListener listener) {
        AdView view = new AdView(context);
        view.setAdSize(AdSize.BANNER);
        view.setAdUnitId(adUnitIds[index]);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loading = false;
                loaded = true;
                // adView is set only on success, so getBannerView never returns a view that is
                // still loading or that failed.
                adView = view;
                if (pendingContainer != null) {
                    BannerAdHelper.attach(pendingContainer, adView);
                    pendingContainer = null;
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // The failed view is destroyed before the next id is tried, so at most one
                // unfilled AdView exists at a time.
                view.destroy();
                if (index + 1 < adUnitIds.length) {
                    loadAt(context, index + 1, listener);
                    return;
                }
                // loading is cleared only after the last id fails, so a later load or show starts
                // over from index 0; with ids {a, b}, a fails, loadAt(1) runs, b fails, and
                // control reaches this line.
                loading = false;
                if (pendingContainer != null) {
                    BannerAdHelper.attach(pendingContainer, null);
                    pendingContainer = null;
                }
                if (listener != null) {
                    // The error passed on is the one from the last id tried.
                    listener.onAdFailedToLoad(error);
                }
            }
        });
        view.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The loaded banner, or null while none has filled.
     */
    public View getBannerView() {
        return loaded ? adView : null;
    }

    /**
     * Shows the banner in the container, loading it first when needed; the container stays
     * hidden until a banner fills.
     */
    public void show(Context context, ViewGroup container) {
        if (loaded) {
            BannerAdHelper.attach(container, adView);
            return;
        }
        BannerAdHelper.attach(container, null);
        // Only the last container is kept: if show is called twice before a fill, the first
        // container keeps what attach(container, null) gave it.
        pendingContainer = container;
        load(context, null);
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // Resetting loaded lets the next show or load begin a fresh walk.
        loaded = false;
        pendingContainer = null;
    }
}
