package unnamed;

/**
 * Interstitial ads: showAd() shows the loaded ad, isAdAvailable() tells whether one is loaded,
 * fetchAd() loads one if none is, getLastShownTime() is when one was last shown.
 */
public interface Ads {
	public void showAd();
	
	public boolean isAdAvailable();
	
	public void fetchAd();
	
	public long getLastShownTime();
}
