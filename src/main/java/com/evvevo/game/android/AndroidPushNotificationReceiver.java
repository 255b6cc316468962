/*
 * Handles a push broadcast whose "data" bundle carries a title, an isActive flag and a JSON string
 * under "custom". When the app is active and that JSON has "ingame_text", the text is shown
 * through ErrorReporter.showInGameText.
 */
package com.evvevo.game.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import org.json.JSONObject;

import unnamed.ErrorReporter;
import unnamed.DebugOverlay;

public class AndroidPushNotificationReceiver extends WakefulBroadcastReceiver {
	public static final String TAG = "AndroidPushNotificationReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle data = intent.getBundleExtra("data");
		// Every failure inside the try is caught and printed, such as a missing bundle or a null
		// or malformed "custom" string, so one bad push does not escape onReceive.
		try {
			String title = data.getString("title");
			boolean isActive = data.getBoolean("isActive");
			DebugOverlay.log(TAG, "push notification received, title: " + title + ", isActive: " + isActive + ", custom: " + data.getString("custom"));
			
			JSONObject msgObj = new JSONObject(data.getString("custom"));
			
			if (isActive && msgObj.has("ingame_text")) {
				String msg = msgObj.getString("ingame_text");
				
				if (msg != null) {
					ErrorReporter.showInGameText(msg);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
