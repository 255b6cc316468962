package unnamed;

/**
 * HUD callbacks for team counts, count changes, and showing or hiding.
 */
public interface HudListener {
	void onTeamCount(int serverPlanet);
	void onCountChanged(boolean isRed, int bTeams);
	void onShow();
	void onHide();
}
