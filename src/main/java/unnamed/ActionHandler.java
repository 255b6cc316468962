package unnamed;

/**
 * Receives the mobile controls' action buttons: 0 jump, 1 ability, 2 backstab, 3 disguise target.
 */
interface ActionHandler {
    void handleAction(int type);
}
