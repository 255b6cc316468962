/*
 * Receives the deferred app link lookup started in the FacebookWrapper constructor and only writes
 * a debug message when link data was found.
 */
package unnamed;

import com.facebook.applinks.AppLinkData;

class FacebookDeferredLinkListener implements AppLinkData.CompletionHandler {

    final FacebookWrapper owner;

    FacebookDeferredLinkListener(FacebookWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        if (appLinkData != null) {
            DebugOverlay.logMessage("fetchDeferredAppLinkData() ain't null");
        }
    }
}
