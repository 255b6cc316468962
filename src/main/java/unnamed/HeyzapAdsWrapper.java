/*
 * Shows interstitial ads and keeps one loading for the next call; initialize starts the SDK with
 * the publisher id.
 */
package unnamed;

import android.app.Activity;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

/**
 * Interstitial ads through Heyzap: isAdAvailable is true once an ad is loaded.
 */
public class HeyzapAdsWrapper implements Ads {

    private Activity activity;
    private long lastShownTime;

    public HeyzapAdsWrapper(Activity activity) {
        this.activity = activity;
    }

    public void initialize() {
        HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", activity);
    }

    @Override
    public void showAd() {
        InterstitialAd.display(activity);
        // The show time is stored for getLastShownTime, and a new ad is fetched right away so one
        // can be ready for the next showAd.
        lastShownTime = System.currentTimeMillis();
        InterstitialAd.fetch();
    }

    @Override
    public boolean isAdAvailable() {
        return InterstitialAd.isAvailable();
    }

    @Override
    public void fetchAd() {
        // A fetch starts only when no ad is loaded, so calling this while an ad is ready does
        // nothing.
        if (!InterstitialAd.isAvailable()) {
            InterstitialAd.fetch();
        }
    }

    @Override
    public long getLastShownTime() {
        // Zero until showAd has run.
        return lastShownTime;
    }
}
