package unnamed;

/**
 * The analytics: started once, then sent design events, the player's class and whether this is
 * the demo ("pirate") copy.
 */
public interface Analytics {
	void initialize();
	void onOpen(PanelKind panelKind, String eventId);
	void setPirate(boolean pirate);
	void setPlayerClass(int classId);
}
