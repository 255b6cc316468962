/*
 * Acts on the rate dialog's buttons by index. Option 0 logs a positive analytics event, stores the
 * canceled flag and opens the platform's store page. Option 2 logs a refusal and stores the same
 * flag. Option 1 or any other index does nothing, so the dialog may show again on a later menu
 * visit.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

class RateDialogListener implements ButtonClickListener {
    /** Menu reference */
    final GameMenuScreen menuScreen;

    /** Game reference */
    final ErrorReporter game;

    /** Settings used to save canceled state so the dialog does not show again */
    final Preferences prefs;

    RateDialogListener(GameMenuScreen menuScreen, ErrorReporter game, Preferences prefs) {
        this.menuScreen = menuScreen;
        this.game = game;
        this.prefs = prefs;
    }

    @Override
    public void click(int option) {
        switch (option) {
            case 0:
                // Send analytics
                this.game.getAnalytics().onOpen(PanelKind.design, "rate_dialog_sure");

                // Don't show dialog again
                this.prefs.putBoolean("rate_dialog_canceled", true);
                // Flushing at once saves the flag before the store page opens, so the menu's next
                // check already sees it and skips the dialog.
                this.prefs.flush();

                // Show page
                if (ErrorReporter.getPlatform() == 1) {
                    Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.evvevo.game.android");
                } else if (ErrorReporter.getPlatform() == 2) {
                    // Same choice as in the buy dialog: below 7 keeps this default link, 7 up to
                    // but not including 8 picks the plain app link, and 8 or more picks the sorted
                    // review link.
                    String itunesURL = "itms-apps://ax.itunes.apple.com/WebObjects/MZStore.woa/wa/viewContentsUserReviews?type=Purple+Software&id=1096214566";
                    float rating = ErrorReporter.getInstance().getAppRating();

                    // Pick the store URL by the reported value
                    if (rating >= 7 && rating < 8) {
                        itunesURL = "itms-apps://itunes.apple.com/app/id1096214566";
                    } else if (rating >= 8) {
                        itunesURL = "itms-apps://itunes.apple.com/WebObjects/MZStore.woa/wa/viewContentsUserReviews?id=1096214566&onlyLatestVersion=true&pageNumber=0&sortOrdering=1&type=Purple+Software";
                    }

                    // Redirect to store
                    Gdx.net.openURI(itunesURL);
                }
                break;

            // Option 2 is the third button; only the flag is saved and no page opens.
            case 2:
                // Send analytics
                this.game.getAnalytics().onOpen(PanelKind.design, "rate_dialog_never");

                // Don't show dialog again
                this.prefs.putBoolean("rate_dialog_canceled", true);
                this.prefs.flush();
                break;
        }
    }
}
