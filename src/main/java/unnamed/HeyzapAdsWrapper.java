package unnamed;

import android.app.Activity;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

/**
 * Drives interstitial ads as a Countdown: isExpired is true once an ad is loaded.
 */
public class HeyzapAdsWrapper implements Countdown {

    private Activity activity;
    private long lastShownTime;

    public HeyzapAdsWrapper(Activity activity) {
        this.activity = activity;
    }

    public void initialize() {
        HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", activity);
    }

    @Override
    public void tick() {
        InterstitialAd.display(activity);
        lastShownTime = System.currentTimeMillis();
        // Fetching right after display starts loading the next ad.
        InterstitialAd.fetch();
    }

    @Override
    public boolean isExpired() {
        return InterstitialAd.isAvailable();
    }

    @Override
    public void reset() {
        if (!InterstitialAd.isAvailable()) {
            InterstitialAd.fetch();
        }
    }

    @Override
    public long getTimeMillis() {
        return lastShownTime;
    }
}
