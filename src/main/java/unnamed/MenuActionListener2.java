package unnamed;

/**
 * Receives the action of a pressed pause menu button.
 */
interface MenuActionListener2 {
    void onAction(PauseAction action);
}
