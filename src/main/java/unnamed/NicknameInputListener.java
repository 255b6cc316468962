/*
 * Receives the text from the platform's input dialog, lowercases it, keeps its first 10
 * characters, shows it in the name field and saves it to preferences; cancelling changes nothing.
 */
package unnamed;

import com.badlogic.gdx.Input;

class NicknameInputListener implements Input.TextInputListener {
    final NicknameKeyboard owner;

    NicknameInputListener(NicknameKeyboard owner) {
        this.owner = owner;
    }

    @Override
    public void input(String s) {
        s = s.toLowerCase();
        owner.screen.nameField.setText(s.length() > 10 ? s.substring(0,10) : s);
        owner.prefs.putString("username", owner.screen.nameField.getText());
        owner.prefs.flush();
    }

    @Override
    public void canceled() {

    }
}
