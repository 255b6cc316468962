/*
 * Replaces the name field's on-screen keyboard with the platform's text input dialog, prefilled
 * with the current nickname; the answer goes to a NicknameInputListener that reaches the screen
 * and preferences through this object.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

class NicknameKeyboard implements TextField.OnscreenKeyboard {
    final ServerBrowserScreen screen;
    final Preferences prefs;

    NicknameKeyboard(ServerBrowserScreen screen, Preferences prefs) {
        this.screen = screen;
        this.prefs = prefs;
    }

    @Override
    public void show(boolean visible) {
        Gdx.input.getTextInput(new NicknameInputListener(this),
                "Your nickname up to 10 " +
                        "characters:", screen.nameField.getText(), "choose wisely ;)");
    }
}
