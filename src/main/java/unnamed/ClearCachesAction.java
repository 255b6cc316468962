package unnamed;

import com.badlogic.gdx.scenes.scene2d.Action;

class ClearCachesAction extends Action {
   final RoundOverDialog dialog;

   ClearCachesAction(RoundOverDialog dialog) {
      this.dialog = dialog;
   }

   /**
    * Returns true, so the action finishes after one call. A repeat run skips the dispose because
    * frameBuffer is already null.
    */
   public boolean act(float delta) {
      this.dialog.winnerEntries.clear();
      this.dialog.loserEntries.clear();
      // WinnerSprite.draw renders into this buffer, so no sprite may draw after this runs.
      if(this.dialog.frameBuffer != null) {
         this.dialog.frameBuffer.dispose();
         this.dialog.frameBuffer = null;
      }

      return true;
   }
}
