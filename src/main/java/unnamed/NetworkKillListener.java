/*
 * Kill listener for network matches: kill and countdown events are ignored, while round start and
 * round end switch the camera controller to mode 5 and mode 6.
 */
package unnamed;

import com.evvevo.game.network.KillEventData;

class NetworkKillListener implements KillListener {

    final NetworkMatchMode networkGame;
    final GameScreen screen;

    NetworkKillListener(NetworkMatchMode networkGame, GameScreen screen) {
        this.networkGame = networkGame;
        this.screen = screen;
    }

    /**
     * Unlike BotMatchListener, kills are not forwarded to the screen here.
     */
    @Override
    public void onKill(KillEventData event) {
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
