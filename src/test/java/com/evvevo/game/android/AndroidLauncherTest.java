/*
 * Drives AndroidLauncher under Robolectric and checks the results through the ErrorReporter
 * singleton the activity runs. The checks cover the launch lifecycle, the end of the splash, a
 * view intent carrying request ids, the network-quality flags and push payloads. Most tests start
 * the activity with launch. The state they check lives in the singleton and in the application's
 * "prefs" shared preferences, so later steps in a test depend on what earlier steps stored there.
 * finishSplash idles the main looper after onSplashFinished, so work queued there has run before a
 * test reads the result.
 */
package com.evvevo.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.Gdx;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AndroidPlatform;
import unnamed.ErrorReporter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

	/**
	 * Takes the activity through create, start and resume; the shadow named in Config lets the
	 * libGDX graphics start without EGL.
	 */
	private ActivityController<AndroidLauncher> launch() {
		return Robolectric.buildActivity(AndroidLauncher.class).create().start().resume();
	}

	/** The splash is over: the host's invite check runs and reports. */
	private ErrorReporter finishSplash() {
		ErrorReporter game = ErrorReporter.getInstance();
		game.onSplashFinished();
		// Idling runs everything queued on the main looper, so callers see the effects of
		// onSplashFinished as soon as this returns.
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	private SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE; the test reads the stored "gamerequestid" from this
		// file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
	}

	@Test
	public void lifecycleRunsTheGameOnTheAndroidHost() {
		ActivityController<AndroidLauncher> controller = launch();
		ErrorReporter game = ErrorReporter.getInstance();
		// The activity's libGDX application listener is the ErrorReporter singleton, its host is
		// an AndroidPlatform, and getPlatform reports 1.
		assertSame(game, Gdx.app.getApplicationListener());
		assertTrue(game.getHost() instanceof AndroidPlatform);
		assertEquals(1, ErrorReporter.getPlatform());
		// An activity result with this request code and an empty intent must be handled without
		// throwing, since an exception fails the test.
		controller.get().onActivityResult(64206, Activity.RESULT_OK, new Intent());
		// Pausing, stopping and destroying checks that the rest of the lifecycle also runs without
		// error.
		controller.pause().stop().destroy();
	}

	@Test
	public void plainLaunchEndsTheSplashWithoutInvite() {
		launch();
		ErrorReporter game = ErrorReporter.getInstance();
		// isReady stays false until the splash ends; a launch with no request ids leaves the
		// server browser off afterwards.
		assertFalse(game.isReady());
		finishSplash();
		assertTrue(game.isReady());
		assertFalse(game.isServerBrowserEnabled());
	}

	@Test
	public void gameRequestWhileRunningIsStoredAndUsedOnceOnRelaunch() {
		ActivityController<AndroidLauncher> controller = launch();
		// Before the startup check has reported, a request is ignored.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/?request_ids=123,456")));
		assertNull(prefs().getString("gamerequestid", null));

		finishSplash();
		// The launcher calls System.exit here, which would end the test JVM. This security manager
		// allows every permission but turns exit into a SecurityException, and finally restores
		// the previous manager.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/?request_ids=123,456")));
			// Reaching this line means the launcher stored the request without exiting.
			fail("the process should exit for the relaunch");
		} catch (RuntimeException exit) {
			// the trapped System.exit
		} finally {
			System.setSecurityManager(previous);
		}
		// Of the ids "123,456", only the first is stored.
		assertEquals("123", prefs().getString("gamerequestid", null));
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The launcher scheduled an alarm before exiting.
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

		// A fresh launch that finishes its splash consumes the stored id and removes the
		// preference, so the same request is not used twice.
		launch();
		ErrorReporter relaunched = finishSplash();
		assertNull(prefs().getString("gamerequestid", null));
		assertTrue(relaunched.isReady());
	}

	private void network(int type, int subtype) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Replaces the active network with a connected one of this type and subtype. The game's
		// checks read it again on each call, since the test changes it between asserts without
		// relaunching.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void networkTypeDecidesWhetherOnlinePlayIsOffered() {
		launch();
		ErrorReporter game = ErrorReporter.getInstance();
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		// EDGE counts as slow, HSPA as high latency but not slow, LTE and Wi-Fi as neither; with
		// no active network, isNetworkAvailable is false.
		assertTrue(game.isNetworkAvailable() && game.isSlowNetwork());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
		assertTrue(!game.isSlowNetwork() && game.isHighLatency());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertFalse(game.isSlowNetwork() || game.isHighLatency());
		network(ConnectivityManager.TYPE_WIFI, 0);
		assertFalse(game.isSlowNetwork() || game.isHighLatency());
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(game.isNetworkAvailable());
	}

	private Intent push(boolean isActive, String custom) {
		Bundle data = new Bundle();
		data.putString("title", "news");
		data.putBoolean("isActive", isActive);
		data.putString("custom", custom);
		// The receiver reads a "data" bundle holding the title, the isActive flag, and a JSON
		// string under "custom".
		return new Intent().putExtra("data", data);
	}

	@Test
	public void pushTextReachesTheBannerOnlyWhenActive() {
		launch();
		ErrorReporter game = ErrorReporter.getInstance();
		Context context = RuntimeEnvironment.getApplication();
		new AndroidPushNotificationReceiver().onReceive(context, push(false, "{\"ingame_text\":\"double points\"}"));
		new AndroidPushNotificationReceiver().onReceive(context, push(true, "{}"));
		// An inactive push with ingame_text and an active push without it both leave no banner;
		// only an active push with the text sets it.
		assertFalse(game.hasPendingBanner());
		new AndroidPushNotificationReceiver().onReceive(context, push(true, "{\"ingame_text\":\"double points\"}"));
		assertEquals("double points", game.getPendingBanner());
	}
}
