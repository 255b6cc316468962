package unnamed;

import com.evvevo.game.network.ServerConfig;

class ServerStartRunnable implements Runnable {
    /** Menu reference */
    final GameMenuScreen menuScreen;

    ServerStartRunnable(GameMenuScreen menuScreen) {
        this.menuScreen = menuScreen;
    }

    /**
     * Posted from the menu only in debug. It runs on the render thread and builds a 9-player
     * single-player config on bomb_canyon.
     */
    @Override
    public void run() {
        // Base config
        ServerConfig config = new ServerConfig();
        config.max_players = 9;

        // Change map
        config.map = "bomb_canyon";

        // Modify teams and class stacking
        config.team_difference_limit = 420;
        config.class_limit = 420;

        // Change to singleplayer mode
        config.isSingleplayer = true;
    }
}
