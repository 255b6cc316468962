/*
 * Callback for the chosen team; the door listeners pass 1 for blu and 2 for red.
 */
package unnamed;

public interface TeamChoiceListener {
	void onTeamChosen(short team);
}
