/*
 * Turns a touch on the character grid into a class selection: it finds the cell centre lying
 * within half the selector width of the touch point, then passes that class and the dialog's team
 * to selectClass.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;

class ClassGridClickListener extends ClickListener {
    final ClassSelectionDialog dialog;

    ClassGridClickListener(ClassSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        for (ObjectMap.Entry<Integer, Vector2> entry : dialog.classPositions.iterator()) {
            Vector2 position = entry.value;
            if (Vector2.dst(event.getStageX(), event.getStageY(), position.x, position.y) < dialog.selectorWidth / 2) {
                Integer clazz = entry.key;
                dialog.selectClass(clazz, dialog.team);
                break;
            }
        }
        // Returns true even when no cell was hit, so the touch counts as handled.
        return true;
    }
}
