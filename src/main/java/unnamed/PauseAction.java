package unnamed;

/**
 * Actions that PauseMenu buttons send to PauseActionListener; fbinvite comes only from the host's
 * button.
 */
public enum PauseAction {
	quitGame, switchTeam, changeClass, resume, fbinvite
}
