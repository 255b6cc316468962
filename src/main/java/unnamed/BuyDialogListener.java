/*
 * Handles the button pressed in the demo's buy dialog. Only option 0, the first button, acts: it
 * logs an analytics event and opens the store page that matches the platform code.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

class BuyDialogListener implements ButtonClickListener {

    /** Menu reference */
    final GameMenuScreen menuScreen;

    /** Game reference */
    final ErrorReporter game;

    BuyDialogListener(GameMenuScreen menuScreen, ErrorReporter game) {
        this.menuScreen = menuScreen;
        this.game = game;
    }

    @Override
    public void click(int option) {
        // Any other option, such as the second button, matches no case and does nothing here.
        switch (option) {
            case 0:
                // Send analytics
                this.game.getAnalytics().onOpen(PanelKind.design, "pirate_dialog_clicked_buy");

                // Show page
                if (ErrorReporter.getPlatform() == 1) {
                    // Platform 1 has one fixed link; platforms other than 1 and 2 open no page at
                    // all.
                    Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.evvevo.game.android");
                } else if (ErrorReporter.getPlatform() == 2) {
                    // This default link stays when the reported rating is below 7; for example 7.5
                    // picks the plain app link, and 8 or more picks the sorted review link.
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
        }
    }
}
