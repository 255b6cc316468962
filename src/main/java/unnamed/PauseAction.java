package unnamed;

/**
 * Actions that PauseMenu buttons send to MenuActionListener2; fbinvite comes only from the host's
 * button.
 */
public enum PauseAction {
	quitGame, switchTeam, changeClass, resume, fbinvite
}
