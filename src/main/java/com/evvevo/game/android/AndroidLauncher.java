/*
 * Hosts the libGDX game in an Android activity and passes activity callbacks on to the platform
 * services. onCreate installs CrashHandler as the default uncaught-exception handler, keeping the
 * earlier one for the static getter. It then disposes any listener left on Gdx.app and builds an
 * ErrorReporter around a new AndroidPlatform before initializing. Later callbacks reach analytics,
 * the friend inviter and game services through the services field, each after a null check.
 * onNewIntent stores a game request id and restarts the process.
 */
package com.evvevo.game.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.crashlytics.android.Crashlytics;
import com.sthh.utils.STApi;

import unnamed.ErrorReporter;
import unnamed.DebugOverlay;
import unnamed.GameAnalyticsWrapper;
import unnamed.FacebookWrapper;
import unnamed.CrashHandler;
import unnamed.GoogleGamesWrapper;
import unnamed.AndroidPlatform;
import unnamed.ResourceManager;
import unnamed.KitInitializer;

public class AndroidLauncher extends AndroidApplication {
	private ErrorReporter gameCore;
	private AndroidPlatform services;
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;


	/**
	 * Returns the handler that was the default before onCreate replaced it; this is null until
	 * onCreate runs.
	 */
	public static Thread.UncaughtExceptionHandler getUncaughtExceptionHandler(AndroidLauncher androidLauncher) {
		return androidLauncher.uncaughtExceptionHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		STApi.onCreate(this);

		KitInitializer.init(this, new Crashlytics());
		// Saved before the replacement on the next line, so the getter returns the earlier
		// handler; swapping the two lines would store CrashHandler itself.
		uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		DebugOverlay.log("AndroidLauncher", "onCreate() " + " ; " + (gameCore==null) + " ; " + (services==null) + " ; " + ResourceManager.isLoaded());
		// Gdx.app is static, so a non-null value here was left set by an earlier initialize; its
		// listener is disposed before a new one is set up.
		if (Gdx.app != null) {
			DebugOverlay.log("AndroidLauncher", "onCreate() Gdx.app != null ; " + (Gdx.app.getApplicationListener() == null));
			Gdx.app.getApplicationListener().dispose();
		}

		if (gameCore == null) {
			gameCore = new ErrorReporter(new AndroidPlatform(this));
			// The host is cast back to AndroidPlatform, so services and gameCore share the same
			// platform object that the later callbacks use.
			services = (AndroidPlatform) gameCore.getHost();
		}
		
		initialize(gameCore, new AndroidApplicationConfiguration());
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The casts here and in the other callbacks assume the Android implementations
		// FacebookWrapper and GoogleGamesWrapper are what the platform returns.
		if (services != null) {
			if (services.getFriendInviter() != null) {
				((FacebookWrapper) services.getFriendInviter()).onActivityResult(requestCode, resultCode, data);
			}
			if (services.getGameServices() != null) {
				((GoogleGamesWrapper) services.getGameServices()).handleActivityResult(requestCode, resultCode, data);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		STApi.onResume(this);


		if (services != null) {

			if (services.getAnalytics() != null) {
				((GameAnalyticsWrapper) services.getAnalytics()).onResume(this);
			}

			if (services.getFriendInviter() != null) {
				((FacebookWrapper) services.getFriendInviter()).onResume();
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		DebugOverlay.log("AndroidLauncher", "onNewIntent()");
		// Intents that arrive before the game reports ready, or that carry no request id, are
		// ignored.
		if (services != null && services.getFriendInviter() != null && gameCore != null && gameCore.isReady()) {
			String reqId = ((FacebookWrapper) services.getFriendInviter()).getGameRequestId(intent);

			if (reqId == null) {
				return;
			}

			// commit() writes synchronously, so the id is stored before System.exit ends the
			// process; an asynchronous write could be lost.
			getSharedPreferences("prefs", 0).edit().putString("gamerequestid", reqId).commit();

			// Schedule a relaunch of this activity through the alarm manager, then exit the process
			PendingIntent mPendingIntent = PendingIntent.getActivity(this, 123456, new Intent(this, AndroidLauncher.class), PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager mgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
			// An RTC alarm 100 ms ahead starts this activity again after the process exits below.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
			System.exit(0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		STApi.onPause(this);

		if (services != null) {
			if (services.getAnalytics() != null) {
				((GameAnalyticsWrapper) services.getAnalytics()).onPause(this);
			}
			if (services.getFriendInviter() != null) {
				((FacebookWrapper) services.getFriendInviter()).onPause();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (services != null) {
			if (services.getAnalytics() != null) {
				// Sets the player class to 0 before analytics receives onStop.
				services.getAnalytics().setPlayerClass(0);
				((GameAnalyticsWrapper) services.getAnalytics()).onStop(this);
			}
		}
	}
}
