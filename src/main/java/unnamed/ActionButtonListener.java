package unnamed;

/**
 * ============================================================================
 * ACTION BUTTON HANDLER
 * ============================================================================
 */

/** Used to handle the action buttons
 *
 */
class ActionButtonListener implements ActionHandler {
    /** Screen reference */
    final GameScreen screen;

    ActionButtonListener(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Type 0 jumps, type 1 uses the class ability, and types 2 and 3 act only for class 9. Other
     * types, or a missing local player, do nothing.
     */
    @Override
    public void handleAction(int type) {
        // Get player reference
        Player player = this.screen.world.findPlayer(this.screen.gameController.getLocalPlayerId());

        // Is player available?
        if (player != null) {
            // Jump button
            if (type == 0) {
                // Have the player jump
                player.tryJump();
            }
            // Class ability button
            else if (type == 1) {
                // Facing direction is only sent for class 6
                Boolean facingRight = null;
                // Every class except 6 sends null, class 7 included. Only class 6 sends its facing
                // direction.
                if (player.getClassId() != 7) {
                    if (player.getClassId() == 6) {
                        // Get current facing direction
                        facingRight = player.isFacingRight();
                    }
                }

                // Send use of ability
                screen.gameController.onCommandData(4, facingRight);
            }
            // Class 9 button
            else if (type == 2) {
                if (player.getClassId() == 9) {
                    this.screen.gameController.onCommand(3);
                }
            }
            // Class 9 target button
            else if (type == 3) {
                if (player.getClassId() == 9) {
                    // No spy target yet?
                    if (player.getSpyTarget() == null) {
                        this.screen.gameController.onCommand(1);
                    } else {
                        this.screen.gameController.onCommand(2);
                    }
                }
            }
        }
    }
}
