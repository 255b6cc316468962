/*
 * Passes a chosen team to the game controller, then to an optional chained listener.
 */
package unnamed;

class TeamChoiceRelay implements TeamChoiceListener {
    final TeamChoiceListener listener;

    /** Screen reference */
    final GameScreen screen;

    TeamChoiceRelay(GameScreen screen, TeamChoiceListener listener) {
        this.screen = screen;
        this.listener = listener;
    }

    @Override
    public void onTeamChosen(short newTeam) {
        this.screen.gameController.onTeamChosen(newTeam);

        // The chained listener may be null, in which case only the controller is told.
        if (listener != null) {
            listener.onTeamChosen(newTeam);
        }
    }
}
