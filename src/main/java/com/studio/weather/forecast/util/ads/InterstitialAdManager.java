/*
 * Runs a waterfall of interstitial loads over the ad unit ids and sends each outcome to
 * InterstitialListener. startPending marks the app-start phase: while it is true, a loaded ad is
 * shown at once unless paused. The first close, show failure or total no-fill clears startPending
 * before onInterstitialClosed is called, so that call happens once. After that phase a ready ad is
 * only held until show or showIfLoaded asks for it, and every close calls load for the next one.
 * interstitialAd holds at most one ready ad and is emptied as soon as it is shown, so each ad is
 * shown only once.
 */
package com.studio.weather.forecast.util.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

/**
 * Interstitial ads loaded from a list of ad unit ids, tried in order until one fills. The first
 * ad covers the app start: it is shown as soon as it loads, and when it closes (or none fills) the
 * listener's onInterstitialClosed starts the main flow. Later ads are shown on request.
 */
public class InterstitialAdManager {

    public interface InterstitialListener {
        void onInterstitialClosed();

        void hideSplash();

        void onInterstitialShown();

        void onInterstitialFailed();

        void showExitDialog();
    }

    private final Activity activity;
    private final List<String> adUnitIds;
    private final InterstitialListener listener;
    private InterstitialAd interstitialAd;
    private boolean loading;
    private boolean showing;
    private boolean paused;
    /**
     * True from construction until the start phase resolves and never set back, so the start
     * behaviour runs once per instance.
     */
    private boolean startPending = true;
    /**
     * Set by showAd for the ad about to show. It is true only for ads shown through show(host), so
     * only their close opens the exit dialog.
     */
    private boolean exitAfterClose;

    public InterstitialAdManager(Activity activity, List<String> adUnitIds, InterstitialListener listener) {
        this.activity = activity;
        this.adUnitIds = adUnitIds;
        this.listener = listener;
    }

    public void load() {
        if (loading || interstitialAd != null) {
            return;
        }
        // With no ids the start phase resolves at once, so the main flow does not wait for an ad
        // that can never load.
        if (adUnitIds == null || adUnitIds.isEmpty()) {
            onNoFill();
            return;
        }
        loading = true;
        loadAt(0);
    }

    private void loadAt(int index) {
        // Each call requests one id and recurses with index + 1 on failure; with three ids where
        // the first two fail, requests go to ids 0, 1 and 2, and only a failure of id 2 reaches
        // onNoFill.
        InterstitialAd.load(activity, adUnitIds.get(index), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        loading = false;
                        interstitialAd = ad;
                        // A start ad that loads while paused stays in interstitialAd for resume to
                        // show. After the start phase a loaded ad just waits.
                        if (startPending && !paused) {
                            showAd(activity, false);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        if (index + 1 < adUnitIds.size()) {
                            loadAt(index + 1);
                            return;
                        }
                        loading = false;
                        onNoFill();
                    }
                });
    }

    private void onNoFill() {
        // After the start phase a total no-fill calls no listener method; a later load call tries
        // the whole list again.
        if (startPending) {
            startPending = false;
            // The failure is reported before onInterstitialClosed starts the main flow.
            listener.onInterstitialFailed();
            listener.onInterstitialClosed();
        }
    }

    private void showAd(Activity host, boolean exit) {
        // The ad is taken out of the field before it is shown, so isAdLoaded turns false at once
        // and a second show call cannot reuse it.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        exitAfterClose = exit;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                showing = true;
                if (startPending) {
                    listener.hideSplash();
                    listener.onInterstitialShown();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                showing = false;
                onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                showing = false;
                // A start ad that fails to show gives onInterstitialFailed here and then
                // onInterstitialClosed through onAdClosed, the same pair as a no-fill.
                if (startPending) {
                    listener.onInterstitialFailed();
                }
                onAdClosed();
            }
        });
        ad.show(host);
    }

    private void onAdClosed() {
        // The start phase wins: a start ad never opens the exit dialog, because showAd was given
        // exit false for it.
        if (startPending) {
            startPending = false;
            listener.onInterstitialClosed();
        } else if (exitAfterClose) {
            listener.showExitDialog();
        }
        // The next ad is made ready for a later request.
        load();
    }

    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Shows the loaded ad, after which the exit dialog follows; with no ad the dialog shows now.
     */
    public void show(Activity host) {
        // The !showing check stops a second ad from stacking on one already on screen; in that
        // case the exit dialog is shown directly.
        if (interstitialAd != null && !showing) {
            showAd(host, true);
        } else {
            listener.showExitDialog();
        }
    }

    public void showIfLoaded(Activity host) {
        if (interstitialAd != null && !showing) {
            showAd(host, false);
        }
    }

    public void pause() {
        // This only holds back the automatic start show; loads keep running while paused.
        paused = true;
    }

    /**
     * A start ad that loaded while the screen was paused is shown now.
     */
    public void resume() {
        paused = false;
        // Shows the held start ad on the stored activity. After the start phase, resume only
        // clears paused.
        if (startPending && interstitialAd != null && !showing) {
            showAd(activity, false);
        }
    }
}
