/*
 * Answers the game's platform questions from Android services and hands out the wrappers it
 * builds. The constructor creates the friend-invite, ads, analytics and game-services wrappers and
 * starts ads and analytics at once, so both are live before setGame is called. The three network
 * questions all read the connectivity service's active network through getNetworkInfo.
 * checkGameRequest passes the stored game as the result listener, so setGame must come before it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * The Android host of the game: builds the Facebook, ads, analytics and game services wrappers
 * and answers the game's questions from Android's services.
 *
 * isGameOver answers whether this is the demo ("pirate") copy; checkGameRequest starts the game
 * request invite check, which reports to ErrorReporter.onResult.
 */
public class AndroidPlatform implements GameHost {

	private static final String TAG = "AndroidPlatform";

	private final Activity activity;
	private final FacebookWrapper facebook;
	private final HeyzapAdsWrapper ads;
	private final GameAnalyticsWrapper analytics;
	private final GoogleGamesWrapper games;
	private ErrorReporter game;

	public AndroidPlatform(Activity activity) {
		this.activity = activity;
		facebook = new FacebookWrapper(activity);
		ads = new HeyzapAdsWrapper(activity);
		ads.initialize();
		analytics = new GameAnalyticsWrapper(activity);
		analytics.initialize();
		// Runs after analytics.initialize, so a copy whose installer is not the store package is
		// flagged as the demo from the first launch.
		analytics.setPirate(isGameOver());
		games = new GoogleGamesWrapper();
	}

	@Override
	public void setGame(ErrorReporter instance) {
		game = instance;
	}

	@Override
	public void log(String message) {
		Log.i(TAG, message);
	}

	@Override
	public void reportError(Throwable e) {
		Log.e(TAG, "error", e);
	}

	@Override
	public boolean isHighLatency() {
		NetworkInfo info = getNetworkInfo();
		// Only a mobile connection that is neither LTE nor NR counts. Wi-Fi or no network gives
		// false, and an HSPA subtype, for one, gives true.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& info.getSubtype() != TelephonyManager.NETWORK_TYPE_LTE && info.getSubtype() != TelephonyManager.NETWORK_TYPE_NR;
	}

	@Override
	public void checkGameRequest() {
		// The lambda reads game when it runs on the UI thread, not when it is posted.
		activity.runOnUiThread(() -> facebook.checkGameRequest(game));
	}

	@Override
	public String getTitle() {
		return String.valueOf(activity.getTitle());
	}

	@Override
	public FriendInviter getFriendInviter() {
		return facebook;
	}

	@Override
	public Ads getAds() {
		return ads;
	}

	@Override
	public Analytics getAnalytics() {
		return analytics;
	}

	@Override
	public GameServices getGameServices() {
		return games;
	}

	@Override
	public boolean canShowDialog() {
		return true;
	}

	@Override
	public int getVersionCode() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name reports version 0.
			return 0;
		}
	}

	@Override
	public int getPlatform() {
		return 1;
	}

	/**
	 * A copy not installed from the Play Store counts as the demo.
	 */
	@Override
	public boolean isGameOver() {
		// The installer name may be null. Calling equals on the literal makes that case a demo
		// instead of throwing.
		return !"com.android.vending".equals(activity.getPackageManager().getInstallerPackageName(activity.getPackageName()));
	}

	@Override
	public boolean isSlowNetwork() {
		NetworkInfo info = getNetworkInfo();
		// Wi-Fi or no network is never slow; only the mobile subtypes listed below are.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean isShaderEffectsEnabled() {
		return true;
	}

	@Override
	public float getOsVersion() {
		// The API level as a float, so 30 becomes 30.0.
		return Build.VERSION.SDK_INT;
	}

	@Override
	public boolean isNetworkAvailable() {
		NetworkInfo info = getNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * May be null when no network is active, and every caller checks for that.
	 */
	private NetworkInfo getNetworkInfo() {
		return ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}
}
