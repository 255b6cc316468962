package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evvevo.game.network.ServerConfig;

/**
 * ============================================================================
 * SINGLEPLAYER
 * ============================================================================
 */

/** Used to start a single-player game
 *
 */
class SingleplayerClickListener extends ClickListener {
    /** Menu reference */
    final GameMenuScreen menuScreen;

    /** Game reference */
    final ErrorReporter game;

    SingleplayerClickListener(GameMenuScreen menuScreen, ErrorReporter game) {
        this.menuScreen = menuScreen;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ResourceManager.getInstance().getSound("menu_click1").play();

        // Create new server config
        ServerConfig singleplayerConfig = new ServerConfig();
        // Single-player games allow 12 players.
        singleplayerConfig.max_players = 12;

        // Read preferences, alternate maps between games
        Preferences prefs = Gdx.app.getPreferences("prefs");
        int singleplayerGames = prefs.getInteger("singleplayer_count", 0);
        // An even count picks bomb_canyon and an odd count picks gts_gantown. Counts 0, 1 and 2
        // give canyon, gantown, canyon. The count is saved before the game starts, so maps
        // alternate even if a game is left early.
        singleplayerConfig.map = singleplayerGames % 2 == 0 ? "bomb_canyon" : "gts_gantown";

        // Save singleplayer game count
        prefs.putInteger("singleplayer_count", singleplayerGames + 1);
        prefs.flush();

        // Modify teams and class stacking
        singleplayerConfig.team_difference_limit = 420;
        // Both limits use 420, the same value as the debug server config.
        singleplayerConfig.class_limit = 420;

        // Change to singleplayer mode
        singleplayerConfig.isSingleplayer = true;

        // Set game screen
        game.setScreen(new GameScreen(game, singleplayerConfig, new BotMatchMode(singleplayerConfig)));
    }
}
