package unnamed;

/**
 * Receives the action of a pressed pause menu button.
 */
interface PauseActionListener {
    void onAction(PauseAction action);
}
