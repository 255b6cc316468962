package unnamed;

class ScreenWeaponListener implements TeamChoiceListener
{
   final GameScreen screen;

   ScreenWeaponListener(GameScreen gamescreen)
   {
      this.screen = gamescreen;
   }

   @Override
   public void onTeamChosen(short itemId)
   {
      // The chosen value is passed as the team id, with class id 0.
      screen.openClassDialog(0, itemId);
   }
}
