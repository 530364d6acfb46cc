/*
 * Puts a fresh standard-size banner into the given container and ties the container's visibility
 * to the load result.
 */
package com.pelverel.email2018.Utils.Ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.pelverel.email2018.core.config.AppConfig;
import com.pelverel.email2018.helper.AdUnitIds;
import com.pelverel.email2018.utils.AppUtils;

/**
 * The bottom banner: the container shows only once a banner has loaded, and stays hidden while
 * ads are off or paid away.
 */
public class BannerAdHelper {
    public static void loadBanner(Activity activity, final FrameLayout container) {
        // AppConfig answers true for both flags until its load() has run, so before that only the
        // ad-free check can hide the banner here.
        if (AppUtils.isAdFree() || !AppConfig.getInstance().isAdEnabled()) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(AdUnitIds.bannerAdUnitId);
        adView.setAdSize(AdSize.BANNER);
        // Until one of these fires, the container keeps whatever visibility it had.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                container.setVisibility(View.GONE);
            }
        });
        // Clearing first means a repeated call replaces the earlier banner instead of stacking a
        // second one.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
