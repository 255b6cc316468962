/*
 * Answers a chosen team by opening the game screen's class dialog for that team, passing 0 first.
 */
package unnamed;

class OpenClassDialogListener implements TeamChoiceListener
{
   final GameScreen screen;

   OpenClassDialogListener(GameScreen gamescreen)
   {
      this.screen = gamescreen;
   }

   @Override
   public void onTeamChosen(short team)
   {
      screen.openClassDialog(0, team);
   }
}
