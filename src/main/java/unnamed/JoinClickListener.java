/*
 * Handles the connect button: after a click sound it rejects nicknames longer than 10 characters,
 * and otherwise joins the row selected in the server table with the typed name.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class JoinClickListener extends ClickListener {
    final ServerBrowserScreen screen;

    JoinClickListener(ServerBrowserScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ResourceManager.getInstance().getSound("menu_click1").play();

        if (screen.nameField.getText().length() > 10)
            screen.showMessage("nickname must be under 10 characters!", ServerBrowserScreen.ERROR_STATE);
        else
            screen.connectToServer(screen.nameField.getText(), screen.serverList.getSelectedConfig());
    }
}
