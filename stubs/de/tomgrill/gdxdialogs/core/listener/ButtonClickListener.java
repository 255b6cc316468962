// Stand-in for the gdx-dialogs library's ButtonClickListener.
package de.tomgrill.gdxdialogs.core.listener;

public interface ButtonClickListener {
    /** @param button the pressed button's index, in the order the buttons were added */
    void click(int button);
}
