package unnamed;

class MenuActionListener implements PauseActionListener {

    /** Screen reference, screen should be available on creation */
    final GameScreen screen;

    MenuActionListener(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Actions without a case fall to default and are ignored.
     */
    @Override
    public void onAction (PauseAction action) {
        switch (action) {
            // Change class?
            case changeClass:
                // Change
                this.screen.openClassDialogForLocalPlayer();
                break;

            // Change team?
            case switchTeam:
                this.screen.openTeamPanel(null);
                break;

            // Quit game?
            case quitGame:
                // Quitting only asks the controller to quit, with no reason. The screen is not
                // changed here.
                this.screen.gameController.quit(null);
                break;

            case fbinvite:
                this.screen.game.inviteFriends(this.screen.serverConfig);
                break;

            default: break;
        }
    }
}
