/*
 * Passes kill events from the bot match to the game screen and, on round start and round end,
 * switches the camera controller to mode 5 or mode 6; countdown ticks are ignored.
 */
package unnamed;

import com.evvevo.game.network.KillEventData;

class BotMatchListener implements KillListener {

    final BotMatchMode match;
    final GameScreen screen;

    BotMatchListener(BotMatchMode match, GameScreen screen) {
        this.match = match;
        this.screen = screen;
    }

    @Override
    public void onKill(KillEventData event) {
        screen.onKill(event);
    }

    @Override
    public void onCountdown(int timeLeft) {
    }

    @Override
    public void onRoundStart() {
        screen.world.getCameraController().setMode(5);
    }

    @Override
    public void onRoundEnd() {
        screen.world.getCameraController().setMode(6);
    }
}
