/*
 * Handles a press on the class selection dialog's go button by playing the click sound, passing
 * the chosen class to the dialog's listener, and then closing the dialog.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class GoButtonListener extends ClickListener {
    final ClassSelectionDialog dialog;

    GoButtonListener(ClassSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        // selectedClass is 1-based, while the listener receives it 0-based (0..8).
        dialog.listener.onClassSelected((short) (dialog.selectedClass - 1));
        dialog.hide();
        // Returning true claims the touch, so this listener also receives the matching touchUp.
        return true;
    }
}
