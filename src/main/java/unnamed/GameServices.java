package unnamed;

/**
 * The game services: achievements and the single player and online leaderboards.
 */
public interface GameServices {
	void unlockAchievement(int achievementId);
	void submitScore(boolean singleplayer, int score);
	void showLeaderboards();
	void showAchievements();
}
