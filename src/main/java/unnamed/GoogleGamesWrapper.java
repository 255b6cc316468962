package unnamed;

import android.content.Intent;

/**
 * Stand-in for the game services sign-in (achievements and leaderboards): no such service is
 * part of this build, so each call is only logged.
 */
public class GoogleGamesWrapper implements GameServices {

    private static final String TAG = "GoogleGamesWrapper";

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        DebugOverlay.log(TAG, "handleActivityResult() " + requestCode + " " + resultCode);
    }

    /** Unlocks the achievement with this id. */
    @Override
    public void unlockAchievement(int achievementId) {
        DebugOverlay.log(TAG, "unlock achievement " + achievementId);
    }

    /** Submits a score to the single player or the online leaderboard. */
    @Override
    public void submitScore(boolean singleplayer, int score) {
        DebugOverlay.log(TAG, "submit score " + score + (singleplayer ? " (single player)" : " (online)"));
    }

    /** Opens the leaderboards. */
    @Override
    public void showLeaderboards() {
        DebugOverlay.log(TAG, "show leaderboards");
    }

    /** Opens the achievements. */
    @Override
    public void showAchievements() {
        DebugOverlay.log(TAG, "show achievements");
    }
}
