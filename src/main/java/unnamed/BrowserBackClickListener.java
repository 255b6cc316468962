/*
 * The server browser's back button: a click runs the screen's back action, then the base
 * ClickListener's own click handling.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BrowserBackClickListener extends ClickListener {
    final ServerBrowserScreen screen;

    BrowserBackClickListener(ServerBrowserScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.onBackPressed();

        super.clicked(event, x, y);
    }
}
