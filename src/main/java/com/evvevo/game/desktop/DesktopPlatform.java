package com.evvevo.game.desktop;

import com.evvevo.game.network.ServerConfig;

import unnamed.FriendInviter;
import unnamed.Ads;
import unnamed.DebugOverlay;
import unnamed.ErrorReporter;
import unnamed.GameHost;
import unnamed.GoogleGamesWrapper;
import unnamed.GameServices;
import unnamed.Analytics;
import unnamed.PanelKind;

/**
 * The desktop host of the game: the network is there and fast, no ads (getAds() null), the game services are Android's
 * logging stand-in GoogleGamesWrapper, and it stands in for the analytics and friend invites,
 * which have no desktop service: it only logs them.
 */
public class DesktopPlatform implements GameHost, Analytics, FriendInviter {

	private static final String TAG = "DesktopPlatform";

	private final GoogleGamesWrapper games = new GoogleGamesWrapper();
	private ErrorReporter game;

	@Override
	public void setGame(ErrorReporter instance) {
		game = instance;
	}

	@Override
	public void log(String message) {
		DebugOverlay.log(TAG, message);
	}

	@Override
	public void reportError(Throwable e) {
		e.printStackTrace();
	}

	/** High latency network: no. */
	@Override
	public boolean isHighLatency() {
		return false;
	}

	/** The invite check: no game requests reach the desktop. */
	@Override
	public void checkGameRequest() {
		game.onResult(false, null);
	}

	@Override
	public String getTitle() {
		return "EVVEVO";
	}

	@Override
	public FriendInviter getFriendInviter() {
		return this;
	}

	@Override
	public Ads getAds() {
		return null;
	}

	@Override
	public Analytics getAnalytics() {
		return this;
	}

	@Override
	public GameServices getGameServices() {
		return games;
	}

	/** Native dialogs can be shown. */
	@Override
	public boolean canShowDialog() {
		return true;
	}

	/** The version code, as in AndroidManifest.xml. */
	@Override
	public int getVersionCode() {
		return 1;
	}

	/** Platform 3, the desktop. */
	@Override
	public int getPlatform() {
		return 3;
	}

	/** Demo copy: not installed from a store. */
	@Override
	public boolean isGameOver() {
		return true;
	}

	/** Network too slow: no. */
	@Override
	public boolean isSlowNetwork() {
		return false;
	}

	/** Shader effects on. */
	@Override
	public boolean isShaderEffectsEnabled() {
		return true;
	}

	/** OS version: only platform 2 reads it. */
	@Override
	public float getOsVersion() {
		return 0;
	}

	/** Network available. */
	@Override
	public boolean isNetworkAvailable() {
		return true;
	}

	@Override
	public void initialize() {
	}

	@Override
	public void onOpen(PanelKind panelKind, String eventId) {
		DebugOverlay.log(TAG, "analytics event " + eventId);
	}

	@Override
	public void setPirate(boolean pirate) {
	}

	@Override
	public void setPlayerClass(int classId) {
		DebugOverlay.log(TAG, "analytics class " + classId);
	}

	@Override
	public void inviteFriends(ServerConfig config) {
		DebugOverlay.log(TAG, "no friend invites on the desktop");
	}
}
